/*
 * Maps one channel entry of an EPG source to epg_source_channel, identified for the source by
 * sourceChannelId. It links the entry both to the local channels fed from it and to the programmes
 * imported for it. Many Channel rows may point at the same source channel, and its events live in
 * EpgSourceEvent rows that reference it.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Channel as an EPG source lists it; offsetMins, when set, overrides the source offset.
 */
@Entity
@Table(name = "epg_source_channel")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class EpgSourceChannel {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "epg_source_channel_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected EpgSource source;
    /**
     * The identifier the source itself uses for this channel; required.
     */
    @Column(nullable = false)
    protected String sourceChannelId;
    @Column
    protected String sourceChannelName;
    /**
     * Example of the override: with source offsetMins 180 and this field -60, -60 applies; with
     * this field null, 180 applies.
     */
    @Column
    protected Integer offsetMins;
    /**
     * Inverse of Channel.epgSourceChannel, which holds the foreign key, so changing this list
     * alone saves nothing. Hidden from JSON so serialization does not walk back into the channels.
     */
    @OneToMany(mappedBy = "epgSourceChannel")
    @JsonIgnore
    protected List<Channel> channels = new ArrayList<>();
    /**
     * Inverse of EpgSourceEvent.epgSourceChannel; it starts as an empty list, so a new source
     * channel never returns null here.
     */
    @OneToMany(mappedBy = "epgSourceChannel")
    @JsonIgnore
    protected List<EpgSourceEvent> epgSourceEvents = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public EpgSource getSource() { return source; }
    public void setSource(EpgSource source) { this.source = source; }
    public String getSourceChannelId() { return sourceChannelId; }
    public void setSourceChannelId(String sourceChannelId) { this.sourceChannelId = sourceChannelId; }
    public String getSourceChannelName() { return sourceChannelName; }
    public void setSourceChannelName(String sourceChannelName) { this.sourceChannelName = sourceChannelName; }
    public Integer getOffsetMins() { return offsetMins; }
    public void setOffsetMins(Integer offsetMins) { this.offsetMins = offsetMins; }
    public List<Channel> getChannels() { return channels; }
    public List<EpgSourceEvent> getEpgSourceEvents() { return epgSourceEvents; }

    @Override
    public String toString() {
        return "EpgSourceChannel{id=" + id + ", sourceChannelId='" + sourceChannelId + "'}";
    }
}
