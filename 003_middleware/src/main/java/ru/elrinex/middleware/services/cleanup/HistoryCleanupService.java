package ru.elrinex.middleware.services.cleanup;

import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.repository.AccountSearchQueryRepository;
import ru.elrinex.middleware.services.search.elastic.ElasticSearchService;

@Service
@Transactional
public class HistoryCleanupService {
    private final AccountSearchQueryRepository accountSearchQueryRepository;
    private final ElasticSearchService elasticSearchService;

    public HistoryCleanupService(AccountSearchQueryRepository accountSearchQueryRepository,
                                 ElasticSearchService elasticSearchService) {
        this.accountSearchQueryRepository = accountSearchQueryRepository;
        this.elasticSearchService = elasticSearchService;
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

        // Runs on a separate thread because of @Async, so the caller returns before anything is
        // deleted. Search documents are removed one by one first, keyed by query id in the
        // "search-content-query" index, and only then are the history rows deleted.
        List<Integer> accountSearchQueryIds = accountSearchQueryRepository.findOutdated(accountId);
        for (Integer accountSearchQueryId : accountSearchQueryIds) {
            elasticSearchService.deleteDocument("search-content-query", accountSearchQueryId);
        }
        // When no outdated ids were found, the repository delete is skipped entirely.
        if (!accountSearchQueryIds.isEmpty()) {
            accountSearchQueryRepository.deleteOutdated(accountId);
        }
    }

    /**
     * Uses the "search-content" index, not the query index used above.
     */
    public void deleteDocumentSearchContent(String id) {
        elasticSearchService.deleteDocument("search-content", id);
    }
}
