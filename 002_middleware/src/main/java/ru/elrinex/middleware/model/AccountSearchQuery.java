/*
 * JPA entity mapped to account_search_query. Each row links one required account to one required
 * query string, with an optional updated time. Ids come from account_search_query_id_seq through
 * Hibernate's enhanced sequence generator. JsonIdentityInfo with IntSequenceGenerator writes each
 * object in full the first time it appears in a JSON document and as a number on later references.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Date;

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
 * Search query an account has made, kept for its search history.
 */
@Entity
@Table(name = "account_search_query")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class AccountSearchQuery {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "account_search_query_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Account account;
    @Column(nullable = false)
    protected String value;
    /**
     * Nullable. Nothing in this class sets it, so the caller supplies the time.
     */
    @Column
    protected Date updated;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Date getUpdated() { return updated; }
    public void setUpdated(Date updated) { this.updated = updated; }

    @Override
    public String toString() {
        // Prints only id and value, so the account relation is not touched when logging.
        return "AccountSearchQuery{id=" + id + ", value='" + value + "'}";
    }
}
