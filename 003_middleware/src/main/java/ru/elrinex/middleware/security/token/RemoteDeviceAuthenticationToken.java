/*
 * Wraps an already-identified RemoteDevice as a Spring Security token. The device is the
 * principal, there are no credentials, and the given authorities are stored both on the token and
 * on the device.
 */
package ru.elrinex.middleware.security.token;

import java.util.List;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.services.device.RemoteDevice;

public class RemoteDeviceAuthenticationToken extends TvipAuthenticationToken {
    private final RemoteDevice remoteDevice;

    public RemoteDeviceAuthenticationToken(
            RemoteDevice remoteDevice,
            List<? extends GrantedAuthority> authorities) {
        super(authorities);

        this.remoteDevice = remoteDevice;
        // remoteDevice must not be null, because it is dereferenced here.
        remoteDevice.setAuthorities(authorities);
        // The token is marked authenticated when it is built, so holders treat it as already
        // authenticated.
        this.setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public RemoteDevice getPrincipal() {
        return this.remoteDevice;
    }
}
