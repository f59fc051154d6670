/*
 * JPA entity for cas_server rows, with a required name, optional remoteAddress and authKey
 * strings, and an enabled flag. Ids come from cas_server_id_seq. Equality and hash use the exact
 * runtime class and the id, matching CasConfig.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Key server of a conditional access system; it calls in with authKey from remoteAddress.
 */
@Entity
@Table(name = "cas_server")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class CasServer {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "cas_server_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    @Column
    protected String remoteAddress;
    /**
     * Stored and returned as given. toString leaves it out.
     */
    @Column
    protected String authKey;
    /**
     * A NOT NULL column. A new server starts enabled.
     */
    @Column(nullable = false)
    protected boolean enabled = true;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRemoteAddress() { return remoteAddress; }
    public void setRemoteAddress(String remoteAddress) { this.remoteAddress = remoteAddress; }
    public String getAuthKey() { return authKey; }
    public void setAuthKey(String authKey) { this.authKey = authKey; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public String toString() {
        return "CasServer{id=" + id + ", name='" + name + "'}";
    }

    // Id-only equality: the set of subscribed servers holds each server once, whichever copy subscribed.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Unsaved servers all have a null id, so any two of them count as equal.
        return Objects.equals(id, ((CasServer) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hash returns 31 + id.hashCode(). For id 7 that gives 38, and for a null id it
        // gives 31.
        return Objects.hash(id);
    }
}
