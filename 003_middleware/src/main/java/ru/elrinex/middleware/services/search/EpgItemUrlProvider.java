/*
 * Builds links for programme-guide search hits by loading the guide event named by the item id and
 * placing the event's channel id and its own id in the template.
 */
package ru.elrinex.middleware.services.search;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchItemType;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.EpgEventRepository;

@Component
public class EpgItemUrlProvider implements SearchDtoUrlProvider {

    private static final String TEMPLATE = "tv/?channel={0}&epg_item={1}";

    private final EpgEventRepository epgEventRepository;

    @Autowired
    public EpgItemUrlProvider(EpgEventRepository epgEventRepository) {
        this.epgEventRepository = epgEventRepository;
    }

    @Override
    public boolean isSupported(SearchDto searchDto) {
        return SearchItemType.EPG_ITEM.equals(searchDto.getItemType());
    }

    @Override
    public String url(SearchDto searchDto) {
        // The search id is converted with longValue to match the long key the repository lookup
        // takes.
        EpgEvent epgEvent = epgEventRepository.getOne(searchDto.getId().longValue());
        // Arguments fill {0} and {1} in order, so channel 5 and event 42 give
        // "tv/?channel=5&epg_item=42".
        return UriComponentsBuilder.fromUriString(TEMPLATE)
                .buildAndExpand(epgEvent.getChannel().getId(), epgEvent.getId())
                .toUriString();
    }

}
