package ru.elrinex.middleware.util.cache.entity;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

/**
 * Entity object represent activation device information
 */
public class ActivationDeviceInfo implements Serializable {
    /**
     * No setters, so fields are fixed at construction. The getter returns the stored Date
     * reference itself, so changing that Date also changes this object.
     */
    private Integer accountId;
    private Integer deviceId;
    private Date tokenExpiredDate;

    /**
     * Creates entity object that represents information about activation device
     * without account id
     * @param deviceId id of device in database
     * @param tokenExpiredDate device activation token expiration time
     */
    public ActivationDeviceInfo(@NotNull Integer deviceId, @NotNull Date tokenExpiredDate) {
        // Delegates with accountId left as null. Callers of getAccountId must handle null for
        // devices built this way.
        this(deviceId, tokenExpiredDate, null);
    }

    /**
     * Creates entity object that represents information about activation device
     * @param deviceId id of device in database
     * @param tokenExpiredDate device activation token expiration time
     * @param accountId id of account in database
     */
    public ActivationDeviceInfo(@NotNull Integer deviceId, @NotNull Date tokenExpiredDate, @NotNull Integer accountId) {
        this.deviceId = deviceId;
        this.accountId = accountId;
        this.tokenExpiredDate = tokenExpiredDate;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Date getTokenExpiredDate() {
        return tokenExpiredDate;
    }

    @Override
    public String toString() {
        return "ActivationDeviceInfo{"
                + "accountId=" + accountId
                + ", deviceId=" + deviceId
                + ", tokenExpiredDate=" + tokenExpiredDate + '}';
    }
}
