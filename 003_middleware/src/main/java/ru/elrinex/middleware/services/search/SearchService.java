/*
 * Answers content searches against Elasticsearch and keeps per-account search history that feeds
 * search suggestions. A device search escapes the user's text into a wildcard or phrase query.
 * Unless forced, it then goes through a cached entry point. The uncached path runs three lookups
 * in parallel (history suggestions, series uids to exclude, and matching channels with the words
 * they matched) and feeds their results into the main content query, rendered from .peb templates
 * by the template service. updateSearchHistory derives a suggestion phrase from a chosen result
 * and stores it both in the database and in the query index that the suggestion lookup reads.
 */
package ru.elrinex.middleware.services.search;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.tvipapi.result.search.ChannelResult;
import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.FutureContainer;
import ru.elrinex.middleware.api.tvipapi.result.search.FutureResult;
import ru.elrinex.middleware.api.tvipapi.result.search.QueryDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchParams;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResponse;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResult;
import ru.elrinex.middleware.dto.elasticserach.ElasticResult;
import ru.elrinex.middleware.dto.elasticserach.ElasticResultHit;
import ru.elrinex.middleware.dto.elasticserach.ExplanationDetails;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSearchQuery;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.AccountSearchQueryRepository;
import ru.elrinex.middleware.repository.cache.TariffCacheRepository;
import ru.elrinex.middleware.services.cleanup.HistoryCleanupService;
import ru.elrinex.middleware.services.search.elastic.ElasticSearchService;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;
import ru.elrinex.spring.UrlUtils;

/**
 * Each search call builds its own SearchParams, so state that changes during a search lives in
 * that object rather than in fields of the bean.
 */
@Service
public class SearchService {
    /*
     * В запросе к elasticsearch нужно экранировать зарезервированные символы.
     */
    private static final Logger logger = LogManager.getLogger();
    /**
     * Field of each stored-query document that holds the suggestion text; createGuessList reads it
     * back from every hit.
     */
    private static final String ACCOUNT_QUERY_VALUE_PARAM = "value";
    /**
     * Index of per-account stored queries: searched for suggestions, and written and deleted by
     * updateSearchHistory.
     */
    public static final String SEARCH_CONTENT_QUERY = "search-content-query";
    /**
     * Index of searchable content, used by the series, channel and main queries.
     */
    public static final String SEARCH_CONTENT = "search-content";
    public static final String SEARCH_CONTENT_LAST_EXPORT = "search-content-last-export";
    private final SearchService searchService;
    private final HistoryCleanupService historyCleanupService;
    private final AccountSearchQueryRepository accountSearchQueryRepository;
    private final ElasticSearchService elasticSearchService;
    private final PebTemplateService pebTemplateService;
    private final TariffCacheRepository tariffCacheRepository;

    @Autowired
    public SearchService(@Lazy SearchService searchService, HistoryCleanupService historyCleanupService,
                         AccountSearchQueryRepository accountSearchQueryRepository, ElasticSearchService elasticSearchService,
                         PebTemplateService pebTemplateService, TariffCacheRepository tariffCacheRepository) {
        this.searchService = searchService;
        this.historyCleanupService = historyCleanupService;
        this.accountSearchQueryRepository = accountSearchQueryRepository;
        this.elasticSearchService = elasticSearchService;
        this.pebTemplateService = pebTemplateService;
        this.tariffCacheRepository = tariffCacheRepository;
    }

    /**
     * Backslash is handled alone and first, so the backslashes that the later groups insert are
     * not doubled again.
     */
    public static final String[] RESERVED_SYMBOLS_1 = {"\\"};
    /**
     * Each of these is prefixed with two backslash characters, e.g. a+b becomes a\\+b; the pair &&
     * is escaped once as a whole.
     */
    public static final String[] RESERVED_SYMBOLS_2 = {"+", "-", "=", "&&", "||", ">", "<", "!", "(", ")",
                                                       "[", "]", "^", "~", "*", "?", ":", "/"};
    /**
     * The double quote is prefixed with three backslash characters.
     */
    public static final String[] RESERVED_SYMBOLS_3 = {"\""};
    /**
     * Used only by removeReservedSymbols, which strips these extra punctuation marks as well.
     */
    private static final String[] RESERVED_SYMBOLS_4 = {"\"", "&", "|", "!", ",", ".", "`", "@", "#", "$", "%", "_"};

