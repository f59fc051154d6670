/*
 * JAX-RS interface for search, using a single path for two operations. GET runs a query with
 * paging, a force flag and a domain filter, and returns a SearchResponse. POST stores a
 * SearchResult, which bean validation checks through @Valid before the implementation runs.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResponse;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResult;

@Path("")
public interface SearchResource {
    /**
     * Shared by search and saveSearchSuccessResult; the verb selects which one runs.
     */
    String PATH = "/json/search.json";

    String QUERY_PARAM = "query";

    String START_PARAM = "start";
    String START_PARAM_DEFAULT = "0";

    String LIMIT_PARAM = "limit";
    String LIMIT_PARAM_DEFAULT = "30";

    String FORCE_PARAM = "force";
    String FORCE_PARAM_DEFAULT = "false";

    /**
     * Repeatable query parameter: each occurrence is converted to one SearchDomain in the list,
     * and JAX-RS passes an empty list when none is given.
     */
    String DOMAIN_PARAM = "domain";

    String METHOD_SEARCH_RESPONSE = "search";

    /**
     * Производит поиск по параметрам
     * @param query строка поиска
     * @param start с какого результата отдать (отсчёт с 0)
     * @param limit сколько результатов
     */
    @GET
    @Path(PATH)
    TvipApiBasicResponse<SearchResponse> search(
            @Size(max = 50) @QueryParam(QUERY_PARAM) String query,
            @DefaultValue(START_PARAM_DEFAULT) @QueryParam(START_PARAM) int start,
            @DefaultValue(LIMIT_PARAM_DEFAULT) @QueryParam(LIMIT_PARAM) int limit,
            @DefaultValue(FORCE_PARAM_DEFAULT) @QueryParam(FORCE_PARAM) boolean force,
            @QueryParam(DOMAIN_PARAM) List<SearchDomain> domain
    );

    @POST
    @Path(PATH)
    TvipApiBasicResponse<String> saveSearchSuccessResult(
            @Valid SearchResult result
    );
}
