/*
 * Stores one server setting as a name and a text value in config_item, where the table keeps names
 * unique so each setting has at most one row. The two-argument constructor builds an unsaved item
 * whose id is later drawn from config_item_id_seq.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Named server setting stored as text.
 */
@Entity
@Table(name = "config_item", uniqueConstraints = @UniqueConstraint(columnNames = "name"))
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ConfigItem {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "config_item_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Covered by the unique constraint on name, so saving a second item with an existing name
     * fails at the database rather than adding a row.
     */
    @Column(nullable = false)
    protected String name;
    /**
     * Mapped as an unbounded text column, so values are not held to a default column length.
     */
    @Column
    @Type(type = "text")
    protected String value;

    public ConfigItem() {
    }

    public ConfigItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public interface FullView {
    }

    @Override
    public String toString() {
        return "ConfigItem{id=" + id + ", name='" + name + "'}";
    }
}
