/*
 * Carries one search result as a mutable bean that Jackson serializes under two views. Every field
 * is in the ElasticSearch view, while the Response view leaves out uid, id and item_type. Three
 * fields use snake_case JSON keys that differ from their Java names.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;

public class SearchDto {

    /**
     * uid, id and itemType are tagged only with the ElasticSearch view, so output written with the
     * Response view omits them.
     */
    @JsonView(JsonViews.ElasticSearch.class)
    private String uid;

    @JsonView(JsonViews.ElasticSearch.class)
    private Integer id;

    @JsonView(JsonViews.ElasticSearch.class)
    @JsonProperty(value = "item_type")
    private SearchItemType itemType;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "uri")
    private String itemUri;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "image_url")
    private String imageUrl;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private SearchDomain domain;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private String name;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private SearchOrientation orientation;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private double weight = 1.0;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private long duration;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public SearchItemType getItemType() {
        return itemType;
    }

    public void setItemType(SearchItemType itemType) {
        this.itemType = itemType;
    }

    public String getItemUri() {
        return itemUri;
    }

    public void setItemUri(String itemUri) {
        this.itemUri = itemUri;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public SearchDomain getDomain() {
        return domain;
    }

    public void setDomain(SearchDomain domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SearchOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(SearchOrientation orientation) {
        this.orientation = orientation;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
