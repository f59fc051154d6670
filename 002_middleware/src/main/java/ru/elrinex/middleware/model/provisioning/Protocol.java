/*
 * Maps a serializable JPA entity for one protocol entry with a sequence-generated id. The type
 * column is plain text rather than an enum, so any string is accepted, and matching it against
 * ProtocolType is left to callers. toString prints all three fields for logs.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Middleware protocol offered to devices: type holds a ProtocolType name, server the address.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Protocol implements Serializable {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "protocol_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Not null. Holds ProtocolType.getName values such as "tvip" or "jsonapi", not constant names
     * like "TVIP" or "JSON_API".
     */
    @Column(nullable = false)
    protected String type;

    /**
     * Nullable, so a protocol row may be saved without an address.
     */
    @Column
    protected String server;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String toString() {
        return "Protocol{id=" + id + ", type='" + type + "', server='" + server + "'}";
    }

    public interface FullView {}
}
