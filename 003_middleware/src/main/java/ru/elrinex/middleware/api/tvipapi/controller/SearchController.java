/*
 * Serves the search endpoint at /json/search.json for callers holding ROLE_DEVICE_AUTHORIZED. A
 * GET runs a search for the current device, and a POST stores a result that the device reports
 * into its account's search history. Both handlers resolve the caller through RemoteDeviceService
 * and wrap SearchService's outcome in a success response named "search". Class-level @Validated
 * makes the @Size limit on the query a method-level check.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import com.fasterxml.jackson.annotation.JsonView;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.json.JsonViews;
import ru.elrinex.middleware.api.tvipapi.resource.SearchResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResponse;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchResult;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.search.SearchService;

@RestController
@Validated
public class SearchController extends AbstractTvipApiController implements SearchResource {

    private final SearchService searchService;
    private final RemoteDeviceService remoteDeviceService;

    @Autowired
    public SearchController(SearchService searchService, RemoteDeviceService remoteDeviceService) {
        this.searchService = searchService;
        this.remoteDeviceService = remoteDeviceService;
    }

    /**
     * Paging defaults to start 0 and limit 30, and force defaults to false. When domain is absent,
     * domains is null. JsonViews.Response controls which SearchResponse properties are serialised.
     */
    @JsonView(JsonViews.Response.class)
    @GetMapping(value="/json/search.json")
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED')")
    public TvipApiBasicResponse<SearchResponse> search(
            @Size(max = 50) @RequestParam(value = "query") String query,
            @RequestParam(value = "start", required = false, defaultValue = "0") int start,
            @RequestParam(value = "limit", required = false, defaultValue = "30") int limit,
            @RequestParam(value = "force", required = false, defaultValue = "false") boolean force,
            @RequestParam(value = "domain", required = false) List<SearchDomain> domains
    ) {
        // SearchService takes limit before start, the reverse of the request order. Swapping them
        // would turn start=30&limit=10 into a limit of 30 from offset 10.
        SearchResponse searchResponse = searchService.search(
                remoteDeviceService.getCurrentDevice(), query, limit, start, force, domains);
        return new TvipApiSuccessResponse<>("search", searchResponse);
    }

    @PostMapping(value="/json/search.json")
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED')")
    public TvipApiBasicResponse<String> saveSearchSuccessResult(@Valid @RequestBody SearchResult successQueryResult) {
        Device device = remoteDeviceService.getCurrentDevice();
        // History is updated against the device's account, not the device itself. The body has
        // already passed bean validation because of @Valid.
        searchService.updateSearchHistory(device.getAccount(), successQueryResult);
        // The POST returns only a success envelope with null data.
        return new TvipApiSuccessResponse<>("search", null);
    }
}
