/*
 * Holds one device model in device_type, keyed by the name devices report, with per-model switches
 * and an optional provisioning scheme. The unique constraint on device_type allows one row per
 * model name, and the two-argument constructor builds that row the first time a name appears,
 * setting mpFourEnabled from isTvip. Equality and hashing use only the id.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

/**
 * Device model name as devices report it. mpFourEnabled is set for TVIP boxes when the type is first seen.
 */
@Entity
@Table(name = "device_type", uniqueConstraints = @UniqueConstraint(columnNames = "device_type"))
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceType implements Serializable {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "device_type_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String deviceType;
    /**
     * The column is not null, so the field starts as false rather than null, and quick binding
     * stays off until switched on.
     */
    @Column(nullable = false)
    protected Boolean allowQuickDeviceBind = false;
    /**
     * Primitive, so the no-argument constructor leaves it false; only the two-argument constructor
     * or the setter turns it on.
     */
    @Column(nullable = false)
    protected boolean mpFourEnabled;
    /**
     * Nullable join column, so a model may have no provisioning scheme.
     */
    @ManyToOne
    @JoinColumn
    protected ProvisioningScheme provisioningScheme;

    public DeviceType() {
    }

    /**
     * Example: new DeviceType(name, true) gives mpFourEnabled true and allowQuickDeviceBind false,
     * with id null until persisted.
     */
    public DeviceType(String deviceType, boolean isTvip) {
        this.deviceType = deviceType;
        this.mpFourEnabled = isTvip;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public Boolean getAllowQuickDeviceBind() { return allowQuickDeviceBind; }
    public void setAllowQuickDeviceBind(Boolean allowQuickDeviceBind) { this.allowQuickDeviceBind = allowQuickDeviceBind; }
    public boolean isMpFourEnabled() { return mpFourEnabled; }
    public void setMpFourEnabled(boolean mpFourEnabled) { this.mpFourEnabled = mpFourEnabled; }
    public ProvisioningScheme getProvisioningScheme() { return provisioningScheme; }
    public void setProvisioningScheme(ProvisioningScheme provisioningScheme) { this.provisioningScheme = provisioningScheme; }

    @Override
    public String toString() {
        return "DeviceType{id=" + id + ", deviceType='" + deviceType + "'}";
    }

    // Same id-only equality as Channel.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two unsaved types with null ids compare equal.
        return Objects.equals(id, ((DeviceType) o).id);
    }

    @Override
    public int hashCode() {
        // Changes once the id is assigned, and stays consistent with equals.
        return Objects.hash(id);
    }
}
