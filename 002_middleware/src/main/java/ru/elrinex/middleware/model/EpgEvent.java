/*
 * Stores one programme of a channel in epg_event with its times, texts, optional age group and
 * optional screenshot image. screenShotUrl keeps where the picture comes from, while screenshot
 * points at the stored Image, so the two are filled at different times. businessHashCode condenses
 * the programme data into one int for change detection.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Date;
import java.util.Objects;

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
import org.hibernate.annotations.Type;

/**
 * Programme of a channel. The screenshot is uploaded from screenShotUrl after import.
 */
@Entity
@Table(name = "epg_event")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class EpgEvent {
    /**
     * A Long, unlike most entities here, and drawn from epg_event_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "epg_event_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Long id;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Channel channel;
    @Column(nullable = false)
    protected Date start;
    @Column(nullable = false)
    protected Date stop;
    /**
     * Required here, while EpgSourceEvent allows a null title.
     */
    @Column(nullable = false)
    @Type(type = "text")
    protected String title;
    @Column
    @Type(type = "text")
    protected String description;
    @ManyToOne
    @JoinColumn
    protected AgeGroup ageGroup;
    /**
     * Nullable, so an event can exist before any image is attached.
     */
    @ManyToOne
    @JoinColumn
    protected Image screenshot;
    @Column
    @Type(type = "text")
    protected String screenShotUrl;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Channel getChannel() { return channel; }
    public void setChannel(Channel channel) { this.channel = channel; }
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public AgeGroup getAgeGroup() { return ageGroup; }
    public void setAgeGroup(AgeGroup ageGroup) { this.ageGroup = ageGroup; }
    public Image getScreenshot() { return screenshot; }
    public void setScreenshot(Image screenshot) { this.screenshot = screenshot; }
    public String getScreenShotUrl() { return screenShotUrl; }
    public void setScreenShotUrl(String screenShotUrl) { this.screenShotUrl = screenShotUrl; }

    /**
     * Hash of the programme data, without id and channel; sums of it tell whether a channel's
     * imported EPG changed.
     */
    public int businessHashCode() {
        // Uses the age group's id rather than the AgeGroup object, so two instances with the same
        // id hash alike. It leaves out screenshot, so attaching the uploaded image does not change
        // the value. Dates contribute through their milliseconds, so a start one millisecond later
        // gives a different hash. Objects.hash counts null as 0, so a missing age group and an age
        // group with id 0 contribute the same.
        return Objects.hash(start, stop, title, description, ageGroup == null ? null : ageGroup.getId(), screenShotUrl);
    }

    @Override
    public String toString() {
        return "EpgEvent{id=" + id + ", start=" + start + ", title='" + title + "'}";
    }
}
