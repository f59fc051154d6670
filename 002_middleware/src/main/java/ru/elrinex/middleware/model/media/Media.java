/*
 * Persists a media resource: a resourceId that must be unique per media server, together with its
 * stream types, purposes, optional time-shift depth, no-CAS media type and linked channels.
 * Equality and hashing use the same pair as the uniqueness constraint, server plus resourceId, and
 * the server part is compared through the server subclass's own equals. Stream types are owned
 * children that are saved and deleted along with the resource. Purposes are stored as ordinals in
 * the media_purpose collection table and loaded eagerly.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.media.MediaServer.MediaType;

/**
 * Медиа-ресурс.
 *
 * Медиа-ресурсом, называется ссылка на медиа-поток на стороне медиа-сервера. Каждый медиа-ресурс
 * имеет медиа-сервер, с которого осуществляется доставка медиа-потока.
 *
 * У медиа-ресурса может быть один или несколько типов доставки (типов медиа-потоков).
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Table(uniqueConstraints = @UniqueConstraint(name = "uniq_media", columnNames = {"media_server_id", "resource_id"}))
public class Media {

    // Ids come from the media_id_seq sequence and stay null until persist; equality does not use
    // them.
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name",
                    value = "media_id_seq")})
    @GeneratedValue(generator = "pk_sequence", strategy = GenerationType.SEQUENCE)
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    // Required: equals and hashCode both dereference this field, so an instance without a server
    // throws NullPointerException in either method.
    @ManyToOne
    @JoinColumn(nullable = false)
    protected MediaServer mediaServer;
    @Column(nullable = false)
    protected String resourceId;
    // With cascade ALL and orphanRemoval, saving or deleting the media does the same to its stream
    // types, and removing an entry from this list deletes its row.
    @OneToMany(mappedBy = "media", cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonView(FullView.class)
    protected List<MediaStreamType> mediaStreamTypes = new ArrayList<>();
    // Stored by ordinal, so LIVE is 0 and TIMESHIFT is 1. Reordering the enum constants, or
    // inserting one, changes what existing rows mean.
    @Enumerated(EnumType.ORDINAL)
    @ElementCollection(targetClass = Purpose.class, fetch = FetchType.EAGER)
    @CollectionTable(name="media_purpose")
    protected List<Purpose> purposes = new ArrayList<>();

    @Column
    protected Integer defaultTimeShiftDepth;

    // Also stored as an ordinal, of MediaServer.MediaType, so the same reordering rule applies.
    @Enumerated(EnumType.ORDINAL)
    @Column
    protected MediaType noCasMediaType;

    // Owning side of channel_media, with this media stored in media_list_id. The field is left out
    // of JSON when the active view is neither this class's FullView nor Channel.FullView.
    @ManyToMany
    @JoinTable(
            name = "channel_media",
            joinColumns = @JoinColumn(name = "media_list_id"),
            inverseJoinColumns = @JoinColumn(name = "channel_id"))
    @JsonView({FullView.class, Channel.FullView.class})
    protected List<Channel> channels = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public MediaServer getMediaServer() {
        return mediaServer;
    }

    public void setMediaServer(final MediaServer mediaServer) {
        this.mediaServer = mediaServer;
    }

    public Integer getDefaultTimeShiftDepth() {
        return defaultTimeShiftDepth;
    }

    public void setDefaultTimeShiftDepth(Integer defaultTimeShiftDepth) {
        this.defaultTimeShiftDepth = defaultTimeShiftDepth;
    }

    /**
     * @return Уникальный идентификатор медиа-ресурса в рамках медиа-сервера.
     */
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(final String uniqueId) {
        this.resourceId = uniqueId;
    }

    public List<MediaStreamType> getMediaStreamTypes() {
        return mediaStreamTypes;
    }

    // Refills the existing list rather than replacing it, because Hibernate rejects swapping out a
    // collection marked orphanRemoval and reports the old one as no longer referenced.
    public void setMediaStreamTypes(final List<MediaStreamType> mediaStreamTypes) {
        this.mediaStreamTypes.clear();
        this.mediaStreamTypes.addAll(mediaStreamTypes);
    }

    public List<Purpose> getPurposes() {
        return purposes;
    }

    // Unlike setMediaStreamTypes, this replaces the list reference, so later changes to the
    // caller's list also show here.
    public void setPurposes(final List<Purpose> compatibilities) {
        this.purposes = compatibilities;
    }

    public MediaType getNoCasMediaType() {
        return noCasMediaType;
    }

    public void setNoCasMediaType(final MediaType noCasMediaType) {
        this.noCasMediaType = noCasMediaType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(final List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Media media = (Media) o;
        // What counts as the same server depends on the subclass: a Flussonic server compares host
        // and port, while a multicast server compares name.
        if (!mediaServer.equals(media.mediaServer)) {
            return false;
        }
        return resourceId.equals(media.resourceId);
    }

    // Example: with a server hash of 7 and resourceId "a" (hash 97), the result is 31 * 7 + 97 =
    // 314.
    @Override
    public int hashCode() {
        int result = mediaServer.hashCode();
        result = 31 * result + resourceId.hashCode();
        return result;
    }

    // Includes the server's own toString, but not the stream types, purposes or channels.
    @Override
    public String toString() {
        return "Media{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mediaServer=" + mediaServer +
                ", resourceId='" + resourceId + '\'' +
                '}';
    }

    /**
     * Назначение ресурса.
     *
     * Позволяет ограничить использование ресурса только определенными условиями.
     *
     * Возможные назначения:
     * {@code LIVE} - прямые эфиры
     * {@code TIMESHIFT} - просмотр из архива
     */
    public enum Purpose {

        LIVE,
        TIMESHIFT

    }

    public interface FullView {}

}
