/*
 * Recursive Jackson model of a score explanation tree. Each node's details hold its child nodes,
 * nested to any depth.
 */
package ru.elrinex.middleware.dto.elasticserach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;

/**
 * A node of the score explanation of a hit: its value, what it is (e.g. "data:foo*") and the nodes it is made of.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExplanationDetails {

    @JsonView(JsonViews.ElasticSearch.class)
    private double value;

    @JsonView(JsonViews.ElasticSearch.class)
    private String description;

    @JsonView(JsonViews.ElasticSearch.class)
    private List<ExplanationDetails> details = new ArrayList<>();

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ExplanationDetails> getDetails() {
        return details;
    }

    public void setDetails(List<ExplanationDetails> details) {
        this.details = details;
    }
}
