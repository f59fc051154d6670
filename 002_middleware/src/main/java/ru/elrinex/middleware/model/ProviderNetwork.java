/*
 * Maps a row of table provider_network, holding one network of one provider; the row is owned by
 * Provider.providerNetworks and is saved and removed with it. Unlike the domain and free-channel
 * child classes, it is Serializable and defines equality by id.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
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

/**
 * Network (CIDR, e.g. 10.0.0.0/8) whose addresses are matched to a provider.
 */
@Entity
@Table(name = "provider_network")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ProviderNetwork implements Serializable {
    /**
     * Null until persist, then drawn from sequence provider_network_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provider_network_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required; the CIDR text is stored as given, with no parsing or range check in this class.
     */
    @Column(nullable = false)
    protected String network;
    /**
     * Owning side of Provider.providerNetworks: this field, not the list, writes the foreign key,
     * so set it to the provider whose list holds this network.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Provider provider;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }

    @Override
    public String toString() {
        return "ProviderNetwork{id=" + id + ", network='" + network + "'}";
    }

    // Same id-only equality as Channel.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // All unsaved networks have a null id and are therefore equal to each other, so two new
        // networks placed in a HashSet collapse into a single entry.
        return Objects.equals(id, ((ProviderNetwork) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 31 and id 7 to 38, so a network added to a hash-based set before
        // persist must be removed and re-added after the id is assigned.
        return Objects.hash(id);
    }
}
