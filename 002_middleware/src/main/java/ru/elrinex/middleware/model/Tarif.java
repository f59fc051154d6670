/*
 * Maps a tariff row to the tarif table and links it to other tariffs, channel tags, a provider, a
 * required tag and the subscriptions that point back to it. Tariffs relate to each other through
 * one self-referencing many-to-many pair: allowedAdditionalTarifs owns the tarifs_additionals join
 * table, and allowedWithMainTarifs reads the same rows from the other end. The collection setters
 * copy into the lists the entity already holds. Equality and hashing use the database id alone.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.annotation.FilterSpecific;

/**
 * Тариф.
 */
@Entity
@Table(name = "tarif")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Tarif implements Serializable {

    /**
     * Inverse side of the self-reference: it lists the tariffs whose allowedAdditionalTarifs
     * contain this one. JPA writes join rows only from the owning side, so adding an entry here
     * alone does not persist a link. The field is left out when JSON is written under a view other
     * than FullView.
     */
    @ManyToMany(mappedBy = "allowedAdditionalTarifs")
    @JsonView(FullView.class)
    protected List<Tarif> allowedWithMainTarifs = new ArrayList<>();
    /**
     * Owning side of the self-reference: each entry becomes a tarifs_additionals row, with this
     * tariff in main_tarif_id and the entry in additional_tarif_id.
     */
    @ManyToMany
    @JoinTable(
            name = "tarifs_additionals",
            joinColumns = @JoinColumn(name = "main_tarif_id"),
            inverseJoinColumns = @JoinColumn(name = "additional_tarif_id"))
    protected List<Tarif> allowedAdditionalTarifs = new ArrayList<>();

    @ManyToMany
    @JoinTable(
            name = "tarif_channel_tag",
            joinColumns = @JoinColumn(name = "tarif_id"),
            inverseJoinColumns = @JoinColumn(name = "channel_tag_id"))
    protected List<ChannelTag> channelTags = new ArrayList<>();

    /**
     * Back-references from subscriptions, mapped by their tarif field and never written to JSON.
     */
    @OneToMany(mappedBy = "tarif")
    @JsonIgnore
    protected List<AccountSubscription> accountSubscriptions = new ArrayList<>();

    @OneToMany(mappedBy = "tarif")
    @JsonIgnore
    protected List<DeviceSubscription> deviceSubscriptions = new ArrayList<>();

    /**
     * Ids come from the tarif_id_seq database sequence, so id stays null until the entity is
     * persisted.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name",
                    value = "tarif_id_seq")})
    @GeneratedValue(generator = "pk_sequence", strategy = GenerationType.SEQUENCE)
    protected Integer id;
    @Column(name = "tarif_name", nullable = false)
    protected String name;
    /**
     * The column is named public, which is a Java keyword, so the field carries a different name.
     */
    @Column(name = "public", nullable = false)
    protected boolean publicTarif = false;
    @Column(nullable = false)
    protected boolean showOnWww = false;
    @ManyToOne
    @JoinColumn
    @FilterSpecific(excludeRoles = Role.ROLE_GLOBAL_ADMIN)
    protected Provider provider;
    /**
     * Every tariff must reference a tag, because the join column is declared non-null.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected TarifTag tag;
    @Column(nullable = false)
    protected boolean enabled;

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String tarifName) {
        this.name = tarifName;
    }

    public boolean isPublicTarif() {
        return publicTarif;
    }

    public void setPublicTarif(final boolean publicTarif) {
        this.publicTarif = publicTarif;
    }

    public boolean isShowOnWww() {
        return showOnWww;
    }

    public void setShowOnWww(final boolean showOnWww) {
        this.showOnWww = showOnWww;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(final Provider provider) {
        this.provider = provider;
    }

    public TarifTag getTag() {
        return tag;
    }

    public void setTag(final TarifTag tarifTag) {
        this.tag = tarifTag;
    }

    public List<AccountSubscription> getAccountSubscriptions() {
        return accountSubscriptions;
    }

    /**
     * Clears and refills the held list instead of swapping the reference, so the entity keeps the
     * same collection object. A null argument makes addAll throw NullPointerException.
     */
    public void setAccountSubscriptions(final List<AccountSubscription> accountSubscriptions) {
        this.accountSubscriptions.clear();
        this.accountSubscriptions.addAll(accountSubscriptions);
    }

    public List<DeviceSubscription> getDeviceSubscriptions() {
        return deviceSubscriptions;
    }

    public void setDeviceSubscriptions(final List<DeviceSubscription> deviceSubscriptions) {
        this.deviceSubscriptions.clear();
        this.deviceSubscriptions.addAll(deviceSubscriptions);
    }

    public List<Tarif> getAllowedWithMainTarifs() {
        return allowedWithMainTarifs;
    }

    public void setAllowedWithMainTarifs(final List<Tarif> allowedWithMainTarifs) {
        this.allowedWithMainTarifs.clear();
        this.allowedWithMainTarifs.addAll(allowedWithMainTarifs);
    }

    public List<Tarif> getAllowedAdditionalTarifs() {
        return allowedAdditionalTarifs;
    }

    public void setAllowedAdditionalTarifs(final List<Tarif> allowedAdditionalTarifs) {
        this.allowedAdditionalTarifs.clear();
        this.allowedAdditionalTarifs.addAll(allowedAdditionalTarifs);
    }

    public List<ChannelTag> getChannelTags() { return channelTags; }

    public void setChannelTags(final List<ChannelTag> channelTags) {
        this.channelTags.clear();
        this.channelTags.addAll(channelTags);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Prints only id, name and enabled, so no relation is walked, including the self-referencing
     * tariff lists.
     */
    @Override
    public String toString() {
        return "Tarif{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                '}';
    }

    /**
     * Two tariffs are equal when their classes match exactly and their ids are equal. Two unsaved
     * tariffs, both with a null id, therefore compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Tarif tarif = (Tarif) o;
        return Objects.equals(id, tarif.id);
    }

    /**
     * Hashes the id only, to match equals, so the value changes once a sequence id is assigned.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Marker for Jackson views; serializing under it includes allowedWithMainTarifs.
     */
    public interface FullView {}

}
