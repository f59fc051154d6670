/*
 * Describes one EPG source in epg_source: its name, optional URL, the protocol name used to import
 * it, an on-off flag, an optional time offset and an optional merge depth mode. Channels listed by
 * the source hang off it as EpgSourceChannel rows, and each of those may set its own offset.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.util.EpgMergeDepthMode;

/**
 * Source of EPG (e.g. an XMLTV URL) imported by the protocol named in epgSourceType.
 */
@Entity
@Table(name = "epg_source")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class EpgSource {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "epg_source_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String epgSourceName;
    /**
     * Nullable, unlike name and type.
     */
    @Column
    protected String epgSourceUrl;
    /**
     * A free-form string, not an enum, so any value is accepted at this level.
     */
    @Column(nullable = false)
    protected String epgSourceType;
    /**
     * New sources start active, and the no-argument constructor keeps this default.
     */
    @Column(nullable = false)
    protected boolean active = true;
    /**
     * A nullable Integer, so null ("no offset set") stays distinct from 0.
     */
    @Column
    protected Integer offsetMins;
    /**
     * Stored by constant name, so renaming an EpgMergeDepthMode constant leaves old rows
     * unreadable, while reordering constants does no harm; null is allowed.
     */
    @Column
    @Enumerated(EnumType.STRING)
    protected EpgMergeDepthMode epgMergeDepthMode;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getEpgSourceName() { return epgSourceName; }
    public void setEpgSourceName(String epgSourceName) { this.epgSourceName = epgSourceName; }
    public String getEpgSourceUrl() { return epgSourceUrl; }
    public void setEpgSourceUrl(String epgSourceUrl) { this.epgSourceUrl = epgSourceUrl; }
    public String getEpgSourceType() { return epgSourceType; }
    public void setEpgSourceType(String epgSourceType) { this.epgSourceType = epgSourceType; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public Integer getOffsetMins() { return offsetMins; }
    public void setOffsetMins(Integer offsetMins) { this.offsetMins = offsetMins; }
    public EpgMergeDepthMode getEpgMergeDepthMode() { return epgMergeDepthMode; }
    public void setEpgMergeDepthMode(EpgMergeDepthMode epgMergeDepthMode) { this.epgMergeDepthMode = epgMergeDepthMode; }

    public interface FullView {
    }

    @Override
    public String toString() {
        return "EpgSource{id=" + id + ", epgSourceName='" + epgSourceName + "'}";
    }
}
