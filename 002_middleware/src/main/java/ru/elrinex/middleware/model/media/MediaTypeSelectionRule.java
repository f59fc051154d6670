/*
 * Holds one rule mapping a set of optional criteria (provider, device type, provider network, CAS
 * config) to a live and an archive media type, plus the owner that manages it and an integer
 * priority. Example: if rules with priority 0 and 5 both match, the rule at 0 is tried first.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;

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
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.media.MediaServer.MediaType;

/**
 * Правило выбора типа медиа-потока. Rules are tried by ascending priority; a null criterion
 * matches anything. owner is the provider that manages the rule, provider the one it applies to.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class MediaTypeSelectionRule implements Serializable {

    /**
     * Null until persist draws from media_type_selection_rule_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "media_type_selection_rule_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Nullable link kept apart from provider, so a rule can be managed by one provider and apply
     * to another.
     */
    @ManyToOne
    @JoinColumn
    protected Provider owner;

    /**
     * Criterion; null lets the rule match every provider.
     */
    @ManyToOne
    @JoinColumn
    protected Provider provider;

    /**
     * Criterion; a rule with this, provider, providerNetwork and casConfig all null matches every
     * request.
     */
    @ManyToOne
    @JoinColumn
    protected DeviceType deviceType;

    /**
     * Criterion; null matches any provider network.
     */
    @ManyToOne
    @JoinColumn
    protected ProviderNetwork providerNetwork;

    /**
     * Criterion; the same CasConfig type that MediaStreamType uses to tie a media type to a
     * stream.
     */
    @ManyToOne
    @JoinColumn
    protected CasConfig casConfig;

    // Live type; dvrMediaType is the one for time shift. Both by ordinal.
    @Enumerated(EnumType.ORDINAL)
    @Column
    protected MediaType mediaType;

    /**
     * Nullable, like mediaType, so a rule may set only one of the two.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column
    protected MediaType dvrMediaType;

    /**
     * Defaults to 0 for new rules; a rule at 0 is tried before one at 1. setPriority(null) leaves
     * a value that the not-null column rejects on flush.
     */
    @Column(nullable = false)
    protected Integer priority = 0;

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public Provider getOwner() {
        return owner;
    }

    public void setOwner(final Provider owner) {
        this.owner = owner;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(final Provider provider) {
        this.provider = provider;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(final DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public ProviderNetwork getProviderNetwork() {
        return providerNetwork;
    }

    public void setProviderNetwork(final ProviderNetwork providerNetwork) {
        this.providerNetwork = providerNetwork;
    }

    public CasConfig getCasConfig() {
        return casConfig;
    }

    public void setCasConfig(final CasConfig casConfig) {
        this.casConfig = casConfig;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Both enum setters store by ordinal, so the constant's position, not its name, reaches the
     * database.
     */
    public void setMediaType(final MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getDvrMediaType() {
        return dvrMediaType;
    }

    public void setDvrMediaType(final MediaType dvrMediaType) {
        this.dvrMediaType = dvrMediaType;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(final Integer priority) {
        this.priority = priority;
    }
}
