/*
 * Each row ties one provider to a pair of key ids and a time; all four columns are required, so a
 * row cannot be saved half-filled. Ids come from provider_key_history_id_seq.
 */
package ru.elrinex.middleware.model.provider_key;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Provider;

/**
 * One key pair a provider had: ids of the private and public key in file_store, and when the pair
 * was made (the time the row is created).
 */
@Entity
public class ProviderKeyHistory {

    /**
     * Null until persist, when the next sequence value is taken.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "provider_key_history_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Long id;

    /**
     * Many rows may point at one provider.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Provider provider;

    /**
     * Plain numbers, not relations, so loading a row never fetches the keys themselves.
     */
    @Column(nullable = false)
    protected Long privateKeyId;

    /**
     * Same rule as privateKeyId: required, and only a number.
     */
    @Column(nullable = false)
    protected Long publicKeyId;

    /**
     * Set to new Date() at construction; a loaded row gets the stored value instead, and
     * setChanged overrides it before persist.
     */
    @Column(nullable = false)
    protected Date changed = new Date();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Long getPrivateKeyId() {
        return privateKeyId;
    }

    public void setPrivateKeyId(Long privateKeyId) {
        this.privateKeyId = privateKeyId;
    }

    public Long getPublicKeyId() {
        return publicKeyId;
    }

    public void setPublicKeyId(Long publicKeyId) {
        this.publicKeyId = publicKeyId;
    }

    /**
     * Returns the stored Date itself, so changing it changes the entity's value.
     */
    public Date getChanged() {
        return changed;
    }

    public void setChanged(Date changed) {
        this.changed = changed;
    }
}
