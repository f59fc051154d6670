/*
 * Maps a person as a JPA entity with a sequence-generated key, a required full name, optional ids
 * from IMDb, Kinopoisk and TMDb, and a many-to-one link to an Image used as the photo. Jackson
 * tags each serialized instance with an integer object id, so a person reached twice in one JSON
 * graph is written in full once and then only as that number. Instances go into Hibernate's
 * second-level cache without locking, so a read right after an update may briefly see the old
 * state.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.gxt.shared.annotation.ImageEntityField;
import ru.elrinex.middleware.model.Image;

@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(uniqueConstraints = {
        @UniqueConstraint(columnNames = {"imdb_id"}),
        @UniqueConstraint(columnNames = {"kinopoisk_id"})
})
public class Person {

    // Null until the entity is persisted; Hibernate then draws the value from the person_id_seq
    // database sequence.
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "person_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    @Column(nullable = false)
    protected String fullname;

    // IMDb ids are text, e.g. "nm0000151".
    @Column(unique = true)
    protected String imdbId;

    // Unique like imdbId, so no two persons can share a Kinopoisk id; tmdbId below has no such
    // constraint.
    @Column(unique = true)
    protected Integer kinopoiskId;

    @Column
    protected Integer tmdbId;

    @ManyToOne
    @JoinColumn
    @ImageEntityField
    protected Image photo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public Integer getKinopoiskId() {
        return kinopoiskId;
    }

    public void setKinopoiskId(Integer kinopoiskId) {
        this.kinopoiskId = kinopoiskId;
    }

    public Integer getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(Integer tmdbId) {
        this.tmdbId = tmdbId;
    }

    public Image getPhoto() {
        return photo;
    }

    public void setPhoto(Image photo) {
        this.photo = photo;
    }

    /**
     * Same id and IMDb id; two unsaved persons without an IMDb id match. Null gives false.
     */
    public boolean equalsByIdAndImdbId(Person other) {
        // Objects.equals counts two null ids, or two null IMDb ids, as equal. A saved person with
        // id 7 never matches an unsaved copy with a null id, even when both have the same IMDb id.
        return other != null && Objects.equals(id, other.id) && Objects.equals(imdbId, other.imdbId);
    }


    @Override
    public String toString() {
        // Only id and fullname are printed, so the photo and the external ids are left out.
        return "Person{" +
                "id=" + id +
                ", fullname='" + fullname + '\'' +
                '}';
    }
    public interface FullView {}

}
