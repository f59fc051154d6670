/*
 * Maps a row of table vnc_session_history, recording who opened a session to which device, when it
 * started and stopped, the local port and the byte counts in each direction. The device, the admin
 * and the start time are required. The stop time, the port and the counters stay null until they
 * are filled, and opened starts as false.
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
 * Reverse VNC session an admin opened to a device on a local port, with its traffic.
 */
@Entity
@Table(name = "vnc_session_history")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class VncSessionHistory {
    /**
     * Null until persist, then drawn from sequence vnc_session_history_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "vnc_session_history_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Both this link and the admin link are required by not-null join columns, so both must be set
     * before the history row is saved.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Device device;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Admin admin;
    /**
     * Required; stop, by contrast, is nullable and stays null until an end time is set.
     */
    @Column(nullable = false)
    protected Date start;
    @Column
    protected Date stop;
    @Column
    protected Integer port;
    /**
     * Boxed Long counters, so null, meaning nothing recorded, is kept apart from a count of 0
     * bytes.
     */
    @Column
    protected Long bytesFromDevice;
    @Column
    protected Long bytesToDevice;
    /**
     * A primitive, so it defaults to false and can never be null.
     */
    @Column(nullable = false)
    protected boolean opened;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }
    public Admin getAdmin() { return admin; }
    public void setAdmin(Admin admin) { this.admin = admin; }
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }
    public Integer getPort() { return port; }
    public void setPort(Integer port) { this.port = port; }
    public Long getBytesFromDevice() { return bytesFromDevice; }
    public void setBytesFromDevice(Long bytesFromDevice) { this.bytesFromDevice = bytesFromDevice; }
    public Long getBytesToDevice() { return bytesToDevice; }
    public void setBytesToDevice(Long bytesToDevice) { this.bytesToDevice = bytesToDevice; }
    public boolean isOpened() { return opened; }
    public void setOpened(boolean opened) { this.opened = opened; }

    public interface FullView {
    }

    @Override
    public String toString() {
        // Prints the id, the port and opened, leaving out the linked device and admin and the
        // timestamps.
        return "VncSessionHistory{id=" + id + ", port=" + port + ", opened=" + opened + '}';
    }
}
