/*
 * Resolves HTTP Basic credentials in two steps. First the password is looked up as a provider key;
 * if no provider matches, the name and password are checked as admin credentials instead. A
 * provider match yields a ProviderAuthenticationToken with the provider's roles. An admin match
 * yields an AdminAuthenticationToken with the admin's roles plus ROLE_PROVIDER_API.
 */
package ru.elrinex.middleware.security;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;
import ru.elrinex.middleware.security.token.ProviderAuthenticationToken;

/**
 * HTTP Basic for the provider APIs: the password is a provider's key (authkey), or the login and
 * password of an administrator, who then acts for its provider (a global one for all of them).
 */
@Component
public class ProviderApiAuthenticationProvider implements AuthenticationProvider {

    private final ProviderRepository providerRepository;
    private final AdminApiAuthenticationService adminApiAuthenticationService;

    @Autowired
    public ProviderApiAuthenticationProvider(ProviderRepository providerRepository,
                                             AdminApiAuthenticationService adminApiAuthenticationService) {
        this.providerRepository = providerRepository;
        this.adminApiAuthenticationService = adminApiAuthenticationService;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // Null credentials skip the provider lookup and go straight to the admin check.
        String key = authentication.getCredentials() == null ? null : authentication.getCredentials().toString();
        Provider provider = key == null ? null : providerRepository.findByAuthKey(key);
        // The same value is tried as the admin password for the given name. A failure there throws
        // the service's BadCredentialsException or DisabledException.
        if (provider == null) {
            AdminAuthenticationToken adminToken = adminApiAuthenticationService.getToken(authentication.getName(), key);
            // Copied into a new list so ROLE_PROVIDER_API can be added without touching the admin
            // token's own authorities. Example: an admin with one role ends with two authorities.
            List<GrantedAuthority> authorities = new ArrayList<>(adminToken.getAuthorities());
            authorities.add(new SimpleGrantedAuthority(Role.ROLE_PROVIDER_API.name()));
            return new AdminAuthenticationToken(adminToken.getPrincipal(), authorities);
        }
        // A null enabled counts as disabled; only Boolean.TRUE passes.
        if (!Boolean.TRUE.equals(provider.getEnabled())) {
            throw new DisabledException("Provider is disabled.");
        }
        List<SimpleGrantedAuthority> authorities = provider.getRoles().stream()
                .map(role -> new SimpleGrantedAuthority(role.name()))
                .collect(Collectors.toList());
        return new ProviderAuthenticationToken(provider, authorities);
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Supports the same token type as AdminApiAuthenticationProvider.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
