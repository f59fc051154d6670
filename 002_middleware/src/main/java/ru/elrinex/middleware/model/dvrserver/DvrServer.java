/*
 * Base entity for archive servers: the common row holds id, name, default archive depth and the
 * discriminator, and each subtype adds its own table and implements getTimeshiftUrl for a channel.
 * Jackson writes the concrete class name into @class so a subtype survives a round trip, and
 * identity ids let a server referenced several times be written once. The channel list is the
 * inverse side of Channel.dvrServer and is never serialized.
 */
package ru.elrinex.middleware.model.dvrserver;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Channel;

/**
 * Archive (time shift) server of the channels that point at it. Superseded by media servers with
 * a TIMESHIFT media, but still read for channels that keep one. dvr_server_type holds the
 * discriminator, e.g. "FLUSSONIC".
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "dvr_server_type")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public abstract class DvrServer {

    /**
     * Drawn from dvr_server_id_seq on persist; null until then.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "dvr_server_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    @Column
    protected String name;

    /**
     * Depth in seconds; null when none is set.
     */
    @Column
    protected Integer defaultTimeShiftDepthSeconds;

    // Written by Hibernate as the discriminator; the field only reads it.
    @Column(name = "dvr_server_type", insertable = false, updatable = false)
    protected String dvrServerType;

    /**
     * Left out of JSON so serializing a server does not pull in all its channels. mappedBy makes
     * Channel the owning side: adding to or removing from this list does not change any channel's
     * link, so set Channel.dvrServer instead.
     */
    @JsonIgnore
    @OneToMany(mappedBy = "dvrServer")
    protected List<Channel> channels = new ArrayList<>();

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

    public Integer getDefaultTimeShiftDepthSeconds() {
        return defaultTimeShiftDepthSeconds;
    }

    public void setDefaultTimeShiftDepthSeconds(Integer defaultTimeShiftDepthSeconds) {
        this.defaultTimeShiftDepthSeconds = defaultTimeShiftDepthSeconds;
    }

    /**
     * Null on an object that has not been read from the database, since only Hibernate fills it.
     */
    public String getDvrServerType() {
        return dvrServerType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * @return the archive URL template of the channel on this server, with a ${s} start placeholder
     */
    public abstract String getTimeshiftUrl(Channel channel);

    @Override
    public String toString() {
        // Leaves out channels, so printing does not touch the collection.
        return "DvrServer{id=" + id + ", type=" + dvrServerType + ", name='" + name + "'}";
    }
}
