/*
 * JPA entity for cas_config, with a required name and a required link to a CasType. The options
 * list is marked Transient, so JPA never reads or writes it. It starts empty and must be filled by
 * other code after loading. Equality needs the exact same runtime class and an equal id, so two
 * unsaved configs with null ids are equal to each other.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Configuration of a conditional access system of some type. Its options are loaded separately.
 */
@Entity
@Table(name = "cas_config")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class CasConfig implements Serializable {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "cas_config_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    @ManyToOne
    @JoinColumn(nullable = false)
    protected CasType casType;
    /**
     * Not a column or a join. getOptions returns the live list, and setOptions replaces the
     * reference outright, so a null passed in is kept as null.
     */
    @Transient
    protected List<CasConfigOption> options = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public CasType getCasType() { return casType; }
    public void setCasType(CasType casType) { this.casType = casType; }
    public List<CasConfigOption> getOptions() { return options; }
    public void setOptions(List<CasConfigOption> options) { this.options = options; }

    @Override
    public String toString() {
        return "CasConfig{id=" + id + ", name='" + name + "'}";
    }

    // Same id-only equality as Channel.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((CasConfig) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps id in a one-element array and returns 31 + id.hashCode(). For id 5
        // that gives 36, and for a null id it gives 31, which stays consistent with equals.
        return Objects.hash(id);
    }
}
