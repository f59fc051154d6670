/*
 * Maps a row of table tarif_tag, which is a named, ordered group of tarifs that can be switched
 * off and may be tied to one provider. The flags and the position are primitives, so a fresh tag
 * is enabled, not main, and at position 0. Jackson writes each tag once with an integer object id
 * and writes repeated occurrences as that id.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.annotation.FilterSpecific;

/**
 * Group of tarifs, ordered by position. Tarifs of a main tag may allow additional tarifs.
 */
@Entity
@Table(name = "tarif_tag")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class TarifTag implements Serializable {
    /**
     * Null until persist, then drawn from sequence tarif_tag_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "tarif_tag_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String name;
    /**
     * Sort key held as an int that starts at 0, so a new tag sorts alongside any others at 0 until
     * its position is set.
     */
    @Column(nullable = false)
    protected int position;
    @Column(nullable = false)
    protected boolean enabled = true;
    /**
     * A primitive that starts at false, so a new tag is not main until this is set.
     */
    @Column(nullable = false)
    protected boolean main;
    /**
     * Optional link: the join column allows null, so a tag may stand without any provider.
     */
    @ManyToOne
    @JoinColumn
    @FilterSpecific(excludeRoles = Role.ROLE_GLOBAL_ADMIN)
    protected Provider provider;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isMain() { return main; }
    public void setMain(boolean main) { this.main = main; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }

    @Override
    public String toString() {
        // Prints only the id and the name.
        return "TarifTag{id=" + id + ", name='" + name + "'}";
    }
}
