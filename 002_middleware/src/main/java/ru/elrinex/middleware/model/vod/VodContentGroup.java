/*
 * Models a node in a tree of groups within VOD content. A group may point to a parent, holds
 * ordered child groups and ordered items, and carries a caption, long description, remark and
 * poster. Both lists are inverse sides: the foreign keys live in the child's parentGroup and the
 * item's contentGroup, so a link is stored only when those fields are set. Jackson's integer
 * object ids let the parent/child cycle serialize, with each group written once and then referred
 * to by its number.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import ru.elrinex.middleware.model.Image;

@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class VodContentGroup {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_content_group_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    protected Integer position;

    @ManyToOne
    protected VodContentGroup parentGroup;

    /**
     * Cascade ALL persists and deletes children along with this group, but there is no orphan
     * removal, so taking a child out of this list leaves its row in place.
     */
    @OneToMany(mappedBy = "parentGroup", cascade = CascadeType.ALL)
    @OrderBy("position ASC")
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<VodContentGroup> childGroups = new ArrayList<>();

    @ManyToOne
    protected VodContent vodContent;

    protected String caption;

    @Type(type = "text")
    protected String description;

    protected String remark;

    @ManyToOne
    protected Image poster;

    /**
     * Orphan removal deletes an item's row on flush once the item is dropped from this list,
     * unlike childGroups.
     */
    @OneToMany(mappedBy = "contentGroup", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("position ASC")
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<VodContentItem> items = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public VodContentGroup getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(VodContentGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public List<VodContentGroup> getChildGroups() {
        return childGroups;
    }

    public void setChildGroups(List<VodContentGroup> childGroups) {
        // Copies into the existing list, so the caller's list is never held. Passing
        // getChildGroups() itself empties it, because the clear runs first, and a null argument
        // throws after the clear.
        this.childGroups.clear();
        this.childGroups.addAll(childGroups);
    }

    public VodContent getVodContent() {
        return vodContent;
    }

    public void setVodContent(VodContent vodContent) {
        this.vodContent = vodContent;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Image getPoster() {
        return poster;
    }

    public void setPoster(Image poster) {
        this.poster = poster;
    }

    public List<VodContentItem> getItems() {
        return items;
    }

    public void setItems(List<VodContentItem> items) {
        // Refilling keeps the same list instance, which matters because Hibernate rejects an
        // entity whose orphan-removal collection was replaced by a new object. Items removed by
        // the clear are deleted on flush.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public String toString() {
        return "VodContentGroup{" +
                "id=" + id +
                ", caption='" + caption + '\'' +
                '}';
    }

    public interface FullView {}

}
