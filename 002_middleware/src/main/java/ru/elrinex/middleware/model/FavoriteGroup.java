/*
 * Persists a named favourites group in favorite_group with a position that orders the groups, and
 * lists the channels that point at it. The channel list is the inverse side of Channel.favorites,
 * which owns the join table, so membership must be changed from the Channel side to be saved.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Group of favourite channels shown on devices, ordered by position.
 */
@Entity
@Table(name = "favorite_group")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class FavoriteGroup {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "favorite_group_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    /**
     * A primitive int, so a group built without a position gets 0, the same as any other group
     * never given one.
     */
    @Column(nullable = false)
    protected int position;
    /**
     * Hidden from JSON so that a group does not serialize its channels, which would lead back to
     * their groups.
     */
    @ManyToMany(mappedBy = "favorites")
    @JsonIgnore
    protected List<Channel> channels = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public List<Channel> getChannels() { return channels; }

    @Override
    public String toString() {
        return "FavoriteGroup{id=" + id + ", name='" + name + "'}";
    }
}
