/*
 * Validates admin credentials against the stored md5pw hash. It builds an AdminAuthenticationToken
 * whose authorities are the admin's role names.
 */
package ru.elrinex.middleware.security;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;
import ru.elrinex.support.utils.TvipUtils;

/**
 * Checks an admin's login and password (stored as hex MD5) and grants the admin's roles.
 */
@Service
public class AdminApiAuthenticationService {
    private static final Logger logger = LogManager.getLogger();

    private final AdminRepository adminRepository;

    public AdminApiAuthenticationService(AdminRepository adminRepository) {
        this.adminRepository = adminRepository;
    }

    public AdminAuthenticationToken getToken(String login, String password) {
        // A null login skips the repository lookup and fails as bad credentials.
        Admin admin = login == null ? null : adminRepository.findByLogin(login);
        // An unknown login, a missing hash and a wrong password all give the same exception and
        // log line. The comparison ignores case, so a stored hex hash in upper case still matches.
        if (admin == null || admin.getMd5pw() == null || !admin.getMd5pw().equalsIgnoreCase(TvipUtils.md5(password))) {
            logger.warn("Bad credentials of admin {}", login);
            throw new BadCredentialsException("Bad credentials");
        }
        // Checked only after the password matches.
        if (!admin.isActive()) {
            throw new DisabledException("Admin is disabled");
        }
        // Each role becomes an authority named by role.name().
        List<SimpleGrantedAuthority> authorities = admin.getRoles().stream()
                .map(role -> new SimpleGrantedAuthority(role.name())).collect(Collectors.toList());
        return new AdminAuthenticationToken(admin, authorities);
    }
}
