/*
 * Keeps the Elasticsearch search indexes in step with the database entities and the accounts'
 * search history. At application start, init calls rebuildQueryIndex and rebuildIndexes through
 * the lazily injected indexService rather than on this. That way the calls pass through Spring's
 * proxy and their read-only transactions apply, which the streamed programmes need. A full export
 * deletes the last-export marker first and stores it only after every content index is filled and
 * flushed, so an export cut short leaves no marker and the next start exports again. Each entity
 * goes through the first EntityExportProvider that supports it, and the documents are sent in bulk
 * batches. The concurrent set createdIndexes is shared by every index-creating method and by
 * dropUnusedIndex.
 */
package ru.elrinex.middleware.services.search.elastic;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.EventListener;
import org.springframework.http.HttpMethod;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;

import ru.elrinex.middleware.api.tvipapi.json.JsonViews;
import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.QueryDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.dto.elasticserach.ElasticResultHit;
import ru.elrinex.middleware.model.AccountSearchQuery;
import ru.elrinex.middleware.model.EnabledEntity;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.AccountSearchQueryRepository;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.EpgEventRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.services.search.PebTemplateService;
import ru.elrinex.middleware.services.search.export.provider.EntityExportProvider;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

import static ru.elrinex.middleware.services.search.SearchService.SEARCH_CONTENT;
import static ru.elrinex.middleware.services.search.SearchService.SEARCH_CONTENT_LAST_EXPORT;
import static ru.elrinex.middleware.services.search.SearchService.SEARCH_CONTENT_QUERY;
import static ru.elrinex.middleware.services.search.export.provider.EntityExportProvider.COMMON_INDEX_HASH;

/**
 * The indexes of the search: "search-content" for what every subscriber finds (VoD), "search-content-{tariffs hash}"
 * for the channels and programmes of one set of tariffs, "search-content-query" for the accounts' search history.
 * They are created at start and filled there when no complete export is recorded yet; the index of a tariffs hash
 * new to the caches is created and filled when the hash appears.
 */
@Service
public class IndexService {
    private static final Logger logger = LogManager.getLogger();
    private static final int BULK_SIZE = 500;
    private static final String LAST_EXPORT_ID = "last-export";

    private final IndexService indexService;
    private final ElasticSearchService elasticSearchService;
    private final PebTemplateService pebTemplateService;
    private final List<EntityExportProvider> entityExportProviders;
    private final EntityCacheStorage entityCacheStorage;
    private final ChannelRepository channelRepository;
    private final VodContentRepository vodContentRepository;
    private final EpgEventRepository epgEventRepository;
    private final AccountSearchQueryRepository accountSearchQueryRepository;
    private final ObjectMapper objectMapper;
    /**
     * Unprefixed names of the indexes this service has mapped or found; add returning false is
     * what keeps putMappingOfNewIndex from mapping an index twice, across threads too.
     */
    private final Set<String> createdIndexes = ConcurrentHashMap.newKeySet();

    public IndexService(@Lazy IndexService indexService, ElasticSearchService elasticSearchService,
                        PebTemplateService pebTemplateService, List<EntityExportProvider> entityExportProviders,
                        EntityCacheStorage entityCacheStorage, ChannelRepository channelRepository,
                        VodContentRepository vodContentRepository, EpgEventRepository epgEventRepository,
                        AccountSearchQueryRepository accountSearchQueryRepository, ObjectMapper objectMapper) {
        this.indexService = indexService;
        this.elasticSearchService = elasticSearchService;
        this.pebTemplateService = pebTemplateService;
        this.entityExportProviders = entityExportProviders;
        this.entityCacheStorage = entityCacheStorage;
        this.channelRepository = channelRepository;
        this.vodContentRepository = vodContentRepository;
        this.epgEventRepository = epgEventRepository;
        this.accountSearchQueryRepository = accountSearchQueryRepository;
        this.objectMapper = objectMapper;
    }