    /**
     * Applies the three groups in order, then trims. Example: input " c++ " becomes c\\+\\+.
     */
    private static String escapeReservedSymbols(String term) {
        for (String rs : RESERVED_SYMBOLS_1) {
            term = term.replace(rs, "\\" + rs);
        }
        for (String rs : RESERVED_SYMBOLS_2) {
            term = term.replace(rs, "\\\\" + rs);
        }

        for (String rs : RESERVED_SYMBOLS_3) {
            term = term.replace(rs, "\\\\\\" + rs);
        }
        return term.trim();
    }

    /**
     * Builds the escaped query text and, outside phrase mode, the escaped terms that the main
     * query and the channel-term filter use.
     */
    private SearchParams queryForElasticSearchForQuery(String query) {
        SearchParams result = new SearchParams();

        // если запрос представляет собой набор слов заключенных в двойные кавычки, воспринимаем это как Phrase.
        if (query.length() > 1 && query.substring(0, 1).equals("\"") && query.substring(query.length() - 1, query.length()).equals("\"")) {
            // For input "star wars" including the quotes, the query becomes star wars wrapped in a
            // backslash-quote on each side. It carries no wildcards, and this branch sets no
            // terms.
            result.setEscapedQuery("\\\"" + escapeReservedSymbols(query.substring(1, query.length() - 1)) + "\\\"");
            result.setPhraseSearch(true);
            return result;
        }

        // иначе разбиваем запрос на слова а в конце каждого добавляем *.
        String[] queries = query.split(" ");
        // split drops trailing empty strings, so "matrix " with a trailing space still counts as
        // one word.
        if (queries.length > 1) {
            List<String> terms = Arrays.stream(queries).map(SearchService::escapeReservedSymbols).map(String::trim).collect(Collectors.toList());
            result.setEscapedTerms(terms);
            // Joined with "* " and suffix *, so every term ends with *: [star, wars] gives star*
            // wars*, while a single word matrix gives matrix*.
            result.setEscapedQuery(terms.stream().collect(Collectors.joining("* ", "", "*")));
        } else {
            result.setEscapedTerms(Collections.singletonList(escapeReservedSymbols(query)));
            result.setEscapedQuery(escapeReservedSymbols(query) + "*");
        }
        return result;
    }

