/*
 * Mutable bean for a search result, which Jackson serializes: it carries the query, the paging
 * offset and limit, the searched domains, the matched items and a list of guesses. Unset
 * collections serialize as empty, and domains defaults to all of them.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SearchResponse {

    private String query;
    private int offset;
    private int limit;
    /**
     * Defaults to every SearchDomain constant in declaration order. Arrays.asList is fixed-size,
     * so replace this list with setDomains rather than adding or removing entries.
     */
    private List<SearchDomain> domains = Arrays.asList(SearchDomain.values());
    private Collection<SearchContent> items = new ArrayList<>();

    /**
     * 100 is only the initial capacity, not a cap on the number of guesses.
     */
    @JsonProperty("guess_list")
    private Collection<String> guessList = new ArrayList<>(100);

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<SearchDomain> getDomains() {
        return domains;
    }

    public void setDomains(List<SearchDomain> domains) {
        this.domains = domains;
    }

    /**
     * Returns the live collection, so changes a caller makes alter this response.
     */
    public Collection<SearchContent> getItems() {
        return items;
    }

    public void setItems(Collection<SearchContent> items) {
        this.items = items;
    }

    public Collection<String> getGuessList() {
        return guessList;
    }

    public void setGuessList(Collection<String> guessList) {
        this.guessList = guessList;
    }
}
