/*
 * Maps a JPA entity that groups tags under a required name, with a sequence-generated id. Tags are
 * linked, not owned: the join table tag_list_tag holds the pairs, no cascade is set, and one tag
 * may sit in many lists.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Named list of VoD tags.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class TagList {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "tag_list_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    @Column(nullable = false)
    protected String name;

    /**
     * A List with no order column, so one tag may be linked twice, and insertion order is not kept
     * across reloads.
     */
    @ManyToMany
    @JoinTable(name = "tag_list_tag",
            joinColumns = @JoinColumn(name = "tag_list_id"),
            inverseJoinColumns = @JoinColumn(name = "tag_id"))
    protected List<Tag> tags = new ArrayList<>();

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

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Swaps the list reference; the caller's list becomes the managed collection.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
