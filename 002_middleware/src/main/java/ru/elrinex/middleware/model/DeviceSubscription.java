/*
 * Binds a device to a tarif for a period, taking tarif, start and stop from AbstractSubscription
 * and adding only its own id and the device reference. Hibernate keeps rows of this entity in the
 * second-level cache under a nonstrict read-write policy, which takes no locks and may serve a
 * stale copy briefly after an update.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Subscription of one device to one tarif.
 */
@Entity
@Table(name = "device_subscription")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class DeviceSubscription extends AbstractSubscription {
    /**
     * Declared here rather than in AbstractSubscription, and drawn from
     * device_subscription_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "device_subscription_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Device device;

    @Override
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }

    @Override
    public String toString() {
        // Shows the inherited tarif, start and stop; the tarif is printed through its own
        // toString.
        return "DeviceSubscription{id=" + id + ", tarif=" + tarif + ", start=" + start + ", stop=" + stop + '}';
    }
}
