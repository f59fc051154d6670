/*
 * Maps a row of table provider_domain, which holds one domain name of one provider; Provider keeps
 * these in a list and saves or deletes them together with itself.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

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
 * Domain name by which requests are matched to a provider.
 */
@Entity
@Table(name = "provider_domain")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ProviderDomain {
    /**
     * Null until persist, then drawn from sequence provider_domain_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provider_domain_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required; stored as given, with no normalisation such as lower-casing in this class.
     */
    @Column(nullable = false)
    protected String domain;
    /**
     * Owning side of Provider.providerDomains: this field, not the list, writes the foreign key,
     * so it must be set for the domain to be linked, and the join column forbids null.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Provider provider;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }

    @Override
    public String toString() {
        // Omits the provider and prints only the id and the domain.
        return "ProviderDomain{id=" + id + ", domain='" + domain + "'}";
    }
}
