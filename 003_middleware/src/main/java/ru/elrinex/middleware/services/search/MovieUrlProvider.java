/*
 * Builds the relative link for movie search hits: it accepts only items of type MOVIE and puts the
 * item id into the movie template.
 */
package ru.elrinex.middleware.services.search;

import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchItemType;

@Component
public class MovieUrlProvider implements SearchDtoUrlProvider {

    private static final String TEMPLATE = "vod/?movie={0}";

    @Override
    public boolean isSupported(SearchDto searchDto) {
        return SearchItemType.MOVIE.equals(searchDto.getItemType());
    }

    @Override
    public String url(SearchDto searchDto) {
        // buildAndExpand fills {0} with the id, so id 12 gives "vod/?movie=12"; there is no
        // lookup, so the id is not checked.
        return UriComponentsBuilder.fromUriString(TEMPLATE).buildAndExpand(searchDto.getId()).toUriString();
    }

}