    /**
     * Creates the indexes that are missing and exports everything when the last export did not finish. The server
     * starts without a reachable Elasticsearch; the search then finds nothing until a re-export.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void init() {
        try {
            // The query index is rebuilt only when it is missing; the last-export marker says
            // nothing about it.
            if (!elasticSearchService.indexExists(SEARCH_CONTENT_QUERY)) {
                indexService.rebuildQueryIndex();
            }
            ElasticResultHit<Map<String, Object>> lastExport = elasticSearchService.getDocument(SEARCH_CONTENT_LAST_EXPORT,
                    LAST_EXPORT_ID, new TypeReference<ElasticResultHit<Map<String, Object>>>() {});
            // No marker, or a marker without source, means no full export has reached its end.
            if (lastExport == null || lastExport.getSource() == null) {
                indexService.rebuildIndexes();
            }
        } catch (RestClientException e) {
            logger.error("Elasticsearch is not reachable, the search indexes are not checked", e);
        }
    }

    /**
     * Creates the common index and those of the tariffs hashes known now anew and exports channels, VoD and
     * programmes to them.
     */
    @Transactional(readOnly = true)
    public void rebuildIndexes() {
        // Deleting the marker first means that if anything below throws, none is left and the next
        // start exports everything again.
        elasticSearchService.deleteDocument(SEARCH_CONTENT_LAST_EXPORT, new ElasticDocument(LAST_EXPORT_ID));
        // A copy, so adding the common hash touches only this set; a hash listed twice yields one
        // index.
        Set<String> indexHashes = new HashSet<>(entityCacheStorage.getTariffsHashes());
        indexHashes.add(COMMON_INDEX_HASH);
        for (String indexHash : indexHashes) {
            // Each index is dropped and mapped anew, so documents of deleted entities are gone,
            // and it is marked as created.
            recreateIndex(contentIndex(indexHash), PebTemplateService.SEARCH_CONTENT_MAPPING);
        }
        // One pass over all entities serves all indexes, each document naming its target indexes
        // in its suffixes.
        export(indexHashes);
        indexHashes.forEach(indexHash -> elasticSearchService.flushIndex(contentIndex(indexHash)));
        elasticSearchService.storeDocumentToIndex(SEARCH_CONTENT_LAST_EXPORT, new ExportDocument());
    }

    /**
     * Creates the index of a tariffs hash that is new to the caches, when it does not exist yet, and exports the
     * enabled channels and the programmes to it.
     */
    @Async
    @Transactional(readOnly = true)
    public void createIndex(String indexHash) {
        // Exports only when this call mapped the index, so an index that is already marked or
        // already exists is not filled twice.
        if (putMappingOfNewIndex(contentIndex(indexHash))) {
            export(Set.of(indexHash));
        }
    }

    /**
     * One batch serves channels, VoD and programmes; programmes are streamed inside the caller's
     * read-only transaction, and try-with-resources closes the stream.
     */
    private void export(Set<String> indexHashes) {
        List<SearchContent> batch = new ArrayList<>();
        channelRepository.findByEnabledIsTrue().forEach(channel -> export(channel, indexHashes, batch));
        vodContentRepository.findAll().forEach(vodContent -> export(vodContent, indexHashes, batch));
        try (Stream<EpgEvent> epgEvents = epgEventRepository.streamAllBy()) {
            epgEvents.forEach(epgEvent -> export(epgEvent, indexHashes, batch));
        }
        if (!batch.isEmpty()) {
            elasticSearchService.bulk(SEARCH_CONTENT, batch);
        }
    }

    /**
     * Creates the query index anew from the accounts' search history.
     */
    @Transactional(readOnly = true)
    public void rebuildQueryIndex() {
        recreateIndex(SEARCH_CONTENT_QUERY, PebTemplateService.SEARCH_CONTENT_QUERY_MAPPING);
        List<QueryDocument> batch = new ArrayList<>();
        for (AccountSearchQuery accountSearchQuery : accountSearchQueryRepository.findAll()) {
            QueryDocument queryDocument = new QueryDocument();
            queryDocument.setId(accountSearchQuery.getId());
            queryDocument.setValue(accountSearchQuery.getValue());
            queryDocument.setAccountId(accountSearchQuery.getAccount().getId());
            queryDocument.setUpdated(accountSearchQuery.getUpdated());
            batch.add(queryDocument);
            // One document is added per pass, so the size reaches exactly the bulk size; 1200
            // queries go as 500, 500 and 200.
            if (batch.size() == BULK_SIZE) {
                elasticSearchService.bulk(SEARCH_CONTENT_QUERY, batch);
                batch.clear();
            }
        }
        if (!batch.isEmpty()) {
            elasticSearchService.bulk(SEARCH_CONTENT_QUERY, batch);
        }
        elasticSearchService.flushIndex(SEARCH_CONTENT_QUERY);
    }

