/*
 * Maps one entry of VOD content: a required URL, a caption, an item type and a position, linked
 * both to the content and to a group within it. The contentGroup field owns the foreign key behind
 * VodContentGroup.items. An item therefore joins a group only when this field is set, and adding
 * it to the group's list alone stores nothing.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class VodContentItem {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_content_item_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Orders items within a group when the group's items list is loaded.
     */
    protected Integer position;

    @ManyToOne
    protected VodContent content;

    /**
     * Dropping the item from its group's items list deletes it on flush, because that side has
     * orphan removal. Setting this field to null only stores a null group.
     */
    @ManyToOne
    protected VodContentGroup contentGroup;

    /**
     * Mapped NOT NULL, so persisting an item without a URL fails.
     */
    @Column(nullable = false)
    protected String url;

    @ManyToOne
    protected VodContentItemType itemType;

    protected String caption;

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

    public VodContent getContent() {
        return content;
    }

    public void setContent(VodContent content) {
        this.content = content;
    }

    public VodContentGroup getContentGroup() {
        return contentGroup;
    }

    public void setContentGroup(VodContentGroup contentGroup) {
        this.contentGroup = contentGroup;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VodContentItemType getItemType() {
        return itemType;
    }

    public void setItemType(VodContentItemType itemType) {
        this.itemType = itemType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public String toString() {
        return "VodContentItem{" +
                "id=" + id +
                ", caption='" + caption + '\'' +
                '}';
    }

    public interface FullView {}

}
