/*
 * Maps table provider: a name and comment, feature flags, a default CAS config and default media
 * types, and the file_store ids of a signing key pair. Domains, networks and free-channel items
 * hang off it as owned child lists. These lists are mapped by each child's provider field, so a
 * child must point back at this provider for its row to be linked. The list setters refill the
 * existing list objects instead of replacing them. Equality and hashing go by id alone.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Type;

import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

/**
 * Operator (billing) that owns accounts, devices and tarifs. Its domains, networks and free
 * channel items are edited with it and removed with it.
 */
@Entity
@Table(name = "provider")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Provider implements Serializable {
    /**
     * Null until persist, when Hibernate draws the value from sequence provider_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provider_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String providerName;
    @Column
    @Type(type = "text")
    protected String providerComment;
    /**
     * Boxed and starting at true, so a new provider is enabled unless it is set otherwise;
     * nullable=false marks null as not allowed in the column.
     */
    @Column(nullable = false)
    protected Boolean enabled = true;
    /**
     * Nullable, and nothing in this class enforces or checks the limit.
     */
    @Column
    protected Integer deviceCountPerAccountLimit;
    // Key of the provider API; the provider is found by it.
    @Column
    protected String authkey;
    /**
     * This flag and the ones after it are primitives starting at false, so they can never hold
     * null and each not-null column always receives a value.
     */
    @Column(nullable = false)
    protected boolean allowDeviceSubscription = false;
    @Column(nullable = false)
    protected boolean allowQuickDeviceBind = false;
    @Column(nullable = false)
    protected boolean enableStrictSecurity = false;
    @Column(nullable = false)
    protected boolean providerChangeAllowed = false;
    @Column(nullable = false)
    protected boolean flussonicAuthEnabled = false;
    /**
     * Optional link, since the join column allows null; the same holds for freeChannelsTarif and
     * provisioningScheme.
     */
    @ManyToOne
    @JoinColumn
    protected CasConfig defaultCasConfig;
    @Column
    protected MediaServer.MediaType defaultMediaType;
    @Column
    protected MediaServer.MediaType defaultDvrMediaType;
    // Tarif whose channels devices of this provider get without a subscription.
    @ManyToOne
    @JoinColumn
    protected Tarif freeChannelsTarif;
    @ManyToOne
    @JoinColumn
    protected ProvisioningScheme provisioningScheme;
    // file_store ids of the current signing key pair.
    @Column
    protected Long privateKeyId;
    @Column
    protected Long publicKeyId;
    /**
     * Cascade ALL saves and deletes the domains together with the provider, and orphan removal
     * deletes a domain's row once that domain leaves this list.
     */
    @OneToMany(mappedBy = "provider", cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<ProviderDomain> providerDomains = new ArrayList<>();
    @OneToMany(mappedBy = "provider", cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<ProviderNetwork> providerNetworks = new ArrayList<>();
    @OneToMany(mappedBy = "provider", cascade = CascadeType.ALL, orphanRemoval = true)
    protected List<ProviderFreeChannel> providerFreeChannelsItems = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getProviderName() { return providerName; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    public String getProviderComment() { return providerComment; }
    public void setProviderComment(String providerComment) { this.providerComment = providerComment; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public Integer getDeviceCountPerAccountLimit() { return deviceCountPerAccountLimit; }
    public void setDeviceCountPerAccountLimit(Integer limit) { this.deviceCountPerAccountLimit = limit; }
    public String getAuthkey() { return authkey; }
    public void setAuthkey(String authkey) { this.authkey = authkey; }
    public boolean isAllowDeviceSubscription() { return allowDeviceSubscription; }
    public void setAllowDeviceSubscription(boolean allow) { this.allowDeviceSubscription = allow; }
    public boolean isAllowQuickDeviceBind() { return allowQuickDeviceBind; }
    public void setAllowQuickDeviceBind(boolean allow) { this.allowQuickDeviceBind = allow; }
    public boolean isEnableStrictSecurity() { return enableStrictSecurity; }
    public void setEnableStrictSecurity(boolean enable) { this.enableStrictSecurity = enable; }
    public boolean isProviderChangeAllowed() { return providerChangeAllowed; }
    public void setProviderChangeAllowed(boolean allowed) { this.providerChangeAllowed = allowed; }
    public boolean isFlussonicAuthEnabled() { return flussonicAuthEnabled; }
    public void setFlussonicAuthEnabled(boolean enabled) { this.flussonicAuthEnabled = enabled; }
    public CasConfig getDefaultCasConfig() { return defaultCasConfig; }
    public void setDefaultCasConfig(CasConfig defaultCasConfig) { this.defaultCasConfig = defaultCasConfig; }
    public MediaServer.MediaType getDefaultMediaType() { return defaultMediaType; }
    public void setDefaultMediaType(MediaServer.MediaType type) { this.defaultMediaType = type; }
    public MediaServer.MediaType getDefaultDvrMediaType() { return defaultDvrMediaType; }
    public void setDefaultDvrMediaType(MediaServer.MediaType type) { this.defaultDvrMediaType = type; }
    public Tarif getFreeChannelsTarif() { return freeChannelsTarif; }
    public void setFreeChannelsTarif(Tarif freeChannelsTarif) { this.freeChannelsTarif = freeChannelsTarif; }
    public ProvisioningScheme getProvisioningScheme() { return provisioningScheme; }
    public void setProvisioningScheme(ProvisioningScheme scheme) { this.provisioningScheme = scheme; }
    public Long getPrivateKeyId() { return privateKeyId; }
    public void setPrivateKeyId(Long privateKeyId) { this.privateKeyId = privateKeyId; }
    public Long getPublicKeyId() { return publicKeyId; }
    public void setPublicKeyId(Long publicKeyId) { this.publicKeyId = publicKeyId; }
    public List<ProviderDomain> getProviderDomains() { return providerDomains; }

    // The list setters refill the managed lists, as orphan removal needs (see Device).
    public void setProviderDomains(List<ProviderDomain> providerDomains) {
        // Clearing first marks the old items as orphans to delete on flush; a null argument throws
        // NullPointerException at addAll, after the list has already been emptied.
        this.providerDomains.clear();
        // The items are not given this provider as their back-reference here, so each item's
        // provider must be set before saving, or its foreign key is not written.
        this.providerDomains.addAll(providerDomains);
    }

    public List<ProviderNetwork> getProviderNetworks() { return providerNetworks; }

    public void setProviderNetworks(List<ProviderNetwork> providerNetworks) {
        // Passing the very list returned by getProviderNetworks empties the source as well, so the
        // result is an empty list; always pass a separate list.
        this.providerNetworks.clear();
        this.providerNetworks.addAll(providerNetworks);
    }

    public List<ProviderFreeChannel> getProviderFreeChannelsItems() { return providerFreeChannelsItems; }

    public void setProviderFreeChannelsItems(List<ProviderFreeChannel> items) {
        // An item that is in both the old and the new list is removed and then added back to the
        // same managed list, so at flush it is still present and is not deleted as an orphan.
        this.providerFreeChannelsItems.clear();
        this.providerFreeChannelsItems.addAll(items);
    }

    /**
     * Authorities of a provider API client.
     */
    @JsonIgnore
    public List<Role> getRoles() {
        // Returns the same single role for every provider as an immutable list; @JsonIgnore keeps
        // it out of JSON output.
        return Collections.singletonList(Role.ROLE_PROVIDER_API);
    }

    @Override
    public String toString() {
        // Prints only the id and the name, so the child lists and linked entities are not walked.
        return "Provider{id=" + id + ", providerName='" + providerName + "'}";
    }

    // Same id-only equality as Channel.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the classes must match exactly, an instance of a subclass never equals a plain
        // Provider.
        if (o == null || getClass() != o.getClass()) return false;
        // Two unsaved providers both have a null id, so Objects.equals makes them equal to each
        // other.
        return Objects.equals(id, ((Provider) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the id in an array: a null id gives 31 and id 5 gives 31 + 5 = 36, so
        // the hash changes when persist assigns the id.
        return Objects.hash(id);
    }
}
