/*
 * Base for objects kept in a search index: it holds a string uid that goes into the JSON and a
 * list of index suffixes that is kept out of it; subclasses add their own fields and may derive
 * the uid.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of a search index, identified by its uid; documents with index suffixes are kept in
 * the indexes named by the index plus each suffix.
 */
public class ElasticDocument {
    private String uid;
    /**
     * Kept out of the JSON together with its getter; it starts as an empty list, so
     * hasIndexSuffixes is false until suffixes are set.
     */
    @JsonIgnore
    private List<String> indexSuffixes = new ArrayList<>();

    public ElasticDocument() {
    }

    public ElasticDocument(String uid) {
        this.uid = uid;
    }

    /**
     * An id of 7 gives the uid "7"; a null id gives "null", as String.valueOf does.
     */
    public ElasticDocument(Integer id) {
        this(String.valueOf(id));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @JsonIgnore
    public List<String> getIndexSuffixes() {
        return indexSuffixes;
    }

    public void setIndexSuffixes(List<String> indexSuffixes) {
        this.indexSuffixes = indexSuffixes;
    }

    /**
     * Both null, which the setter accepts, and an empty list count as having no suffixes.
     */
    public boolean hasIndexSuffixes() {
        return indexSuffixes != null && !indexSuffixes.isEmpty();
    }
}
