/*
 * Lists tariff tags through the provider API, adding provider, enabled, search and include filters
 * to the base class's paging and sorting. The optional query parameters are collected into a map
 * and passed to findInRepository; reads and writes of single tags, along with their permission
 * checks, come from AbstractDtoCrudController.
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
import ru.elrinex.middleware.api.provider.mapper.TarifTagMapper;
import ru.elrinex.middleware.api.providerapi.dto.TarifTagDto;
import ru.elrinex.middleware.api.providerapi.resource.TarifTagResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.repository.TarifTagRepository;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/tarif_tags")
public class TarifTagDtoController extends AbstractDtoCrudController<TarifTag, Integer, TarifTagDto, TarifTagMapper,TarifTagRepository>
    implements TarifTagResource {

    @Autowired
    public TarifTagDtoController(final TarifTagMapper mapper, final TarifTagRepository repository) {
        super(mapper,repository);
    }

    /**
     * Any combination of the filters may be given; a request with none returns the tags the base
     * class lists by default, paged by start and limit.
     */
    @ApiOperation("List of tariff tags")
    @RequestMapping(value = {"/",""}, method = RequestMethod.GET)
    public ListResponse<TarifTagDto> list(@RequestParam(name = "start", required = false) Long offset,
                                           @RequestParam(name = "limit", required = false) Integer limit,
                                           @RequestParam(name = "sort", required = false) List<String> sort,
                                           @RequestParam(name = "provider", required = false) Integer provider,
                                           @RequestParam(name = "enabled", required = false) Boolean enabled,
                                           @RequestParam(name = "quick_search", required = false) String quick_search,
                                           @ApiIgnore @RequestParam(name = "include", required = false) List<String> include) {

        Map<String, Object> extraParameters = new HashMap<>();
        // The provider filter is passed under the key "provider", the same key
        // CommandDtoController uses for broadcast device lookup, but here it only narrows the
        // listing query.
        putQueryParameter("provider", provider, extraParameters);
        putQueryParameter("enabled", enabled, extraParameters);
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        return findInRepository(extraParameters, offset, limit, sort);
    }
}
