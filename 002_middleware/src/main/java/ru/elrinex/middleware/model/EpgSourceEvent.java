/*
 * Holds one programme in epg_source_event with the raw fields an EPG source channel supplied. Only
 * the times are required; title, description, rating and screenshotUrl may all be null.
 * businessHashCode folds the programme data into one int for change detection.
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
 * Programme as imported from an EPG source channel; rating is the minimum age.
 */
@Entity
@Table(name = "epg_source_event")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class EpgSourceEvent {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "epg_source_event_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Long id;
    /**
     * Required link to the source channel that supplied this programme.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected EpgSourceChannel epgSourceChannel;
    @Column(nullable = false)
    protected Date start;
    @Column(nullable = false)
    protected Date stop;
    @Column
    @Type(type = "text")
    protected String title;
    @Column
    @Type(type = "text")
    protected String description;
    /**
     * A nullable Integer; businessHashCode shows how null and 0 compare.
     */
    @Column
    protected Integer rating;
    /**
     * Text column kept as a URL string; nothing here fetches it.
     */
    @Column
    @Type(type = "text")
    protected String screenshotUrl;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public EpgSourceChannel getEpgSourceChannel() { return epgSourceChannel; }
    public void setEpgSourceChannel(EpgSourceChannel epgSourceChannel) { this.epgSourceChannel = epgSourceChannel; }
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Integer getRating() { return rating; }
    public void setRating(Integer rating) { this.rating = rating; }
    public String getScreenshotUrl() { return screenshotUrl; }
    public void setScreenshotUrl(String screenshotUrl) { this.screenshotUrl = screenshotUrl; }

    /**
     * Hash of the programme data, without id and channel; sums of it tell whether a channel's
     * imported EPG changed.
     */
    public int businessHashCode() {
        // Unlike EpgEvent, this hash takes the rating as the raw number. Objects.hash gives null
        // the same contribution as 0, so rating null and rating 0 yield the same hash. Each Date
        // contributes through its millisecond time, so moving start by one minute changes the
        // result.
        return Objects.hash(start, stop, title, description, rating, screenshotUrl);
    }

    @Override
    public String toString() {
        return "EpgSourceEvent{id=" + id + ", start=" + start + ", title='" + title + "'}";
    }
}
