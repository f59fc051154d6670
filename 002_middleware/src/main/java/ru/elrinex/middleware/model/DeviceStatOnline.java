/*
 * Stores one online mark per row of device_stat_online: a required device reference and a required
 * time. The constructor stores the time exactly as passed and does no rounding, so callers must
 * round to the minute before building the mark.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Mark that a device was online at a (minute-rounded) time.
 */
@Entity
@Table(name = "device_stat_online")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceStatOnline {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "device_stat_online_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Not-null foreign key; every mark belongs to one device.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Device device;
    /**
     * No uniqueness is declared over device and date here, so the mapping itself allows two marks
     * for the same device and minute.
     */
    @Column(nullable = false)
    protected Date date;

    /**
     * Left for Hibernate, which needs a no-argument constructor to load rows.
     */
    public DeviceStatOnline() {
    }

    public DeviceStatOnline(Device device, Date date) {
        this.device = device;
        this.date = date;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    @Override
    public String toString() {
        return "DeviceStatOnline{id=" + id + ", date=" + date + '}';
    }
}
