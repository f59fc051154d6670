/*
 * Base of all media servers: shared fields live in the common table and each subtype adds its own,
 * with the subtype chosen from the type column on load. Callers ask a server which media types it
 * supports and then fetch a live URL or an archive URL pattern for a media and type; the
 * two-argument forms fix onlyBaseUrl to false. compatibilityDeviceTypeList together with the
 * restricted-policy flag limits which device types may use the server.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.DeviceType;

/**
 * Медиа-сервер: источник медиа-потоков. Each subtype keeps its own fields in its own table,
 * joined by id; the type column holds the discriminator ("flussonic", "http", "multicast"), which
 * each subtype also assigns to the type field.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "type")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public abstract class MediaServer {

    /**
     * Taken from media_server_id_seq on persist.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "media_server_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Required; a null name fails on flush.
     */
    @Column(nullable = false)
    protected String name;

    // Written by Hibernate as the discriminator; the field only reads it.
    @Column(insertable = false, updatable = false)
    protected String type;

    // When set, only the device types in compatibilityDeviceTypeList may use this server.
    @Column(nullable = false)
    protected boolean deviceCompatibilityRestrictedPolicy;

    /**
     * This side owns the media_server_device_type join table, so edits to the list are written on
     * flush. It starts empty rather than null, so callers can add to it directly.
     */
    @ManyToMany
    @JoinTable(name = "media_server_device_type",
            joinColumns = @JoinColumn(name = "media_server_id"),
            inverseJoinColumns = @JoinColumn(name = "device_type_id"))
    protected List<DeviceType> compatibilityDeviceTypeList = new ArrayList<>();

    /**
     * Unlike the DvrServer field, the name carries no unit; null means none is set.
     */
    @Column
    protected Integer defaultTimeShiftDepth;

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

    /**
     * No setter exists; on an unsaved object this stays null until the row is read back.
     */
    public String getType() {
        return type;
    }

    public boolean isDeviceCompatibilityRestrictedPolicy() {
        return deviceCompatibilityRestrictedPolicy;
    }

    public void setDeviceCompatibilityRestrictedPolicy(final boolean deviceCompatibilityRestrictedPolicy) {
        this.deviceCompatibilityRestrictedPolicy = deviceCompatibilityRestrictedPolicy;
    }

    public List<DeviceType> getCompatibilityDeviceTypeList() {
        return compatibilityDeviceTypeList;
    }

    public void setCompatibilityDeviceTypeList(final List<DeviceType> compatibilityDeviceTypeList) {
        this.compatibilityDeviceTypeList = compatibilityDeviceTypeList;
    }

    public Integer getDefaultTimeShiftDepth() {
        return defaultTimeShiftDepth;
    }

    public void setDefaultTimeShiftDepth(final Integer defaultTimeShiftDepth) {
        this.defaultTimeShiftDepth = defaultTimeShiftDepth;
    }

    /**
     * Computed by each subtype and kept out of JSON, since it is not a stored property.
     */
    @JsonIgnore
    public abstract Set<MediaType> getSupportedMediaTypes();

    /**
     * @return the live URL of the media for this type, or null when the server does not serve it.
     */
    public abstract String getLiveUrl(Media media, MediaType mediaType, boolean onlyBaseUrl);

    /**
     * @return the archive URL template of the media for this type, or null when the server does
     * not serve it.
     */
    public abstract String getDvrUrlPattern(Media media, MediaType mediaType, boolean onlyBaseUrl);

    /**
     * Shorthand for the full form with onlyBaseUrl false.
     */
    public String getLiveUrl(final Media media, final MediaType mediaType) {
        return getLiveUrl(media, mediaType, false);
    }

    /**
     * The same shorthand for the archive pattern; it may return null like the full form.
     */
    public String getDvrUrlPattern(final Media media, final MediaType mediaType) {
        return getDvrUrlPattern(media, mediaType, false);
    }

    @Override
    public String toString() {
        // Omits the device type list, so printing does not touch that collection.
        return "MediaServer{id=" + id + ", type=" + type + ", name='" + name + "'}";
    }

    /**
     * Тип доставки медиа-потока. Stored by ordinal (media.no_cas_media_type,
     * media_stream_type.media_type and the selection rules), so new constants go at the end only.
     */
    public enum MediaType {
        /**
         * Ordinal 0; values are stored by position, so HTTP must stay first.
         */
        HTTP,
        HLS_MULTI,
        DASH,
        RTMP,
        RTSP,
        HDS,
        MULTICAST,
        /**
         * Ordinal 7: it sits after MULTICAST, and moving it would remap every stored 7.
         */
        HLS_MONO,
        HLS_MULTI_DVR_GAPS,
        /**
         * Last ordinal, 9; a new constant becomes 10.
         */
        HLS_MONO_DVR_GAPS
    }
}
