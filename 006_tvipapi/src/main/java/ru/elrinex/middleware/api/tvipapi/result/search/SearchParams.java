/*
 * Carries one search request's inputs, from the raw query through escaping to a templated query
 * against a named index. escapedTerms and paramsTemplate start as empty collections. phraseSearch
 * starts false, and the other references start null. setTariffsHash, setQueryTemplate,
 * setIndexName and putParamTemplate return this for chaining, while the other setters return void
 * and so end a chain.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchParams {

    private String originalQuery;
    private String escapedQuery;

    /**
     * Initialized so that callers can add to getEscapedTerms() without a null check, unless
     * setEscapedTerms later replaces it with null.
     */
    private List<String> escapedTerms = new ArrayList<>();
    private boolean phraseSearch = false;
    private List<SearchDomain> domains;
    private String tariffsHash;
    private String queryTemplate;
    private Map<String,Object> paramsTemplate = new HashMap<>();
    private String indexName;



    public String getOriginalQuery() {
        return originalQuery;
    }

    public void setOriginalQuery(String originalQuery) {
        this.originalQuery = originalQuery;
    }

    public String getEscapedQuery() {
        return escapedQuery;
    }

    public void setEscapedQuery(String escapedQuery) {
        this.escapedQuery = escapedQuery;
    }

    /**
     * Returns the live list, so additions by the caller change these params.
     */
    public List<String> getEscapedTerms() {
        return escapedTerms;
    }

    public void setEscapedTerms(List<String> escapedTerms) {
        this.escapedTerms = escapedTerms;
    }

    public boolean isPhraseSearch() {
        return phraseSearch;
    }

    public void setPhraseSearch(boolean phraseSearch) {
        this.phraseSearch = phraseSearch;
    }

    public List<SearchDomain> getDomains() {
        return domains;
    }

    public void setDomains(List<SearchDomain> domains) {
        this.domains = domains;
    }

    public String getTariffsHash() {
        return tariffsHash;
    }

    public SearchParams setTariffsHash(String tariffsHash) {
        this.tariffsHash = tariffsHash;
        return this;
    }

    public String getQueryTemplate() {
        return queryTemplate;
    }

    public SearchParams setQueryTemplate(String queryTemplate) {
        this.queryTemplate = queryTemplate;
        return this;
    }

    /**
     * Adds to the current map; a repeated key replaces its earlier value. After
     * setParamsTemplate(null) this throws NullPointerException.
     */
    public SearchParams putParamTemplate(String key, Object value) {
        this.paramsTemplate.put(key, value);
        return this;
    }

    public Map<String, Object> getParamsTemplate() {
        return paramsTemplate;
    }

    /**
     * Replaces the whole map, discarding anything added earlier through putParamTemplate.
     */
    public void setParamsTemplate(Map<String, Object> paramsTemplate) {
        this.paramsTemplate = paramsTemplate;
    }

    public String getIndexName() {
        return indexName;
    }

    public SearchParams setIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }
}
