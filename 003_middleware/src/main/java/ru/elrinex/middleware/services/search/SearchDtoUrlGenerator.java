/*
 * Chooses a link for a search result by asking each injected SearchDtoUrlProvider in turn whether
 * it supports the item, using the first that does, and caches the link per item uid.
 */
package ru.elrinex.middleware.services.search;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;

@Component
public class SearchDtoUrlGenerator {

    public static final String SEARCH_DTO_URL_CACHE = "search-dto-url";

    private final List<SearchDtoUrlProvider> searchDtoUrlProviders;

    @Autowired
    public SearchDtoUrlGenerator(List<SearchDtoUrlProvider> searchDtoUrlProviders) {
        this.searchDtoUrlProviders = searchDtoUrlProviders;
    }

    /**
     * The key "#p0.uid" is the first argument's uid, so items sharing a uid get the first cached
     * link; a thrown exception leaves nothing cached.
     */
    @Cacheable(cacheNames = SEARCH_DTO_URL_CACHE, key = "#p0.uid")
    public String url(SearchDto searchDto) {
        for (SearchDtoUrlProvider searchDtoUrlProvider : searchDtoUrlProviders) {
            if (searchDtoUrlProvider.isSupported(searchDto)) {
                return searchDtoUrlProvider.url(searchDto);
            }
        }
        // Reached only when no provider accepts the item type.
        throw new UnsupportedOperationException();
    }

}
