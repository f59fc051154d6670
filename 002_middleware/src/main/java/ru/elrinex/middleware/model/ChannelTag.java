/*
 * Maps a named channel group to channel_tag and exposes the two many-to-many links that point at
 * it from Tarif and Channel. Both lists are inverse sides: Tarif.channelTags and Channel.tags own
 * the join tables, so adding to these lists alone writes nothing to the database. Equality and
 * hashing rest on the id only.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
 * Channel group; tarifs grant their subscribers the channels of their tags.
 */
@Entity
@Table(name = "channel_tag")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ChannelTag {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "channel_tag_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    /**
     * Hidden from JSON so that serializing a tag does not walk back through its tarifs and their
     * tags.
     */
    @ManyToMany(mappedBy = "channelTags")
    @JsonIgnore
    protected List<Tarif> tarifs = new ArrayList<>();
    @ManyToMany(mappedBy = "tags")
    @JsonIgnore
    protected List<Channel> channels = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Tarif> getTarifs() { return tarifs; }
    public List<Channel> getChannels() { return channels; }

    @Override
    public String toString() {
        return "ChannelTag{id=" + id + ", name='" + name + "'}";
    }

    // Same id-only equality as Channel.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two unsaved tags both have a null id and therefore compare equal.
        return Objects.equals(id, ((ChannelTag) o).id);
    }

    @Override
    public int hashCode() {
        // Changes once the sequence assigns an id, and matches equals at every point.
        return Objects.hash(id);
    }
}
