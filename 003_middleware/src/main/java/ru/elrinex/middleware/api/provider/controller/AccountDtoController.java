/*
 * Serves a REST endpoint under /api/provider/accounts that lists accounts as DTOs. The endpoint
 * gathers optional filter parameters into a map and passes that map, with paging and sorting
 * values, to the lookup it inherits from the generic CRUD base class. The mapper and repository
 * given to the constructor are handed to that base class.
 */
package ru.elrinex.middleware.api.provider.controller;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.AccountDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.AccountDto;
import ru.elrinex.middleware.api.providerapi.resource.AccountResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.AccountRepository;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/accounts")
public class AccountDtoController extends AbstractDtoCrudController<Account, Integer, AccountDto, AccountDtoMapper, AccountRepository> implements AccountResource {

    /**
     * Spring injects both beans here, and the base class needs them before any request is served.
     */
    @Autowired
    public AccountDtoController(AccountDtoMapper accountDtoMapper, AccountRepository accountRepository) {
        super(accountDtoMapper, accountRepository);
    }

    /**
     * The handler is mapped to both "/" and "", so the collection URL works with or without a
     * trailing slash. Every parameter is optional and may arrive as null, and the query name
     * "start" binds to offset.
     */
    @ApiOperation("List of accounts")
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    public ListResponse<AccountDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,

            @RequestParam(name = "provider", required = false) Integer provider,
            @RequestParam(name = "enabled", required = false) Boolean enabled,

            @RequestParam(name = "remote_custom_field", required = false) String remote_custom_field,

            @RequestParam(name = "quick_search", required = false) String quick_search,

            @ApiIgnore @RequestParam(name = "include", required = false) List<String> include
    ) {
        // A fresh map is built on each request, and its keys repeat the query-string names.
        Map<String, Object> extraParameters = new HashMap<>();
        // Parameters.
        putQueryParameter("enabled", enabled, extraParameters);

        putQueryParameter("provider", provider, extraParameters);

        putQueryParameter("remote_custom_field", remote_custom_field, extraParameters);

        putQueryParameter("quick_search", quick_search, extraParameters);

        // The "include" parameter is hidden from the Swagger docs by @ApiIgnore but is still
        // accepted and passed on.
        putQueryParameter("include", include, extraParameters);

        // The result comes from the inherited lookup.
        return findInRepository(extraParameters, offset, limit, sort);
    }
}
