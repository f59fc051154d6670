package ru.elrinex.middleware.security;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.security.token.ProviderAuthenticationToken;

/**
 * HTTP Basic for the provider API: the password is the provider's key (authkey).
 */
@Component
public class ProviderApiAuthenticationProvider implements AuthenticationProvider {

    private final ProviderRepository providerRepository;

    @Autowired
    public ProviderApiAuthenticationProvider(ProviderRepository providerRepository) {
        this.providerRepository = providerRepository;
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        Object key = authentication.getCredentials();
        Provider provider = key == null ? null : providerRepository.findByAuthKey(key.toString());
        if (provider == null) {
            throw new BadCredentialsException("Unknown provider key.");
        }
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
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
