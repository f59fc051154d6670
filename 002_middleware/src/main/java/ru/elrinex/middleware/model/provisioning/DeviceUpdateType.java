/*
 * Maps a JPA entity that ties one device type to a set of update-type items, with two optional
 * forcing values. Ids come from a named database sequence through Hibernate's enhanced sequence
 * generator. The items are linked through a join table with no cascade, so they must be saved on
 * their own and outlive this row's deletion. Jackson writes each instance once and then refers to
 * it by an integer id, so an item shared by several update types is not written out in full each
 * time.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.DeviceType;

/**
 * Update types offered to one device type, with an optional forced type and forced operating
 * system.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceUpdateType {

    /**
     * Left null for a new row; Hibernate fills it from device_update_type_id_seq when the row is
     * persisted.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "device_update_type_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * The foreign key column is declared not null, so a row saved without a device type fails at
     * flush.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected DeviceType deviceType;

    /**
     * Many-to-many with no cascade, so each item must already be persisted before this row is
     * flushed. Removing an item from the list deletes only its join row.
     */
    @ManyToMany
    @JoinTable(name = "device_update_type_item_link",
            joinColumns = @JoinColumn(name = "device_update_type_id"),
            inverseJoinColumns = @JoinColumn(name = "device_update_type_item_id"))
    protected List<DeviceUpdateTypeItem> deviceUpdateTypeItems = new ArrayList<>();

    /**
     * Optional column that may stay null.
     */
    @Column
    protected String forceUpdateType;

    /**
     * Stored by constant name, so renaming an OperationSystemType constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column
    protected OperationSystemType forceOperationSystemType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public List<DeviceUpdateTypeItem> getDeviceUpdateTypeItems() {
        return deviceUpdateTypeItems;
    }

    /**
     * Replaces the list reference itself, so the caller's list becomes the mapped collection.
     */
    public void setDeviceUpdateTypeItems(List<DeviceUpdateTypeItem> deviceUpdateTypeItems) {
        this.deviceUpdateTypeItems = deviceUpdateTypeItems;
    }

    public String getForceUpdateType() {
        return forceUpdateType;
    }

    public void setForceUpdateType(String forceUpdateType) {
        this.forceUpdateType = forceUpdateType;
    }

    public OperationSystemType getForceOperationSystemType() {
        return forceOperationSystemType;
    }

    public void setForceOperationSystemType(OperationSystemType forceOperationSystemType) {
        this.forceOperationSystemType = forceOperationSystemType;
    }
}
