/*
 * A persisted VoD category entity holding a required name, an optional shared logo Image and a
 * position. Its content list is the inverse side of the link that each VodContent holds through
 * its category field. Hibernate keeps it in the second-level cache with the nonstrict read-write
 * strategy. In one JSON document, a category met again after its first occurrence is written as a
 * generated integer id instead of in full.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Image;

/**
 * VoD category, shown in position order. Its content is never written to JSON.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class VodContentCategory {

    /**
     * Ids come from the database sequence vod_content_category_id_seq through Hibernate's enhanced
     * sequence generator; no increment size is given, so the generator's default applies.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_content_category_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Mapped as a NOT NULL column, so a category needs a name before it is saved; logo and
     * position may stay null.
     */
    @Column(nullable = false)
    protected String name;

    /**
     * Many categories may point at one Image; the join column holds that image's id.
     */
    @ManyToOne
    @JoinColumn
    protected Image logo;

    @Column
    protected Integer position;

    /**
     * VodContent owns this association, so adding to or removing from this list alone writes
     * nothing to the database; it starts as an empty list, not null.
     */
    @JsonIgnore
    @OneToMany(mappedBy = "category")
    protected List<VodContent> content = new ArrayList<>();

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

    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public List<VodContent> getContent() {
        return content;
    }

    public void setContent(List<VodContent> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints only id and name, so logging a category never touches the lazily loaded content
        // list.
        return "VodContentCategory{id=" + id + ", name='" + name + "'}";
    }
}
