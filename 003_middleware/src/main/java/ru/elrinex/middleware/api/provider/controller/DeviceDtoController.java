/*
 * Serves the provider device list and prepares new device DTOs before they are stored. Paging,
 * sorting, lookup and the rest of CRUD are inherited from AbstractDtoCrudController. The list
 * method gathers its optional filters into a map and hands them, with offset, limit and sort, to
 * findInRepository. patchNewEntityDto overrides a base-class hook and reads the provider resolved
 * for the current request from ProviderAuthenticationResolver, so its result depends on that
 * resolution for the request.
 */
package ru.elrinex.middleware.api.provider.controller;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.DeviceDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.DeviceDto;
import ru.elrinex.middleware.api.providerapi.resource.DeviceResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/devices")
public class DeviceDtoController
        extends AbstractDtoCrudController<Device, Integer, DeviceDto, DeviceDtoMapper, DeviceRepository>
        implements DeviceResource {
    private static Logger logger = LogManager.getLogger();

    @Autowired
    public DeviceDtoController(DeviceDtoMapper mapper, DeviceRepository repository) {
        super(mapper, repository);
        // Records in the inherited fieldNameReplacement map that the API field name mac
        // corresponds to the entity property macAddress. The base class can then translate
        // client-facing names.
        fieldNameReplacement.put("mac", "macAddress");
    }

    @ApiOperation("List of devices")
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    @Override
    public ListResponse<DeviceDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,
            @RequestParam(name = "account", required = false) Integer account,
            @RequestParam(name = "device_type", required = false) Integer device_type,
            @RequestParam(name = "unique_id", required = false) String uniqueId,
            @RequestParam(name = "remote_custom_field", required = false) String remoteCustomField,
            @RequestParam(name = "provider", required = false) Integer provider,
            @ApiIgnore @RequestParam(name = "include", required = false) List<String> include,
            @RequestParam(name = "quick_search", required = false) String quickSearch) {
        // Filter keys use the API spelling (device_type, unique_id), not the Java parameter names.
        // Every optional parameter goes through putQueryParameter, whether or not the client
        // supplied it.
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("account", account, extraParameters);
        putQueryParameter("device_type", device_type, extraParameters);
        putQueryParameter("provider", provider, extraParameters);
        putQueryParameter("unique_id", uniqueId, extraParameters);
        putQueryParameter("remote_custom_field", remoteCustomField, extraParameters);
        putQueryParameter("quick_search", quickSearch, extraParameters);
        putQueryParameter("include", include, extraParameters);
        // The start request parameter is bound to offset. All three paging arguments may be null
        // and are passed on unchanged.
        return findInRepository(extraParameters, offset, limit, sort);
    }

    @Override
    protected void patchNewEntityDto(DeviceDto entityDto) {
        final Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        // Only a DTO without a provider is filled in, and only when a provider is resolved. For
        // resolved provider 12, a DTO with provider null gets 12, while one carrying 4 keeps 4.
        // With no resolved provider the DTO is left as it came.
        if (authenticatedProvider != null && entityDto.provider == null) {
            entityDto.provider = authenticatedProvider.getId();
        }
    }
}
