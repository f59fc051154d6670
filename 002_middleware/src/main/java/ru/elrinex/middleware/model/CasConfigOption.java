/*
 * JPA entity for cas_config_option: one name/value pair that belongs to a required CasConfig. The
 * back-reference is ignored by JSON, so a serialized option carries no config and no cycle can
 * form through it. There is no equals override, so copies of one row compare by identity.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * One name/value option of a CAS config.
 */
@Entity
@Table(name = "cas_config_option")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class CasConfigOption {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "cas_config_option_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * The owning side of the link: the foreign key lives in this table. The column is NOT NULL, so
     * casConfig must be set before the option is persisted.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    @JsonIgnore
    protected CasConfig casConfig;
    @Column(nullable = false)
    protected String name;
    /**
     * Nullable, unlike name, so an option may exist with no value.
     */
    @Column
    protected String value;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public CasConfig getCasConfig() { return casConfig; }
    public void setCasConfig(CasConfig casConfig) { this.casConfig = casConfig; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    @Override
    public String toString() {
        return "CasConfigOption{id=" + id + ", name='" + name + "'}";
    }
}
