/*
 * Builds Elasticsearch request bodies as nested maps. Each factory returns an ElasticRequest
 * holding one key, and request, bool, must, queryString and the varargs pair merge their
 * arguments' entries into one map. Bodies are composed by nesting calls, e.g.
 * request(query(bool(must(term("status", 1)))), from(0), size(20)) gives
 * {"query":{"bool":{"must":{"term":{"status":1}}}},"from":0,"size":20}.
 */
package ru.elrinex.middleware.dto.elasticserach;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElasticRequest extends HashMap<String, Object> {

    /**
     * Constructors are private so instances come only from the static factories.
     */
    private ElasticRequest() {
    }

    private ElasticRequest(String key, Object value) {
        put(key, value);
    }


    public static ElasticRequest request(ElasticRequest ...pairs) {
        ElasticRequest request = new ElasticRequest();
        for (ElasticRequest pair : pairs) {
            // When two pairs share a key the later one overwrites the earlier, e.g.
            // request(size(10), size(20)) keeps size 20.
            for (Map.Entry<String, Object> p : pair.entrySet()) {
                request.put(p.getKey(), p.getValue());
            }
        }
        return request;
    }

    /**
     * A single ElasticRequest argument also resolves to this overload rather than the varargs one,
     * so it is stored unmerged; the nested shape is the same either way.
     */
    public static ElasticRequest pair(String name, Object value) {
        return new ElasticRequest(name, value);
    }


    public static ElasticRequest pair(String name, ElasticRequest ...pairs) {
        Map<String, Object> value = new HashMap<>();
        for (ElasticRequest pair : pairs) {
            for (Map.Entry<String, Object> p : pair.entrySet()) {
                value.put(p.getKey(), p.getValue());
            }
        }
        return new ElasticRequest(name, value);
    }

    public static ElasticRequest from(int value) {
        return pair("from", value);
    }

    public static ElasticRequest size(int value) {
        return new ElasticRequest("size", value);
    }

    public static ElasticRequest query(ElasticRequest pair) {
        return new ElasticRequest("query", pair);
    }

    public static ElasticRequest filter(ElasticRequest pair) {
        return new ElasticRequest("filter", pair);
    }

    public static ElasticRequest terms(ElasticRequest pair) {
        return new ElasticRequest("terms", pair);
    }

    public static ElasticRequest term(String name, Object value) {
        return new ElasticRequest("term", new ElasticRequest(name, value));
    }

    public static ElasticRequest pair(String name, List values) {
        return new ElasticRequest(name, values);
    }

    public static ElasticRequest bool(ElasticRequest ...pairs) {
        Map<String, Object> values = new HashMap<>();
        for (ElasticRequest pair : pairs) {
            // Null arguments are skipped, so optional clauses can be passed as null.
            if (pair != null) {
                for (Map.Entry<String, Object> entry : pair.entrySet()) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return new ElasticRequest("bool", values);
    }

    public static ElasticRequest sort(ElasticRequest ...pairs) {
        // The array itself becomes the value, keeping the sort keys in the order given.
        return new ElasticRequest("sort", pairs);
    }

    public static ElasticRequest must(ElasticRequest ...pairs) {
        // Two or more clauses are stored as the array so they form a list, e.g. {"must":[a,b]};
        // one clause is unwrapped into a single object, and no clauses give an empty map.
        if (pairs.length > 1) {
            return new ElasticRequest("must", pairs);
        }
        Map<String, Object> value = new HashMap<>();
        for (ElasticRequest pair : pairs) {
            for (Map.Entry<String, Object> p : pair.entrySet()) {
                value.put(p.getKey(), p.getValue());
            }
        }
        return new ElasticRequest("must", value);
    }

    public static ElasticRequest queryString(ElasticRequest ...pairs) {
        Map<String, Object> value = new HashMap<>();
        for (ElasticRequest pair : pairs) {
            for (Map.Entry<String, Object> p : pair.entrySet()) {
                value.put(p.getKey(), p.getValue());
            }
        }
        return new ElasticRequest("query_string", value);
    }

    /**
     * Sets the text inside query_string; unlike query(), which wraps a whole clause.
     */
    public static ElasticRequest queryStringQuery(String value) {
        return new ElasticRequest("query", value);
    }

    public static ElasticRequest defaultOperator(String value) {
        return new ElasticRequest("default_operator", value);
    }

    public static ElasticRequest defaultField(String value) {
        return new ElasticRequest("default_field", value);
    }
}
