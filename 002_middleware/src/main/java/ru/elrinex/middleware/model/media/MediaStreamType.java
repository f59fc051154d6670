/*
 * Links one media, one CAS config and one media type in a single row, all three required; the
 * media type is stored by ordinal, so its meaning rests on the order of MediaType's constants.
 * Hibernate creates ids from media_stream_type_id_seq.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.media.MediaServer.MediaType;

/**
 * Тип медиа-потока: the media type a media is delivered as under one CAS config.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class MediaStreamType {

    /**
     * Null until persist assigns the next sequence value.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "media_stream_type_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Many rows may point at one media, each pairing it with a CAS config and a type.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Media media;

    /**
     * Stored as the constant's position, e.g. DASH as 2; a null value fails on flush.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(nullable = false)
    protected MediaType mediaType;

    /**
     * Required like media; setting null and flushing fails the not-null constraint.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected CasConfig casConfig;

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(final Media media) {
        this.media = media;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(final MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public CasConfig getCasConfig() {
        return casConfig;
    }

    public void setCasConfig(final CasConfig casConfig) {
        this.casConfig = casConfig;
    }
}
