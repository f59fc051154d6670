/*
 * Jackson target for a search response. Only the nested hits.hits path is read, and all other
 * properties are ignored at both levels. The fields carry the ElasticSearch view, so they are
 * written when serializing with that view.
 */
package ru.elrinex.middleware.dto.elasticserach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;

/**
 * Answer of an Elasticsearch _search request: the found documents with their sources as T.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElasticResult<T> {

    @JsonView(JsonViews.ElasticSearch.class)
    private Hits<T> hits;

    public Hits<T> getHits() {
        return hits;
    }

    public void setHits(Hits<T> hits) {
        this.hits = hits;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Hits<T> {
        @JsonView(JsonViews.ElasticSearch.class)
        private List<ElasticResultHit<T>> hits = new ArrayList<>();

        public List<ElasticResultHit<T>> getHits() {
            return hits;
        }

        public void setHits(List<ElasticResultHit<T>> hits) {
            this.hits = hits;
        }
    }
}