    /**
     * Deletes the indexes of tariffs hashes no longer in use.
     */
    public void dropUnusedIndex() {
        // Elasticsearch returns prefixed names, so the used names get the prefix too: prefix "p-"
        // and hash "abc" keep "p-" + SEARCH_CONTENT + "-abc".
        String indexPrefix = elasticSearchService.getIndexPrefix();
        Set<String> usedIndexes = new HashSet<>();
        // Listed as used so that the wildcard can never drop them.
        usedIndexes.add(indexPrefix + SEARCH_CONTENT_QUERY);
        usedIndexes.add(indexPrefix + SEARCH_CONTENT_LAST_EXPORT);
        // Only hashes in the caches now count as used; the unsuffixed common index does not match
        // the pattern.
        entityCacheStorage.getTariffsHashes().forEach(indexHash -> usedIndexes.add(indexPrefix + contentIndex(indexHash)));
        // The GET answers with a JSON object keyed by the names of the matching indexes.
        String indexes = elasticSearchService.exchange(elasticSearchService.url("/{indexPrefix}{index}-*", "index",
                SEARCH_CONTENT), HttpMethod.GET).getBody();
        try {
            // A missing body reads as an empty object, so nothing is dropped.
            for (Iterator<String> names = objectMapper.readTree(indexes == null ? "{}" : indexes).fieldNames(); names.hasNext(); ) {
                String name = names.next();
                if (!usedIndexes.contains(name)) {
                    logger.info("Dropping unused index {}", name);
                    // The prefix is stripped for deleteIndex and createdIndexes; unmarking lets a
                    // later createIndex of that hash map it again.
                    elasticSearchService.deleteIndex(name.substring(indexPrefix.length()));
                    createdIndexes.remove(name.substring(indexPrefix.length()));
                }
            }
        } catch (IOException e) {
            logger.error("dropUnusedIndex", e);
        }
    }

    /**
     * Creates the indexes of the document's suffixes that do not exist yet.
     */
    public void createIndexes(ElasticDocument document) {
        // Maps missing indexes only; unlike createIndex, it exports nothing into them.
        for (String indexSuffix : document.getIndexSuffixes()) {
            putMappingOfNewIndex(contentIndex(indexSuffix));
        }
    }

    /**
     * Puts the mapping of an index this service has not marked yet and that does not exist, and tells whether it
     * did. A failed check or mapping leaves the index unmarked, so the next call tries again.
     */
    private boolean putMappingOfNewIndex(String index) {
        // Marking before asking Elasticsearch makes a second caller for the same index return
        // false at once, even while the first is still mapping.
        if (!createdIndexes.add(index)) {
            return false;
        }
        try {
            // An existing index stays marked and counts as not created, so no export follows.
            if (elasticSearchService.indexExists(index)) {
                return false;
            }
            elasticSearchService.putMapping(index, pebTemplateService.getResource(PebTemplateService.SEARCH_CONTENT_MAPPING));
            return true;
        } catch (RuntimeException e) {
            // Unmarked on failure so that the next call retries; the exception still reaches the
            // caller.
            createdIndexes.remove(index);
            throw e;
        }
    }

    private void export(Object entity, Set<String> indexHashes, List<SearchContent> batch) {
        if (entity instanceof EnabledEntity && !((EnabledEntity) entity).isEnabled()) {
            return;
        }
        // The first supporting provider wins, so the order of the injected list decides; an entity
        // that no provider supports adds nothing.
        for (EntityExportProvider entityExportProvider : entityExportProviders) {
            if (entityExportProvider.isSupported(entity)) {
                batch.addAll(entityExportProvider.process(entity, indexHashes));
                break;
            }
        }
        // At least, not exactly, the bulk size, since one entity may add several documents: 499
        // queued plus three from one VoD with groups send 502 at once.
        if (batch.size() >= BULK_SIZE) {
            elasticSearchService.bulk(SEARCH_CONTENT, batch);
            batch.clear();
        }
    }

    /**
     * Dropping first leaves the new mapping with no documents; the index is then marked.
     */
    private void recreateIndex(String index, String mapping) {
        if (elasticSearchService.indexExists(index)) {
            elasticSearchService.deleteIndex(index);
        }
        elasticSearchService.putMapping(index, pebTemplateService.getResource(mapping));
        createdIndexes.add(index);
    }

    /**
     * "#" gives SEARCH_CONTENT itself; "abc" gives SEARCH_CONTENT + "-abc".
     */
    private static String contentIndex(String indexHash) {
        return COMMON_INDEX_HASH.equals(indexHash) ? SEARCH_CONTENT : SEARCH_CONTENT + '-' + indexHash;
    }

    /**
     * Records that an export went through to its end.
     */
    static class ExportDocument extends ElasticDocument {
        /**
         * Set when the marker object is built, at the end of the export, and serialized under the
         * ElasticSearch view.
         */
        @JsonView(JsonViews.ElasticSearch.class)
        public final Date exported = new Date();

        ExportDocument() {
            super(LAST_EXPORT_ID);
        }
    }
}
