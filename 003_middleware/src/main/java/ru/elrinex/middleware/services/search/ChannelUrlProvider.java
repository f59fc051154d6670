/*
 * Builds the relative link for channel search hits: it accepts only items of type CHANNEL and puts
 * the item id into the channel template.
 */
package ru.elrinex.middleware.services.search;

import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchItemType;

@Component
public class ChannelUrlProvider implements SearchDtoUrlProvider {

    private static final String TEMPLATE = "tv/?channel={0}";

    @Override
    public boolean isSupported(SearchDto searchDto) {
        return SearchItemType.CHANNEL.equals(searchDto.getItemType());
    }

    @Override
    public String url(SearchDto searchDto) {
        // buildAndExpand fills {0} with the id, so id 7 gives "tv/?channel=7"; there is no lookup,
        // so the id is not checked.
        return UriComponentsBuilder.fromUriString(TEMPLATE).buildAndExpand(searchDto.getId()).toUriString();
    }

}
