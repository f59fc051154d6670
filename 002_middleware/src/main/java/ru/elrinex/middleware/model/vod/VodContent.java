/*
 * Maps a cached JPA entity for one catalogue title: descriptive columns, external ids, optional
 * links to an image, an age group and a category, and four collections. Tags are shared through a
 * join table. Items, groups and person links point back through their own content or vodContent
 * field, so each child must have that field set before saving, or its link to this title is not
 * written. Items and groups come back sorted by position, and the setters of the three child lists
 * refill them rather than swap them.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.EnabledEntity;
import ru.elrinex.middleware.model.Image;

/**
 * A film or series of the VoD catalogue. Its items, groups (seasons, episodes) and person links
 * are owned by it: saved and deleted with it, and one dropped from the list is deleted. They are
 * written to JSON only under FullView.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class VodContent implements EnabledEntity {

    /**
     * Null for a new title until Hibernate draws it from vod_content_id_seq on persist, so
     * toString shows id=null before then.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_content_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Required, while originalName and description may be null.
     */
    @Column(nullable = false)
    protected String name;

    @Column
    protected String originalName;

    /**
     * Mapped to Hibernate's text type, so long descriptions are not bound to a varchar length.
     */
    @Column
    @Type(type = "text")
    protected String description;

    @Column
    protected Integer year;

    // Minutes.
    @Column
    protected Integer duration;

    /**
     * Primitive boolean, so a new instance starts disabled and the column never holds null.
     */
    @Column(nullable = false)
    protected boolean enabled;

    @Column
    protected Integer viewMode;

    // IMDb ids are text, e.g. "tt0111161".
    @Column
    protected String imdbId;

    /**
     * Numeric, unlike imdbId, and nullable.
     */
    @Column
    protected Integer kinopoiskId;

    @Column
    protected Integer tmdbId;

    /**
     * Optional many-to-one links without cascade, so the referenced image, age group and category
     * must already be persisted.
     */
    @ManyToOne
    @JoinColumn
    protected Image image;

    @ManyToOne
    @JoinColumn
    protected AgeGroup ageGroup;

    @ManyToOne
    @JoinColumn
    protected VodContentCategory category;

    /**
     * Shared tags through vod_content_tag with no cascade and no orphan removal, so dropping a tag
     * deletes only the join row.
     */
    @ManyToMany
    @JoinTable(name = "vod_content_tag",
            joinColumns = @JoinColumn(name = "vod_content_id"),
            inverseJoinColumns = @JoinColumn(name = "tag_id"))
    @JsonView(FullView.class)
    protected List<Tag> tags = new ArrayList<>();

    /**
     * Children reference this side through a field named content, unlike groups and person links,
     * which use vodContent. The database sorts items by position when loading.
     */
    @OneToMany(mappedBy = "content", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("position ASC")
    @JsonView(FullView.class)
    protected List<VodContentItem> items = new ArrayList<>();

    /**
     * Ordered by position on load. Reordering the in-memory list is not written back, so change
     * position values to reorder.
     */
    @OneToMany(mappedBy = "vodContent", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("position ASC")
    @JsonView(FullView.class)
    protected List<VodContentGroup> groups = new ArrayList<>();

    @OneToMany(mappedBy = "vodContent", cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonView(FullView.class)
    protected List<VodContentPersonLink> personLinks = new ArrayList<>();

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

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getViewMode() {
        return viewMode;
    }

    public void setViewMode(Integer viewMode) {
        this.viewMode = viewMode;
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

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public AgeGroup getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(AgeGroup ageGroup) {
        this.ageGroup = ageGroup;
    }

    public VodContentCategory getCategory() {
        return category;
    }

    public void setCategory(VodContentCategory category) {
        this.category = category;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Unlike the owned lists, tags are replaced by reference, since no orphan removal is tied to
     * them.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<VodContentItem> getItems() {
        return items;
    }

    // The owned lists are refilled in place, as orphan removal needs the same collection.
    public void setItems(List<VodContentItem> items) {
        // Clearing first drops children missing from the new list, and orphan removal deletes them
        // on flush. A null argument throws from addAll after the list has already been cleared.
        this.items.clear();
        this.items.addAll(items);
    }

    public List<VodContentGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<VodContentGroup> groups) {
        // Same in-place refill as setItems; groups left out are deleted on flush.
        this.groups.clear();
        this.groups.addAll(groups);
    }

    public List<VodContentPersonLink> getPersonLinks() {
        return personLinks;
    }

    public void setPersonLinks(List<VodContentPersonLink> personLinks) {
        // Same pattern; links absent from the argument are deleted on flush.
        this.personLinks.clear();
        this.personLinks.addAll(personLinks);
    }

    @Override
    public String toString() {
        // Prints only id and name, so logging never loads the lazy collections.
        return "VodContent{id=" + id + ", name='" + name + "'}";
    }

    public interface FullView {}
}
