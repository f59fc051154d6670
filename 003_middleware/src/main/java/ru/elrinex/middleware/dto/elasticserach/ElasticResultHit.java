/*
 * Jackson maps the underscore-prefixed keys _source, _score and _explanation onto these fields,
 * and ignores other keys such as _id.
 */
package ru.elrinex.middleware.dto.elasticserach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;

/**
 * One found document (or the answer of a document GET): its source, its score and, when asked for, how the score
 * came about.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElasticResultHit<T> {

    @JsonView(JsonViews.ElasticSearch.class)
    @JsonProperty("_source")
    private T source;

    @JsonView(JsonViews.ElasticSearch.class)
    @JsonProperty("_score")
    private double score;

    @JsonView(JsonViews.ElasticSearch.class)
    @JsonProperty("_explanation")
    private ExplanationDetails explanation;

    public T getSource() {
        return source;
    }

    public void setSource(T source) {
        this.source = source;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public ExplanationDetails getExplanation() {
        return explanation;
    }

    public void setExplanation(ExplanationDetails explanation) {
        this.explanation = explanation;
    }
}
