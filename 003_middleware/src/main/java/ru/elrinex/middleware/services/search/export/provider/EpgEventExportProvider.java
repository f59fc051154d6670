/*
 * Builds at most one document per programme, and only for an enabled channel and a stop time not
 * yet passed. Its indexes are the channel's, taken from ChannelExportProvider.indexSuffixes, so
 * the programme is found by the same subscribers as its channel. process(entity) uses every cached
 * tariffs hash.
 */
package ru.elrinex.middleware.services.search.export.provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchType;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Экспорт данных сущности {@link EpgEvent}: a programme still to come goes to the indexes its channel goes to, with
 * the channel's uid, so that a query naming the channel finds the channel's programmes by the other words.
 */
@Component
public class EpgEventExportProvider extends BaseEntityExportProvider implements EntityExportProvider {

    /**
     * Prefix of a programme's uid, "epg-7" for programme 7, built the same way for the document
     * and for its deletion.
     */
    private static final String UID_PREFIX = "epg-";
    /**
     * Channel 42 and programme 7 give "tv/?channel=42&epg_item=7".
     */
    private static final String TEMPLATE = "tv/?channel={0}&epg_item={1}";

    private final ChannelExportProvider channelExportProvider;
    private final EntityCacheStorage entityCacheStorage;
    private final ImageCustomMapper imageCustomMapper;

    public EpgEventExportProvider(ChannelExportProvider channelExportProvider, EntityCacheStorage entityCacheStorage,
                                  ImageCustomMapper imageCustomMapper) {
        this.channelExportProvider = channelExportProvider;
        this.entityCacheStorage = entityCacheStorage;
        this.imageCustomMapper = imageCustomMapper;
    }

    @Override
    public boolean isSupported(Object entity) {
        return entity instanceof EpgEvent;
    }

    @Override
    public List<SearchContent> process(Object entity) {
        return process(entity, entityCacheStorage.getTariffsHashes());
    }

    /**
     * Finished programmes and those of a disabled channel give nothing.
     */
    @Override
    public List<SearchContent> process(Object entity, Collection<String> indexHashes) {
        EpgEvent epgEvent = (EpgEvent) entity;
        Channel channel = epgEvent.getChannel();
        // The channel must not be null; a programme whose stop equals the current instant is still
        // exported, since before is strict.
        if (!channel.isEnabled() || epgEvent.getStop().before(new Date())) {
            return Collections.emptyList();
        }
        // The same indexes as the channel itself; if no requested tariff gives the channel, the
        // programme gives nothing.
        List<String> suffixes = channelExportProvider.indexSuffixes(channel, indexHashes);
        if (suffixes.isEmpty()) {
            return Collections.emptyList();
        }
        SearchContent searchContent = new SearchContent();
        searchContent.setUid(UID_PREFIX + epgEvent.getId());
        searchContent.setType(SearchType.EPG);
        searchContent.setDomain(SearchDomain.TV);
        searchContent.setSource(SearchContent.SOURCE_TV);
        searchContent.setName(epgEvent.getTitle());
        searchContent.setData(epgEvent.getTitle());
        searchContent.setParentName(channel.getDisplayName());
        // The channel's uid, built with the channel provider's prefix, ties the programme to the
        // channel's document.
        searchContent.setChannelUid(ChannelExportProvider.UID_PREFIX + channel.getId());
        searchContent.setStartAt(epgEvent.getStart());
        // Seconds between start and stop: 10:00 to 11:30 is 5,400,000 ms, stored as 5400.
        searchContent.setDuration((epgEvent.getStop().getTime() - epgEvent.getStart().getTime()) / 1000);
        searchContent.setItemUri(UriComponentsBuilder.fromUriString(TEMPLATE)
                .buildAndExpand(channel.getId(), epgEvent.getId()).toUriString());
        // A stored screenshot gives an image URL and an orientation; otherwise the external
        // screenshot URL is used as it is, which may be null, and orientation stays unset.
        if (epgEvent.getScreenshot() != null) {
            searchContent.setImageUrl(imageCustomMapper.getTitleImage(epgEvent.getScreenshot().getId()));
            setOrientation(searchContent, epgEvent.getScreenshot());
        } else {
            searchContent.setImageUrl(epgEvent.getScreenShotUrl());
        }
        searchContent.setIndexSuffixes(suffixes);
        return Collections.singletonList(searchContent);
    }

    /**
     * The programme may be in the index of any tariffs hash.
     */
    @Override
    public ElasticDocument getDocument(Object entity) {
        return channelExportProvider.documentInEveryTariffIndex(UID_PREFIX + ((EpgEvent) entity).getId());
    }
}
