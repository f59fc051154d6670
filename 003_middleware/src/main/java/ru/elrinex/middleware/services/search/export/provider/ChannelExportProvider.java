/*
 * Turns a channel into at most one search document, whose index suffixes are the requested tariffs
 * hashes that give the channel. process(entity) refreshes the cached channels of the channel's
 * tags and then uses every cached tariffs hash. The two-argument form, used by the full export,
 * takes the hashes it is given. EpgEventExportProvider reuses UID_PREFIX, indexSuffixes and
 * documentInEveryTariffIndex, so a programme lands in the same indexes as its channel and points
 * at the channel's uid.
 */
package ru.elrinex.middleware.services.search.export.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchType;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Экспорт данных сущности {@link Channel}: a channel is found only by the subscribers whose tariffs give it, so its
 * document goes to the index of each tariffs hash that contains the channel.
 */
@Component
public class ChannelExportProvider extends BaseEntityExportProvider implements EntityExportProvider {

    /**
     * Package-visible because programme documents carry it in their channel uid; both must stay
     * equal.
     */
    static final String UID_PREFIX = "channel-";
    /**
     * Expanded with the channel id: channel 42 gives "tv/?channel=42".
     */
    private static final String TEMPLATE = "tv/?channel={0}";

    private final ChannelCacheRepository channelCacheRepository;
    private final EntityCacheManager entityCacheManager;
    private final EntityCacheStorage entityCacheStorage;
    private final ImageCustomMapper imageCustomMapper;

    public ChannelExportProvider(ChannelCacheRepository channelCacheRepository, EntityCacheManager entityCacheManager,
                                 EntityCacheStorage entityCacheStorage, ImageCustomMapper imageCustomMapper) {
        this.channelCacheRepository = channelCacheRepository;
        this.entityCacheManager = entityCacheManager;
        this.entityCacheStorage = entityCacheStorage;
        this.imageCustomMapper = imageCustomMapper;
    }

    @Override
    public boolean isSupported(Object entity) {
        return entity instanceof Channel;
    }

    /**
     * The cached channels of the channel's tags are read again first: a box may have loaded them before the change,
     * and the channel check refreshes them only later.
     */
    @Override
    public List<SearchContent> process(Object entity) {
        entityCacheManager.refreshChannelsCache(((Channel) entity).getTags());
        return process(entity, entityCacheStorage.getTariffsHashes());
    }

    @Override
    public List<SearchContent> process(Object entity, Collection<String> indexHashes) {
        Channel channel = (Channel) entity;
        List<String> suffixes = indexSuffixes(channel, indexHashes);
        // A channel that no requested tariff gives produces no document, rather than one without
        // suffixes.
        if (suffixes.isEmpty()) {
            return Collections.emptyList();
        }
        SearchContent searchContent = new SearchContent();
        // The uid, such as "channel-42", is built the same way by getDocument, so a deletion names
        // the same document.
        searchContent.setUid(UID_PREFIX + channel.getId());
        searchContent.setType(SearchType.CHANNEL);
        searchContent.setDomain(SearchDomain.TV);
        searchContent.setSource(SearchContent.SOURCE_TV);
        searchContent.setName(channel.getDisplayName());
        searchContent.setData(channel.getDisplayName());
        searchContent.setItemUri(UriComponentsBuilder.fromUriString(TEMPLATE).buildAndExpand(channel.getId()).toUriString());
        // Without a logo there is neither an image URL nor an orientation.
        if (channel.getLogo() != null) {
            searchContent.setImageUrl(imageCustomMapper.getChannelLogo(channel.getLogo().getId()));
            setOrientation(searchContent, channel.getLogo());
        }
        searchContent.setIndexSuffixes(suffixes);
        return Collections.singletonList(searchContent);
    }

    /**
     * The channel may be in the index of any tariffs hash.
     */
    @Override
    public ElasticDocument getDocument(Object entity) {
        return documentInEveryTariffIndex(UID_PREFIX + ((Channel) entity).getId());
    }

    /**
     * The hashes among indexHashes of the tariffs that give the channel: the indexes its documents go to.
     */
    List<String> indexSuffixes(Channel channel, Collection<String> indexHashes) {
        // A copy, so retainAll leaves the repository's list untouched; tariffs hashes [a, b, c]
        // against requested {b, c, "#"} give [b, c], and "#" survives only if a tariff hash equals
        // it.
        List<String> suffixes = new ArrayList<>(channelCacheRepository.getTariffHashListByChannelId(channel.getId()));
        suffixes.retainAll(indexHashes);
        return suffixes;
    }

    ElasticDocument documentInEveryTariffIndex(String uid) {
        ElasticDocument document = new ElasticDocument(uid);
        // Every cached tariffs hash, each once through the set, in no fixed order.
        document.setIndexSuffixes(new ArrayList<>(new HashSet<>(entityCacheStorage.getTariffsHashes())));
        return document;
    }
}
