/*
 * Stores one lookup row that ties a TMS object id (tmsId) and an entity category name (tmsEntity)
 * to identifiers from another system (externalTmsId and externalTmsUniqueId). All four of these
 * columns are declared non-null. The entityObject field is transient, so Hibernate neither saves
 * nor loads it: it stays null on a freshly loaded row until a caller sets the resolved object.
 * Access is through plain getters and setters only, and Jackson writes repeated references to the
 * same instance as integer ids.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.annotation.FilterSpecific;

/**
 * The ability to search for a TMS entity object by an arbitrary external key.
 * Comprises 3 entities: abstract entity category / external ID (in another application) / ID of a specific object within
 * the big flat address space in TMS.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@SuppressWarnings({"PMD.UnusedPrivateField", "PMD.SingularField"})
public class TmsImportIdMap {

    // Ids come from the tms_import_id_map_id_seq sequence and stay null until the row is
    // persisted.
    @Id
    @GenericGenerator(name = "pk_sequence",
                      strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
                      parameters = {@Parameter(name = "sequence_name",
                                               value = "tms_import_id_map_id_seq")})
    @GeneratedValue(generator = "pk_sequence", strategy = GenerationType.SEQUENCE)
    @FilterSpecific(excludeRoles = Role.ROLE_GLOBAL_ADMIN)
    protected Integer id;
    // The Long wrapper lets a null reach the entity in memory, even though each of these four
    // columns is declared non-null in the schema.
    @Column(nullable = false)
    protected Long externalTmsId;
    @Column(nullable = false)
    protected Long tmsId;
    @Column(nullable = false)
    protected String tmsEntity;
    @Column(nullable = false)
    protected String externalTmsUniqueId;

    /**
     * Resolved entity object; not persisted.
     */
    @Transient
    protected Object entityObject;

    public Object getEntityObject() { return entityObject; }

    public void setEntityObject(Object entityObject) {
        this.entityObject = entityObject;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getExternalTmsId() {
        return externalTmsId;
    }

    public void setExternalTmsId(Long externalTmsId) {
        this.externalTmsId = externalTmsId;
    }

    public Long getTmsId() {
        return tmsId;
    }

    public void setTmsId(Long tmsId) {
        this.tmsId = tmsId;
    }

    public String getTmsEntity() {
        return tmsEntity;
    }

    public void setTmsEntity(String tmsEntity) {
        this.tmsEntity = tmsEntity;
    }

    public String getExternalTmsUniqueId() {
        return externalTmsUniqueId;
    }

    public void setExternalTmsUniqueId(String externalTmsUniqueId) {
        this.externalTmsUniqueId = externalTmsUniqueId;
    }
}
