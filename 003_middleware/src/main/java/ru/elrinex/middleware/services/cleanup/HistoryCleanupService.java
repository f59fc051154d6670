/*
 * Deletes outdated per-account search history together with its search documents, and stores or
 * deletes content documents in the "search-content" index. Each operation hands index work to
 * ElasticSearchService, and history rows go through AccountSearchQueryRepository. The class-level
 * @Transactional applies to every public method, and history cleanup runs asynchronously through
 * @Async.
 */
package ru.elrinex.middleware.services.cleanup;

import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.repository.AccountSearchQueryRepository;
import ru.elrinex.middleware.services.search.elastic.ElasticSearchService;
import ru.elrinex.middleware.services.search.elastic.IndexService;

@Service
@Transactional
public class HistoryCleanupService {
    private final AccountSearchQueryRepository accountSearchQueryRepository;
    private final ElasticSearchService elasticSearchService;
    private final IndexService indexService;

    public HistoryCleanupService(AccountSearchQueryRepository accountSearchQueryRepository,
                                 ElasticSearchService elasticSearchService, IndexService indexService) {
        this.accountSearchQueryRepository = accountSearchQueryRepository;
        this.elasticSearchService = elasticSearchService;
        this.indexService = indexService;
    }

    /**
     * выполняет в фоновом потоке удаление устаревших записей истории
     * и соответствующих им документов поиска
     *
     * @param accountId идентификатор аккаунта,
     *                  которому принадлежат устаревшие записи
     */
    @Async
    public void deleteOutdatedHistoryRecords(int accountId) {

        // Documents are removed from the "search-content-query" index one by one, using the
        // repository ids, before the rows are deleted.
        List<Integer> accountSearchQueryIds = accountSearchQueryRepository.findOutdated(accountId);
        for (Integer accountSearchQueryId : accountSearchQueryIds) {
            elasticSearchService.deleteDocument("search-content-query", new ElasticDocument(accountSearchQueryId));
        }
        // The bulk delete runs only if something was found, so an empty result costs one query. It
        // deletes by account id rather than by the listed ids.
        if (!accountSearchQueryIds.isEmpty()) {
            accountSearchQueryRepository.deleteOutdated(accountId);
        }
    }

    /**
     * Builds the document from a string id, while deleteContent takes a ready document. Both
     * delete from "search-content".
     */
    public void deleteDocumentSearchContent(String id) {
        elasticSearchService.deleteDocument("search-content", new ElasticDocument(id));
    }

    /**
     * Stores the document in the indexes of its suffixes, or in the common one.
     */
    public void storeContent(SearchContent searchContent) {
        // Index creation for the content runs before the document is written to "search-content".
        indexService.createIndexes(searchContent);
        elasticSearchService.storeDocumentToIndex("search-content", searchContent);
    }

    public void deleteContent(ElasticDocument document) {
        elasticSearchService.deleteDocument("search-content", document);
    }
}
