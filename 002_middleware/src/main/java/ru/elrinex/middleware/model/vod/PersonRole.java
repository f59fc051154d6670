/*
 * Maps a cached JPA entity for a named person role with a sequence-generated id. The second-level
 * cache uses nonstrict read-write, so readers may briefly see a stale name after an update.
 * equalsByIdAndName is a separate comparison; equals is not overridden, so collections still
 * compare roles by reference.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Role of a person in a VoD content, e.g. "Actor" or a crew job.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class PersonRole {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "person_role_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Not null, so a role built with the no-argument constructor must get a name before it is
     * saved.
     */
    @Column(nullable = false)
    protected String name;

    /**
     * No-argument constructor that JPA needs to create instances when loading rows.
     */
    public PersonRole() {
    }

    public PersonRole(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same id and name; two unsaved roles of one name match, so one role of a request is saved
     * once. Null gives false.
     */
    public boolean equalsByIdAndName(PersonRole other) {
        // Objects.equals treats two null ids as equal, so new PersonRole("Actor") twice gives
        // true. A saved role with id 5 against an unsaved "Actor" gives false.
        return other != null && Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public String toString() {
        return "PersonRole{id=" + id + ", name='" + name + "'}";
    }
}
