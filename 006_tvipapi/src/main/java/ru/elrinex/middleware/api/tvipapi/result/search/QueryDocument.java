/*
 * Extends the base index document with an id, a text value, an account id and an update time. All
 * four are in the ElasticSearch JSON view, and the uid is derived from the id instead of from the
 * stored uid field.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.Date;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;

/**
 * A search query of an account in the query index, identified by the id of its history row; the guess list is read
 * from these.
 */
public class QueryDocument extends ElasticDocument {

    @JsonView(JsonViews.ElasticSearch.class)
    private Integer id;

    @JsonView(JsonViews.ElasticSearch.class)
    private String value;

    @JsonView(JsonViews.ElasticSearch.class)
    @JsonProperty("account_id")
    private Integer accountId;

    @JsonView(JsonViews.ElasticSearch.class)
    private Date updated;

    /**
     * Ignores the uid held by the base class, so setUid does not change what this returns; an id
     * of 42 gives "42", and a null id gives "null".
     */
    @Override
    public String getUid() {
        return String.valueOf(id);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
