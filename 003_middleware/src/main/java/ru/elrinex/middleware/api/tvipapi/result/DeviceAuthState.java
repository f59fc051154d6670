/*
 * Wraps the authorities granted to a requesting device and answers content questions by testing
 * role names among them. The remote device is used only by toString. Every check rescans the
 * collection given at construction.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.services.device.RemoteDevice;

/**
 * What the authorities granted to the requesting device allow it.
 */
public class DeviceAuthState {
    private final Collection<? extends GrantedAuthority> authorities;
    private final RemoteDevice remoteDevice;

    public DeviceAuthState(Collection<? extends GrantedAuthority> authorities, RemoteDevice remoteDevice) {
        this.authorities = authorities;
        this.remoteDevice = remoteDevice;
    }

    /**
     * Compares the enum constant's name with each authority string; the match is exact and
     * case-sensitive, and an empty collection gives false for every role.
     */
    private boolean hasRole(Role role) {
        return authorities.stream().anyMatch(authority -> role.name().equals(authority.getAuthority()));
    }

    public boolean isDeviceAuthorized() {
        return hasRole(Role.ROLE_DEVICE_AUTHORIZED);
    }

    public boolean isDeviceFreeChannelsAllowed() {
        return hasRole(Role.ROLE_FREE_CHANNEL_TARIFF_ENABLED);
    }

    public boolean isDeviceAnonymous() {
        return hasRole(Role.ROLE_DEVICE_ANONYMOUS);
    }

    /**
     * Neither the tariffs of an account nor the free channels are open to the device.
     */
    public boolean isContentProhibited() {
        // Example: a device holding only ROLE_DEVICE_ANONYMOUS has neither role, so content is
        // prohibited. ROLE_FREE_CHANNEL_TARIFF_ENABLED alone is enough to lift the prohibition.
        return !isDeviceAuthorized() && !isDeviceFreeChannelsAllowed();
    }

    /**
     * A bound device that may use quick bind gets its content on the strength of being familiar
     * (same address as its last authorised request) even without a matching token.
     */
    public boolean isContentAllowedForQuickBind(Device device, boolean quickBindProcedureAllowed) {
        // The flag and null checks run first, so a null device or one without an account returns
        // false before the authorities are scanned.
        return quickBindProcedureAllowed && device != null && device.getAccount() != null && hasRole(Role.ROLE_DEVICE_FAMILIAR);
    }

    @Override
    public String toString() {
        // Prints null instead of a unique id when no remote device was given.
        return "DeviceAuthState{authorities=" + authorities + ", device=" + (remoteDevice == null ? null : remoteDevice.getUniqueId()) + '}';
    }
}
