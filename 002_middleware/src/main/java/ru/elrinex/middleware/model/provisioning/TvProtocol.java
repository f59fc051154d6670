/*
 * Maps a JPA entity for one TV protocol entry with a sequence-generated id. The type enum is
 * required and stored by name. All three URL columns are nullable, so the schema does not tie
 * jsonapi to serverUrl or m3u to m3uUrl. Whoever fills the entity has to keep that pairing.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * One protocol entry of a scheme's tv_protocols: jsonapi needs serverUrl, m3u needs m3uUrl.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class TvProtocol {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "tv_protocol_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Stored as "jsonapi" or "m3u"; any other string in the column fails when the row loads.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    protected TvProtocolType type;

    /**
     * Nullable, so an m3u entry can leave it empty.
     */
    @Column
    protected String serverUrl;

    /**
     * Nullable, so a jsonapi entry can leave it empty.
     */
    @Column
    protected String m3uUrl;

    /**
     * Optional for either type; no constraint ties it to type.
     */
    @Column
    protected String epgUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TvProtocolType getType() {
        return type;
    }

    public void setType(TvProtocolType type) {
        this.type = type;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getM3uUrl() {
        return m3uUrl;
    }

    public void setM3uUrl(String m3uUrl) {
        this.m3uUrl = m3uUrl;
    }

    public String getEpgUrl() {
        return epgUrl;
    }

    public void setEpgUrl(String epgUrl) {
        this.epgUrl = epgUrl;
    }
}
