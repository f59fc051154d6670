/*
 * Maps a row of table scrambler: an address plus a password that is stored in the database but
 * left out of both JSON and toString.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Stream scrambler known by its address; password is its billing client password.
 */
@Entity
@Table(name = "scrambler")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Scrambler {
    /**
     * Null until persist, then drawn from sequence scrambler_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "scrambler_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required; the address is stored as text, with no format check in this class.
     */
    @Column(nullable = false)
    protected String ipaddr;
    @Column
    @JsonIgnore
    protected String password;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getIpaddr() { return ipaddr; }
    public void setIpaddr(String ipaddr) { this.ipaddr = ipaddr; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    @Override
    public String toString() {
        // Prints the address but never the password.
        return "Scrambler{id=" + id + ", ipaddr='" + ipaddr + "'}";
    }
}
