/*
 * Persists one kind of conditional access system as a row of cas_type, with a required name and an
 * optional caption. Jackson writes repeated references to the same instance within one
 * serialization as a generated integer instead of the whole object.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Kind of conditional access system; name is its key, caption its label.
 */
@Entity
@Table(name = "cas_type")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class CasType implements Serializable {
    /**
     * Filled by Hibernate from the cas_type_id_seq database sequence when the entity is persisted,
     * so it stays null on a new instance until then.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "cas_type_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    @Column
    protected String caption;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    /**
     * Leaves out caption, so two types with the same id and name print alike.
     */
    @Override
    public String toString() {
        return "CasType{id=" + id + ", name='" + name + "'}";
    }
}
