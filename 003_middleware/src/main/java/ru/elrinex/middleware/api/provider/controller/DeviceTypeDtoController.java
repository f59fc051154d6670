/*
 * Exposes device types read-only through the provider API's list endpoint, adding text search and
 * an include option to the base class's paging and sorting. All other behaviour comes from
 * AbstractDtoCrudController with the given mapper and repository.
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
import ru.elrinex.middleware.api.provider.mapper.DeviceTypeDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.DeviceTypeDto;
import ru.elrinex.middleware.api.providerapi.resource.DeviceTypeResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.repository.DeviceTypeRepository;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/device_types")
public class DeviceTypeDtoController extends AbstractDtoCrudController<DeviceType, Integer, DeviceTypeDto,DeviceTypeDtoMapper ,DeviceTypeRepository>
    implements DeviceTypeResource {

    @Autowired
    public DeviceTypeDtoController(final DeviceTypeDtoMapper mapper, final DeviceTypeRepository repository) {
        super(mapper,repository);
    }

    /**
     * Unlike the command and tariff-tag lists, this one has no provider or enabled filter; only
     * quick_search and include are added to the map.
     */
    @ApiOperation("List of device types")
    @RequestMapping(value = {"/",""}, method = RequestMethod.GET)
    public ListResponse<DeviceTypeDto> list(@RequestParam(name = "start", required = false) Long offset,
                                    @RequestParam(name = "limit", required = false) Integer limit,
                                    @RequestParam(name = "sort", required = false) List<String> sort,
                                    @RequestParam(name = "quick_search", required = false) String quick_search,
                                    @ApiIgnore @RequestParam(name = "include", required = false) List<String> include) {

        // Only the parameters the client supplied matter to the query; start, limit and sort go to
        // findInRepository as separate arguments, not through this map.
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        return findInRepository(extraParameters, offset, limit, sort);
    }
}
