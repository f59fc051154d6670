/*
 * Records one period in which a device was bound to an account, as a row of
 * device_account_binding_history that holds both references and the start and stop times. A device
 * bound to several accounts over time appears in several rows.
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
 * Period during which a device was bound to an account; stop is null while it lasts.
 */
@Entity
@Table(name = "device_account_binding_history")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceAccountBindingHistory {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "device_account_binding_history_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Both foreign keys are not null, so a row cannot be saved before its device and account are
     * set.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Device device;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Account account;
    @Column(nullable = false)
    protected Date start;
    /**
     * The only nullable time here; start is required from the moment the row is saved.
     */
    @Column
    protected Date stop;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }

    @Override
    public String toString() {
        // Prints only the id and times, so logging a row never touches the device or account
        // references.
        return "DeviceAccountBindingHistory{id=" + id + ", start=" + start + ", stop=" + stop + '}';
    }
}
