/*
 * JPA entity holding one statistics record for a device playing a channel: a required start date
 * and optional end date, a required session start and optional session end, video and audio frame
 * counts with their losses, demux discontinuity and corruption counts, drops, and a required save
 * time. Each record links to exactly one Channel and one Device through required many-to-one
 * foreign keys. The database assigns the primary key on persist. Jackson writes each instance in
 * full once per serialized graph and refers to it by a generated integer after that.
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

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * IntSequenceGenerator numbers instances per serialization, so a graph that reaches the same
 * record twice writes it once and then only as that number; this number is unrelated to the
 * database id.
 */
@Entity
@JsonIdentityInfo(generator= ObjectIdGenerators.IntSequenceGenerator.class)
public class DeviceStatChannel {

    /**
     * Hibernate fills the id from the device_stat_channel_id_seq sequence on persist, so it stays
     * null on a new, unsaved instance.
     */
    @Id
    @GenericGenerator(
            name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {
                    @Parameter(name = "sequence_name", value = "device_stat_channel_id_seq")
            }
    )
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * dateStart is a NOT NULL column and must be set before saving, while dateEnd may stay null.
     */
    @Column(nullable = false)
    protected Date dateStart;

    @Column
    protected Date dateEnd;

    /**
     * Like the date pair above, sessionStart is required and sessionEnd may be left null.
     */
    @Column(nullable = false)
    protected Date sessionStart;

    @Column()
    protected Date sessionEnd;

    /**
     * The counters are Integer wrappers rather than int, so an unreported value stays null instead
     * of reading as 0.
     */
    @Column()
    protected Integer videoFrames;

    @Column()
    protected Integer lostVideoFrames;

    @Column()
    protected Integer audioFrames;

    @Column()
    protected Integer lostAudioFrames;

    @Column()
    protected Integer demuxDiscontinuity;

    @Column()
    protected Integer demuxCorrupted;

    @Column()
    protected Integer netsolDrops;

    /**
     * saveTime is required, but nothing in this class sets it, so the caller must fill it before
     * persisting.
     */
    @Column(nullable = false)
    protected Date saveTime;

    /**
     * Both links are required foreign keys, and many-to-one associations load eagerly by default
     * in JPA.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Channel channel;

    @ManyToOne
    @JoinColumn(nullable = false)
    protected Device device;


    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    public DeviceStatChannel() {
    }

    /**
     * Only device is set here; channel, dateStart, sessionStart and saveTime still need values
     * before the row can be saved.
     */
    public DeviceStatChannel(Device device) {
        this.device = device;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Date getSessionStart() {
        return sessionStart;
    }

    public void setSessionStart(Date sessionStart) {
        this.sessionStart = sessionStart;
    }

    public Date getSessionEnd() {
        return sessionEnd;
    }

    public void setSessionEnd(Date sessionEnd) {
        this.sessionEnd = sessionEnd;
    }

    public Integer getVideoFrames() {
        return videoFrames;
    }

    public void setVideoFrames(Integer videoFrames) {
        this.videoFrames = videoFrames;
    }

    public Integer getLostVideoFrames() {
        return lostVideoFrames;
    }

    public void setLostVideoFrames(Integer lostVideoFrames) {
        this.lostVideoFrames = lostVideoFrames;
    }

    public Integer getAudioFrames() {
        return audioFrames;
    }

    public void setAudioFrames(Integer audioFrames) {
        this.audioFrames = audioFrames;
    }

    public Integer getLostAudioFrames() {
        return lostAudioFrames;
    }

    public void setLostAudioFrames(Integer lostAudioFrames) {
        this.lostAudioFrames = lostAudioFrames;
    }

    public Integer getDemuxDiscontinuity() {
        return demuxDiscontinuity;
    }

    public void setDemuxDiscontinuity(Integer demuxDiscontinuity) {
        this.demuxDiscontinuity = demuxDiscontinuity;
    }

    public Integer getDemuxCorrupted() {
        return demuxCorrupted;
    }

    public void setDemuxCorrupted(Integer demuxCorrupted) {
        this.demuxCorrupted = demuxCorrupted;
    }

    public Integer getNetsolDrops() {
        return netsolDrops;
    }

    public void setNetsolDrops(Integer netsolDrops) {
        this.netsolDrops = netsolDrops;
    }

    public Date getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Only the id, the session bounds and the two linked objects are printed, using Channel's and
     * Device's own toString.
     */
    @Override
    public String toString() {
        return "DeviceStatChannel{" +
                "id=" + id +
                ", sessionStart=" + sessionStart +
                ", sessionEnd=" + sessionEnd +
                ", channel=" + channel +
                ", device=" + device +
                '}';
    }

    public interface FullView {
    }
}