    /**
     * Returns the account's stored suggestions matched by the typed text, minus any equal to it
     * ignoring case. With no text, the query is a bare *, so every stored query the template
     * admits is returned.
     */
    private Collection<String> createGuessList(String query, int accountId) {
        SearchParams searchParams;
        if(query == null || query.length() == 0) {
            // An empty string rather than null, so the equalsIgnoreCase comparison below also
            // works in the no-text case.
            query = "";
            searchParams = new SearchParams();
            searchParams.setEscapedQuery("*");
        }else {
            searchParams = queryForElasticSearchForQuery(query);
        }
        // Only query and accountId go to the template, and the lookup uses the two-argument search
        // with no tariffs hash.
        searchParams.putParamTemplate("query", searchParams.getEscapedQuery()).putParamTemplate("accountId", accountId);
        String jsonQuery = pebTemplateService.compileTemplate("elasticsearch/search-content-query.json.peb", searchParams.getParamsTemplate());
        ElasticResult<Map<String, Object>> elasticResult = elasticSearchService.search(SEARCH_CONTENT_QUERY, jsonQuery);
        List<String> result = new ArrayList<>();
        if (elasticResult != null && elasticResult.getHits() != null) {
            for (ElasticResultHit<Map<String, Object>> hit : elasticResult.getHits().getHits()) {
                // Every hit must carry the value field; its toString is what is offered as a
                // suggestion.
                String value = hit.getSource().get(ACCOUNT_QUERY_VALUE_PARAM).toString();
                if(!query.equalsIgnoreCase(value)){
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * Entry point per device. No account gives an empty response with no suggestions. A null or
     * empty query skips content search and returns only suggestions, computed with the * wildcard.
     */
    public SearchResponse search(Device device, String query, int limit, int offset, boolean force, List<SearchDomain> domains) {
        SearchResponse searchResponse = new SearchResponse();
        Account account = device.getAccount();
        if(account == null){
            return searchResponse;
        }
        if (query != null && query.length() > 0) {
            // Passed to each content query. It is also an argument of searchCacheable and so
            // available to its key generator.
            String tariffsHash = tariffCacheRepository.getTariffsHashForAuthorizedDeviceOnly(device);
            if(force){
                // Returns at once, because searchForced already fills the guess list from its
                // parallel task.
                return searchForced(query, limit, offset, domains, tariffsHash, account.getId());
            }
            // Goes through the proxy field so that a cached response can be reused.
            searchResponse = searchService.searchCacheable(query, limit, offset, domains, tariffsHash, account.getId());
        }
        /* обновим список предлагаемых вариантов */
        searchResponse.getGuessList().clear();
        searchResponse.getGuessList().addAll(createGuessList(query, account.getId()));
        return searchResponse;
    }

    /**
     * Caches the whole response in search-content under a key from the searchResponseKeyGenerator
     * bean; this only takes effect when called via the proxy field.
     */
    @Cacheable(value = "search-content", keyGenerator = "searchResponseKeyGenerator")
    public SearchResponse searchCacheable(String query, int limit, int offset, List<SearchDomain> domains, String tariffsHash, int accountId) {
        return searchForced(query, limit, offset, domains, tariffsHash, accountId);
    }

    /**
     * Runs the three helper lookups in parallel, then the main query with their output. The series
     * and channel tasks both mutate the same searchParams under synchronized blocks; the main
     * query mutates it only after execute has returned.
     */
    private SearchResponse searchForced(String query, int limit, int offset, List<SearchDomain> domains, String tariffsHash, int accountId) {

        SearchParams searchParams = queryForElasticSearchForQuery(query);
        searchParams.setOriginalQuery(query);
        searchParams.setDomains(domains);
        searchParams.setTariffsHash(tariffsHash);
        /*
         * Несколько вспомогательных запросов в elasticsearch выполняются параллельно
         */
        List<Callable<FutureContainer>> tasks = new ArrayList<>();

        // Captures query and accountId rather than searchParams, so it needs no locking.
        Callable<FutureContainer> guessList = () -> new FutureContainer(createGuessList(query, accountId), FutureContainer.Part.GUESS_LIST);
        tasks.add(guessList);

        Callable<FutureContainer> series = () -> new FutureContainer(searchSeries(searchParams), FutureContainer.Part.SERIES);
        tasks.add(series);

        // Built with the one-argument constructor. execute routes results by part, so this
        // container must report the CHANNELS part or the channel result is never set.
        Callable<FutureContainer> channels = () -> new FutureContainer(searchChannel(searchParams));
        tasks.add(channels);

        // Blocks for at most five seconds; a timeout or a failed task aborts the search with an
        // exception.
        FutureResult futureResult = execute(tasks);
        SearchResponse searchResponse = search(searchParams, limit, offset, futureResult);
        searchResponse.getGuessList().clear();
        searchResponse.getGuessList().addAll(futureResult.getGuessList());

        return searchResponse;
    }

    /**
     * Returns uids that the main query receives as excludeEpisodes; only the first 300 hits are
     * counted.
     */
    private Collection<String> searchSeries(SearchParams searchParams) {
        /*
         * собираем uid контента из шаблона search-content-series, он исключается из основного поиска
         */
        Set<String> result = new HashSet<>();

        // Null domains mean all domains. Without VOD in the list, no episodes are excluded. The channel
        // lookup sets its own template on the same params, so setting and rendering hold the params.
        if (searchParams.getDomains() == null || searchParams.getDomains().contains(SearchDomain.VOD)) synchronized (searchParams) {
            // from and size set here are overwritten later by the main query, which reads the same
            // parameter map.
            searchParams.
                    setQueryTemplate("elasticsearch/search-content-series.json.peb").
                    setIndexName(SEARCH_CONTENT).
                    putParamTemplate("from", 0).
                    putParamTemplate("size", 300).
                    putParamTemplate("query", searchParams.getEscapedQuery());
            // A HashSet drops duplicate uids.
            search(searchParams, hit-> result.add(hit.getSource().getUid()));
        }
        return result;
    }

    /**
     * Renders the current template with the current parameters and searches the current index,
     * filtered by the tariffs hash, typing hits as SearchContent. A null response or an empty hit
     * list calls the consumer zero times, so callers keep their empty defaults.
     */
    private void search(SearchParams searchParams, Consumer<ElasticResultHit<SearchContent>> elasticResultHitConsumer){
        String jsonQuery = pebTemplateService.compileTemplate(searchParams.getQueryTemplate(), searchParams.getParamsTemplate());
        ElasticResult<SearchContent> elasticResult = elasticSearchService.search(searchParams.getIndexName(),
                searchParams.getTariffsHash(), jsonQuery, new TypeReference<ElasticResult<SearchContent>>(){});
        if (elasticResult != null && elasticResult.getHits() != null && elasticResult.getHits().getHits().size() > 0) {
            for (ElasticResultHit<SearchContent> hit : elasticResult.getHits().getHits()) {
                elasticResultHitConsumer.accept(hit);
            }
        }
    }

    /**
     * Hits must carry an explanation, since its details are read without checks. Terms come from
     * sub-details with a positive value under top-level details with a positive value, with data:
     * and * removed, e.g. a description data:first* yields first. Every hit's uid is added whether
     * or not any term was found.
     */
    private ChannelResult searchChannel(SearchParams searchParams) {
        /*
         * Определяем каналы, которые подходят по условиям запроса, и слова запроса, по которым они нашлись
         */

        ChannelResult channelResult = new ChannelResult();
        if (searchParams.getDomains() == null || searchParams.getDomains().contains(SearchDomain.TV)) synchronized (searchParams) {
            searchParams.
                    setQueryTemplate("elasticsearch/search-content-channels.json.peb").
                    setIndexName(SEARCH_CONTENT).
                    putParamTemplate("from", 0).
                    putParamTemplate("size", 300).
                    putParamTemplate("query", searchParams.getEscapedQuery());
            search(searchParams, hit -> {
                for (ExplanationDetails explanationDetails : hit.getExplanation().getDetails()) {
                    if (explanationDetails.getValue() > 0) {
                        for (ExplanationDetails detail : explanationDetails.getDetails()) {
                            if (detail.getValue() > 0) {
                                channelResult.addTerm(detail.getDescription().replace("data:", "").replace("*", ""));
                            }
                        }
                    }
                }
                channelResult.addUID(hit.getSource().getUid());
            });
        }
        return channelResult;
    }

    /**
     * Main content query. channelTerms keeps the escaped terms that no channel matched, e.g. terms
     * [first, news] with channel term first give [news]. The template also receives the channel
     * uids, the excluded episode uids, the domains, and dateFrom as the current Unix time in
     * seconds.
     */
    private SearchResponse search(SearchParams searchParams, int limit, int offset, FutureResult futureResult){
        SearchResponse searchResponse = new SearchResponse();
        searchResponse.setQuery(searchParams.getOriginalQuery());
        searchResponse.setLimit(limit);
        searchResponse.setOffset(offset);
        if(searchParams.getDomains() != null){
            searchResponse.setDomains(searchParams.getDomains());
        }
        List<String> channelTerms = new ArrayList<>();
        for(String token: searchParams.getEscapedTerms()){
            if(!futureResult.getChannelResult().getFindedTerms().contains(token)){
                channelTerms.add(token);
            }
        }
        // offset and limit become the query's from and size, replacing the 0 and 300 left by the
        // helper lookups.
        searchParams.
                setIndexName(SEARCH_CONTENT).
                setQueryTemplate("elasticsearch/search-content.json.peb").
                putParamTemplate("from", offset).
                putParamTemplate("size",limit).
                putParamTemplate("query", searchParams.getEscapedQuery()).
                putParamTemplate("queryTerms", searchParams.getEscapedTerms()).
                putParamTemplate("channels", futureResult.getChannelResult().getUids()).
                putParamTemplate("channelTerms", channelTerms).
                putParamTemplate("domains", searchParams.getDomains()).
                putParamTemplate("excludeEpisodes", futureResult.getSeries()).
                putParamTemplate("dateFrom", System.currentTimeMillis() / 1000);
        // Needs a request bound to the current thread: currentRequestAttributes throws
        // IllegalStateException when none is bound. This runs on the calling thread, after the
        // parallel tasks.
        String rootUrl = UrlUtils.getRootUrl(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
        search(searchParams, hit -> {
            SearchContent searchContent = RootUrlFilterConverter.filterSearchContentWithRootURL(hit.getSource(), rootUrl);
            // The Elasticsearch score becomes the item weight, and items keep hit order.
            searchContent.setWeight(hit.getScore());
            searchResponse.getItems().add(searchContent);
        });
        return searchResponse;
    }

    /**
     * Strips every symbol of all four groups without adding escapes and without trimming, e.g.
     * wars: becomes wars and spider-man becomes spiderman.
     */
    private static String removeReservedSymbols(String term) {
        for (String rs : RESERVED_SYMBOLS_1) {
            term = term.replace(rs, "");
        }
        for (String rs : RESERVED_SYMBOLS_2) {
            term = term.replace(rs, "");
        }
        for (String rs : RESERVED_SYMBOLS_3) {
            term = term.replace(rs, "");
        }
        for (String rs : RESERVED_SYMBOLS_4) {
            term = term.replace(rs, "");
        }
        return term;
    }

    /**
     * Builds a suggestion phrase from the words of the result's name that start with any query
     * word. Example: query "wa st" and name "Star Wars: Episode IV" give tokens star, wars:,
     * episode, iv. st matches index 0 and wa matches index 1, so the phrase is star wars. Older
     * entries with the same phrase are removed before the new one is saved, and outdated history
     * is pruned last.
     */
    @Transactional
    public void updateSearchHistory(Account account, SearchResult searchResult) {
        if (account == null) {
            return;
        }
        /*
         * здесь нужно слова из запроса сопоставить со словами на ресурсе, выбрать их и составить новый запрос
         * чтобы потом использовать для последующих поисковых подсказок
         */
        /*
         * слова запроса
         */
        String[] queryTokens = searchResult.getQuery().toLowerCase().trim().split(" ");
        /*
         * слова на ресурсе
         */
        String[] nameTokens = searchResult.getName().toLowerCase().trim().split(" ");
        /*
         * Индексы слов на ресурсе, которые начинаются со слов из запроса
         */
        Set<Integer> resultIndex = new TreeSet<>();
        for (String queryToken : queryTokens) {
            int index = 0;
            for (String nameToken : nameTokens) {
                // indexOf equal to 0 means a prefix match; an empty query token, such as one from
                // a double space, matches every word.
                if (nameToken.indexOf(queryToken) == 0) {
                    resultIndex.add(index);
                }
                index++;
            }
        }

        /*
         * сформируем новое предложение
         */
        StringBuilder wordsBuilder = new StringBuilder();
        // TreeSet iterates in ascending order, so words come out in name order, each at most once
        // even when several query words match it.
        for (Integer index : resultIndex) {
            wordsBuilder.append(removeReservedSymbols(nameTokens[index])).append(" ");
        }
        String words = wordsBuilder.toString().trim();
        /*
         * удаляем прошлые одинаковые запросы,
         */
        List<AccountSearchQuery> accountSearchQueries = accountSearchQueryRepository.findByAccountAndValueIgnoreCase(account, words);
        for (AccountSearchQuery accountSearchQuery : accountSearchQueries) {
            // Index document ids equal database ids, so deleting by the entity id removes the
            // matching index entry.
            elasticSearchService.deleteDocument(SEARCH_CONTENT_QUERY, new ElasticDocument(accountSearchQuery.getId()));
            accountSearchQueryRepository.delete(accountSearchQuery);
        }
        /*
         * сохраняем их в бд и в elasticsearch
         */
        AccountSearchQuery accountSearchQuery = new AccountSearchQuery();
        accountSearchQuery.setAccount(account);
        accountSearchQuery.setValue(words);
        accountSearchQuery.setUpdated(new Date());
        accountSearchQueryRepository.save(accountSearchQuery);
        QueryDocument queryDocument = new QueryDocument();
        queryDocument.setValue(accountSearchQuery.getValue());
        queryDocument.setAccountId(accountSearchQuery.getAccount().getId());
        queryDocument.setUpdated(accountSearchQuery.getUpdated());
        // Read after save so the document carries the stored entity's id, which the deletion above
        // relies on.
        queryDocument.setId(accountSearchQuery.getId());
        elasticSearchService.storeDocumentToIndex(SEARCH_CONTENT_QUERY, queryDocument);
        /*
         * удаляем устаревшие прошлые запросы пользователя в бд
         */
        historyCleanupService.deleteOutdatedHistoryRecords(account.getId());
    }

    /**
     * Runs the tasks on a new ForkJoinPool with a five-second limit and copies each result into
     * the FutureResult field for its part, so the order of completion does not matter.
     */
    private FutureResult execute(Collection<Callable<FutureContainer>> tasks){
        /*
         * Выполняем задачи параллельно, ожидая не дольше 5 секунд
         */
        FutureResult futureResult = new FutureResult();
        ForkJoinPool pool = new ForkJoinPool();
        try {
            // invokeAll cancels tasks still running at the deadline. get on a cancelled or failed
            // future throws, which is rethrown as IllegalStateException and ends the whole search.
            pool.invokeAll(tasks, 5, TimeUnit.SECONDS).stream().map(future -> {
                try {
                    return future.get();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).forEach(result -> {
                if(result.getPart() == FutureContainer.Part.SERIES){
                    futureResult.setSeries(result.getSeries());
                }
                if(result.getPart() == FutureContainer.Part.GUESS_LIST){
                    futureResult.setGuessList(result.getGuessList());
                }
                if(result.getPart() == FutureContainer.Part.CHANNELS){
                    futureResult.setChannelResult(result.getChannelResult());
                }
            });
            return futureResult;
        } catch (InterruptedException e) {
            logger.error("search.ForkJoinPool", e);
            throw new RuntimeException(e);
        }

    }

}
