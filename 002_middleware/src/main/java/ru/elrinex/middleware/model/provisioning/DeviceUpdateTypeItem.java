/*
 * Maps a JPA entity for one selectable update option, keyed by a sequence-generated id. Name and
 * operating system are required columns, while the update type may be null. DeviceUpdateType links
 * these rows through its join table without owning them, so one item can be shared by several
 * device types.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * One update type a device may follow: a name for an operating system, with an optional update
 * type value.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceUpdateTypeItem {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "device_update_type_item_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Not null in the schema, so a missing name fails at insert.
     */
    @Column(nullable = false)
    protected String name;

    /**
     * Nullable, so an item may name an operating system without giving an update type value.
     */
    @Column
    protected String updateType;

    /**
     * Saved as the constant's name, e.g. "android", so renaming a constant breaks stored rows. The
     * column is required.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    protected OperationSystemType operationSystemType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public OperationSystemType getOperationSystemType() {
        return operationSystemType;
    }

    public void setOperationSystemType(OperationSystemType operationSystemType) {
        this.operationSystemType = operationSystemType;
    }
}
