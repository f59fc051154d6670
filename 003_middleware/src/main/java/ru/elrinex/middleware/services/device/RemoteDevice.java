/*
 * A serializable, flattened copy of a Device entity's identifying and connection fields. The
 * two-argument constructor copies from the entity and carries over two values from an earlier
 * RemoteDevice: its providerId, used when the entity has no provider, and its authorities. equals
 * and hashCode use the same nine descriptive fields and leave out deviceId, language, authorities,
 * the dates and wsConnected.
 */
package ru.elrinex.middleware.services.device;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.springframework.security.core.GrantedAuthority;

import lombok.Getter;
import lombok.Setter;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Language;
import ru.elrinex.middleware.model.Provider;

@Getter
public class RemoteDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int deviceId;

    @Setter
    private String uniqueId;

    @Setter
    private String deviceType;

    @Setter
    private Integer providerId;

    @Setter
    private String operationSystem;

    @Setter
    private String firmwareVersion;

    @Setter
    private String udpxyAddress;

    /**
     * Stays false when the entity's useNat is null.
     */
    @Setter
    private boolean useNat = false;

    /**
     * Holds a language code; the constructor falls back to "en" when the device has no language.
     */
    @Setter
    private String language;

    @Setter
    private String remoteAddr;

    @Setter
    private String macAddress;

    /**
     * Never read from the entity; this value is only taken from a previous RemoteDevice, or set
     * explicitly.
     */
    @Setter
    private List<? extends GrantedAuthority> authorities;

    private Date firstConnect;

    private Date lastOnline;

    /**
     * Flag indicates whether device is connected through websockets.
     */
    private boolean wsConnected;

    /**
     * Leaves every field at its default: null references, deviceId 0, useNat and wsConnected
     * false.
     */
    public RemoteDevice() {
    }

    /**
     * Builds remote device on top of {@link Device} object
     * @param device device to adopt
     */
    public RemoteDevice(Device device) {
        this(device, null);
    }

    /**
     * Throws NullPointerException with the given message when device is null; remoteDevice may be
     * null.
     */
    public RemoteDevice(Device device, RemoteDevice remoteDevice) {

        Objects.requireNonNull(device, "Remote device cannot be created, device must be not null");

        this.uniqueId = device.getUniqueId();
        this.operationSystem = device.getOperationSystem();
        this.firmwareVersion = device.getLastFwVer();
        this.udpxyAddress = device.getUdpxyAddr();
        this.deviceId = device.getId();
        this.firstConnect = device.getFirstOnline();
        this.lastOnline = device.getLastOnline();

        // The Boolean is checked before unboxing, because a null entity value would otherwise
        // throw on assignment.
        Boolean useNat = device.getUseNat();
        if (useNat != null) {
            this.useNat = useNat;
        }
        this.remoteAddr = device.getIpaddr();
        this.macAddress = device.getMacAddress();

        Language language = device.getLanguage();

        this.language = language == null ? Locale.ENGLISH.getLanguage() : language.getCode();
        DeviceType deviceType = device.getDeviceType();
        this.deviceType = deviceType == null ? null : deviceType.getDeviceType();
        Provider deviceProvider = device.getProvider();
        // The entity's provider wins. When it has none, the previous snapshot's providerId is
        // kept, and it stays null only when there is no previous snapshot either.
        if (deviceProvider != null) {
            this.providerId = deviceProvider.getId();
        } else if (remoteDevice != null) {
            this.providerId = remoteDevice.getProviderId();
        }
        // A null flag on the entity is read as not connected.
        this.wsConnected = (device.getWsConnected() == null? false : device.getWsConnected());
        this.authorities = remoteDevice == null ? null : remoteDevice.getAuthorities();
    }

    @Override
    public String toString() {
        // Only six identifying fields are printed; addresses, language and authorities are left
        // out.
        return "uniqueId='" + uniqueId + "', deviceType='" + deviceType + "', macAddress='" + macAddress
                + "', providerId=" + providerId + ", operationSystem='" + operationSystem + "', firmwareVersion='"
                + firmwareVersion + "'";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // RemoteDevice.
        if (o == null || getClass() != o.getClass()) return false;
        RemoteDevice that = (RemoteDevice) o;
        return Objects.equals(uniqueId, that.uniqueId) &&
                Objects.equals(deviceType, that.deviceType) &&
                Objects.equals(providerId, that.providerId) &&
                Objects.equals(macAddress, that.macAddress) &&
                Objects.equals(operationSystem, that.operationSystem) &&
                Objects.equals(firmwareVersion, that.firmwareVersion) &&
                Objects.equals(udpxyAddress, that.udpxyAddress) &&
                Objects.equals(useNat, that.useNat) &&
                Objects.equals(remoteAddr, that.remoteAddr);
    }

    @Override
    public int hashCode() {

        // Hashes the same nine fields that equals compares, which keeps equal objects hashing
        // alike.
        return Objects
                .hash(uniqueId, deviceType, providerId, operationSystem, firmwareVersion, udpxyAddress, useNat,
                        remoteAddr, macAddress);
    }
}
