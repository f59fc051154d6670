/*
 * Links a piece of VOD content to a person in a given role, using its own sequence id. Each row
 * holds one role, so a person who is both director and writer of the same content takes two rows.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class VodContentPersonLink {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_content_person_link_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    @ManyToOne
    protected VodContent vodContent;

    @ManyToOne
    protected Person person;

    /**
     * Uses the explicit column person_role_id instead of a name derived from the field name role.
     */
    @ManyToOne
    @JoinColumn(name = "person_role_id")
    protected PersonRole role;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public VodContent getVodContent() {
        return vodContent;
    }

    public void setVodContent(VodContent vodContent) {
        this.vodContent = vodContent;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public PersonRole getRole() {
        return role;
    }

    public void setRole(PersonRole personRole) {
        this.role = personRole;
    }

    @Override
    public String toString() {
        // Embeds the toString output of the content, the person and the role; for the person, that
        // is only its id and full name.
        return "VodContentPersonLink{" +
                "id=" + id +
                ", vodContent=" + vodContent +
                ", person=" + person +
                ", personRole=" + role +
                '}';
    }

    public interface FullView {}

}
