/*
 * JPA entity for age_group rows, with a sequence id, a minimum age and a caption, both optional
 * columns. It is Serializable but declares no serialVersionUID, so the JVM computes one from the
 * class shape. There is no equals override, so copies compare by identity.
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
 * Age rating: the minimum age and its label, e.g. 16 and "16+".
 */
@Entity
@Table(name = "age_group")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class AgeGroup implements Serializable {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "age_group_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column
    protected Integer age;
    @Column
    protected String caption;

    public AgeGroup() {
    }

    /**
     * Leaves id null so that the sequence assigns it when the entity is persisted.
     */
    public AgeGroup(Integer age, String caption) {
        this.age = age;
        this.caption = caption;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    @Override
    public String toString() {
        // The caption is left out of the printed form.
        return "AgeGroup{id=" + id + ", age=" + age + '}';
    }
}
