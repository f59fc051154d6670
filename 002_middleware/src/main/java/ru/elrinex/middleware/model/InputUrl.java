/*
 * Maps a row of table input_url that ties one source URL to its channel; through the many-to-one
 * link a single channel may own several such rows.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Source stream URL of a channel (e.g. udp://...), the name being the URL.
 */
@Entity
@Table(name = "input_url")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class InputUrl {
    /**
     * Null until persist, then taken by Hibernate from sequence input_url_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "input_url_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Marked not null; the URL text is stored as given, with no parsing or checking in this class.
     */
    @Column(nullable = false)
    protected String name;
    /**
     * Owning side of the link, so this field writes the foreign key; because the join column is
     * not null, it must be set before the row is saved.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Channel channel;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Channel getChannel() { return channel; }
    public void setChannel(Channel channel) { this.channel = channel; }

    @Override
    public String toString() {
        // Omits the channel and prints only the id and the URL.
        return "InputUrl{id=" + id + ", name='" + name + "'}";
    }
}
