/*
 * Maps one row of table image, which holds the picture's dimensions, its size and a file_store
 * reference. The class also serves as the ImageEntity exchanged with the GUI layer. Jackson writes
 * each Image in full the first time with an integer object id, and writes later occurrences as
 * that id alone. The copy constructor builds only a bare reference for linking an existing or
 * just-uploaded picture, so a caller must load or store the full row before width, height, size or
 * bytes exist on it.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;

/**
 * Picture whose bytes are kept in file_store under fileId. A freshly read or converted picture
 * also carries its bytes in image (not persisted); one loaded from the database does not. A
 * picture uploaded in the admin UI travels as sessionTmpKey until its entity is saved.
 */
@Entity
@Table(name = "image")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Image implements ImageEntity, Serializable {
    /**
     * Null until persist, when Hibernate draws the value from sequence image_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "image_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column
    protected Long fileId;
    @Column
    protected Integer width;
    @Column
    protected Integer height;
    // Size of the stored file in bytes.
    @Column
    protected Integer size;
    /**
     * Transient, so it is never written to the table and is null again on any instance reloaded
     * from the database.
     */
    @Transient
    protected String sessionTmpKey;
    /**
     * Neither persisted nor read from or written to JSON, so the bytes travel only through Java
     * calls; the setter and getter hand over the array itself, without copying it.
     */
    @Transient
    @JsonIgnore
    protected byte[] image;

    public Image() {
    }

    /**
     * Reference to the image an image field holds: its id, or its upload key when newly uploaded.
     */
    public Image(ImageEntity imageEntity) {
        // Only the id and the upload key are taken over; fileId, width, height, size and the bytes
        // all stay null on the new instance.
        this.id = imageEntity.getId();
        this.sessionTmpKey = imageEntity.getSessionTmpKey();
    }

    @Override
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Long getFileId() { return fileId; }
    public void setFileId(Long fileId) { this.fileId = fileId; }
    public Integer getWidth() { return width; }
    public void setWidth(Integer width) { this.width = width; }
    public Integer getHeight() { return height; }
    public void setHeight(Integer height) { this.height = height; }
    public Integer getSize() { return size; }
    public void setSize(Integer size) { this.size = size; }
    @Override
    public String getSessionTmpKey() { return sessionTmpKey; }
    public void setSessionTmpKey(String sessionTmpKey) { this.sessionTmpKey = sessionTmpKey; }
    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }

    @Override
    public String toString() {
        // Leaves out the bytes, the size and the upload key.
        return "Image{id=" + id + ", fileId=" + fileId + ", width=" + width + ", height=" + height + '}';
    }
}
