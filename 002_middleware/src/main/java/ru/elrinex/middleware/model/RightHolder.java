/*
 * Maps a row of table right_holder, which holds a required name and an optional free-text comment;
 * Jackson writes each instance once with an integer object id and writes repeated occurrences as
 * that id.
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
import org.hibernate.annotations.Type;

/**
 * Holder of the rights to channels.
 */
@Entity
@Table(name = "right_holder")
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class RightHolder {
    /**
     * Null until persist, then drawn from sequence right_holder_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "right_holder_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    /**
     * Required by the column definition and stored exactly as given.
     */
    @Column(nullable = false)
    protected String rightholderName;
    /**
     * The Hibernate text type maps the comment to a text column rather than the default varchar of
     * 255 characters; the value may be null.
     */
    @Column
    @Type(type = "text")
    protected String rightholderComment;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getRightholderName() { return rightholderName; }
    public void setRightholderName(String rightholderName) { this.rightholderName = rightholderName; }
    public String getRightholderComment() { return rightholderComment; }
    public void setRightholderComment(String rightholderComment) { this.rightholderComment = rightholderComment; }

    @Override
    public String toString() {
        // Leaves out the comment, which may be long, and prints only the id and the name.
        return "RightHolder{id=" + id + ", rightholderName='" + rightholderName + "'}";
    }
}
