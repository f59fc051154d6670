/*
 * Maps a row of table report_date_channel_view; as mapped here, a row holds only its own id and a
 * required link to a channel.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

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
 * Report row of channel views per date.
 */
@Entity
@Table(name = "report_date_channel_view")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ReportDateChannelView {
    /**
     * Null until persist, then drawn from sequence report_date_channel_view_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "report_date_channel_view_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required by the not-null join column, so every row must name its channel before it is saved;
     * many rows may point at one channel.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Channel channel;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Channel getChannel() { return channel; }
    public void setChannel(Channel channel) { this.channel = channel; }

    @Override
    public String toString() {
        // Prints only the id, leaving out the channel.
        return "ReportDateChannelView{id=" + id + '}';
    }
}
