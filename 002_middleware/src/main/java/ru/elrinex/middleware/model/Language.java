/*
 * Maps a row of table language holding one language code; Jackson writes each instance once with
 * an integer object id and writes repeated occurrences as that id.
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

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Interface language of devices, by ISO 639-1 code.
 */
@Entity
@Table(name = "language")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Language {
    /**
     * Null until persist; Hibernate then draws the value from sequence language_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "language_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required by the column definition; the code is stored exactly as given, with no validation
     * against a list of codes here.
     */
    @Column(nullable = false)
    protected String code;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }

    @Override
    public String toString() {
        // Prints only the id and the code.
        return "Language{id=" + id + ", code='" + code + "'}";
    }
}
