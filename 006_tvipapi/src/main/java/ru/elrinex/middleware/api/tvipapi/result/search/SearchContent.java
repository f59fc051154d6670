/*
 * Search hit with two JSON shapes, selected by Jackson views. Every field carries @JsonView, so
 * serializing with a view writes only the fields tagged for it. uid, type, parentUid, data and
 * channelUid appear only in the ElasticSearch view, and weight appears only in the Response view.
 * The remaining fields appear in both views. Plain getters and setters back every field.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.Map;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;
import ru.elrinex.middleware.api.tvipapi.json.UnixTimestampDeserializer;
import ru.elrinex.middleware.api.tvipapi.json.UnixTimestampSerializer;

public class SearchContent extends ElasticDocument {

    /**
     * Candidate values for the source field.
     */
    public static final String SOURCE_TV = "TV";
    public static final String SOURCE_MOVIES= "Movies";

    public static final String RATING_DIRECT = "direct";

    @JsonView({JsonViews.ElasticSearch.class})
    private String uid;

    @JsonView({JsonViews.ElasticSearch.class})
    private SearchType type;

    // uid родительской сущности
    @JsonView({JsonViews.ElasticSearch.class})
    @JsonProperty(value = "parent_uid")
    private String parentUid;

    @JsonView({JsonViews.ElasticSearch.class})
    private String data;

    /**
     * ElasticSearch view only, so channel_uid never reaches API responses.
     */
    @JsonView({JsonViews.ElasticSearch.class})
    @JsonProperty(value = "channel_uid")
    private String channelUid;

    /**
     * JSON key is start, not startAt, and the value passes through the custom UnixTimestamp
     * serializer and deserializer both ways. Renaming the field leaves the key unchanged.
     */
    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "start")
    @JsonSerialize(using = UnixTimestampSerializer.class)
    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date startAt;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "uri")
    private String itemUri;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "image_url")
    private String imageUrl;

    /**
     * The JSON key is background_url although the Java name is backgroundScreenshot.
     */
    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "background_url")
    private String backgroundScreenshot;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private SearchDomain domain;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private String name;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private SearchOrientation orientation;

    /**
     * Response view only, so weight is not written in the ElasticSearch shape; it stays 1.0 unless
     * set.
     */
    @JsonView(JsonViews.Response.class)
    private double weight = 1d;

    /**
     * Primitive, so an absent value reads as 0 instead of null.
     */
    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private long duration;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    @JsonProperty(value = "parent_name")
    private String parentName;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private String source;

    /**
     * Year is kept as text, not a number.
     */
    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private String year;

    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private String genre;

    /**
     * Free-form map of rating names to values; null unless set.
     */
    @JsonView({JsonViews.Response.class, JsonViews.ElasticSearch.class})
    private Map<String, String> ratings;

    /**
     * Supplies the uid field as ElasticDocument's uid.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public SearchType getType() {
        return type;
    }

    public void setType(SearchType type) {
        this.type = type;
    }

    public String getParentUid() {
        return parentUid;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    public String getItemUri() {
        return itemUri;
    }

    public void setItemUri(String itemUri) {
        this.itemUri = itemUri;
    }

    public String getBackgroundScreenshot() {
        return backgroundScreenshot;
    }

    public void setBackgroundScreenshot(String backgroundScreenshot) {
        this.backgroundScreenshot = backgroundScreenshot;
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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public Map<String, String> getRatings() {
        return ratings;
    }

    public void setRatings(Map<String, String> ratings) {
        this.ratings = ratings;
    }
}
