/*
 * Maps a JPA entity for one web application entry, keyed by a sequence-generated id. Name and url
 * are required columns, while apiType may be null when the entry names no API. The enum is stored
 * by constant name.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * A web application listed in a scheme's webapps element.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class WebAppItem {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "web_app_item_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Not null, so a nameless entry fails at insert.
     */
    @Column(nullable = false)
    protected String name;

    /**
     * Not null; stored as given, with no format check in this class.
     */
    @Column(nullable = false)
    protected String url;

    /**
     * Nullable. Holds "tvip" or "html5", so any other string in the column fails when the row
     * loads.
     */
    @Enumerated(EnumType.STRING)
    @Column
    protected WebApplicationApiType apiType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WebApplicationApiType getApiType() {
        return apiType;
    }

    public void setApiType(WebApplicationApiType apiType) {
        this.apiType = apiType;
    }
}
