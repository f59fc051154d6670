/*
 * Builds links for series search hits, whose id names a content group: a group with no parent is
 * treated as a season, otherwise as an episode whose parent is its season.
 */
package ru.elrinex.middleware.services.search;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchItemType;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.repository.vod.VodContentGroupRepository;

@Component
public class SeriesUrlProvider implements SearchDtoUrlProvider {

    private static final String TEMPLATE_SEASON = "vod/?series={0}&season={1}";
    private static final String TEMPLATE_EPISODE = "vod/?series={0}&season={1}&episode={2}";
    private final VodContentGroupRepository vodContentGroupRepository;

    @Autowired
    public SeriesUrlProvider(VodContentGroupRepository vodContentGroupRepository) {
        this.vodContentGroupRepository = vodContentGroupRepository;
    }

    @Override
    public boolean isSupported(SearchDto searchDto) {
        return SearchItemType.SERIES.equals(searchDto.getItemType());
    }

    @Override
    public String url(SearchDto searchDto) {
        VodContentGroup vodContentGroup = vodContentGroupRepository.getOne(searchDto.getId());
        // The series id comes from the content the group belongs to, not from the search item
        // itself.
        int seriesId = vodContentGroup.getVodContent().getId();
        // Having a parent picks the template: series 3 with season group 10 gives
        // "vod/?series=3&season=10", while episode group 11 under season 10 gives
        // "vod/?series=3&season=10&episode=11".
        if (vodContentGroup.getParentGroup() == null) {
            // this is season
            return UriComponentsBuilder.fromUriString(TEMPLATE_SEASON)
                    .buildAndExpand(seriesId, vodContentGroup.getId())
                    .toUriString();
        } else {
            // this is episode
            return UriComponentsBuilder.fromUriString(TEMPLATE_EPISODE)
                    .buildAndExpand(seriesId, vodContentGroup.getParentGroup().getId(), vodContentGroup.getId())
                    .toUriString();
        }

    }

}
