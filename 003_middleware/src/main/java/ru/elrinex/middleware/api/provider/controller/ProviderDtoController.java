/*
 * Lists providers, reports who the current caller is, and limits per-entity access to the caller's
 * own provider. The info endpoint reads the caller from two places: the provider from
 * ProviderAuthenticationResolver and the user name from Spring Security's context. The two
 * permission hooks override the base class so that a provider record is checked against its own id
 * instead of a provider reference.
 */
package ru.elrinex.middleware.api.provider.controller;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.ProviderDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.InfoDto;
import ru.elrinex.middleware.api.providerapi.dto.ProviderDto;
import ru.elrinex.middleware.api.providerapi.resource.ProviderResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/providers")
public class ProviderDtoController extends AbstractDtoCrudController<Provider, Integer, ProviderDto, ProviderDtoMapper,ProviderRepository>
    implements ProviderResource {

    @Autowired
    public ProviderDtoController(final ProviderDtoMapper mapper, final ProviderRepository repository) {
        super(mapper,repository);
    }

    /**
     * Filters by enabled state, search text and include on top of the base class's paging and
     * sorting.
     */
    @ApiOperation("List of providers")
    @RequestMapping(value = {"/",""}, method = RequestMethod.GET)
    public ListResponse<ProviderDto> list(@RequestParam(name = "start", required = false) Long offset,
                                           @RequestParam(name = "limit", required = false) Integer limit,
                                           @RequestParam(name = "sort", required = false) List<String> sort,
                                           @RequestParam(name = "enabled", required = false) Boolean enabled,
                                           @RequestParam(name = "quick_search", required = false) String quick_search,
                                          @ApiIgnore @RequestParam(name = "include", required = false) List<String> include) {

        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("enabled", enabled, extraParameters);
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        return findInRepository(extraParameters, offset, limit, sort);
    }

    /**
     * Who the caller is: the user name, and the provider it acts for (none for a global admin).
     */
    @ApiOperation("Information about the authenticated user")
    @RequestMapping(value = {INFO_PATH, INFO_PATH_ENDED}, method = RequestMethod.GET)
    @Override
    public InfoDto info() {
        // Null when the caller acts for no provider; isLocal is false in that case and the
        // provider fields stay unset.
        Provider provider = ProviderAuthenticationResolver.getProvider();
        InfoDto info = new InfoDto();
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // An Admin principal reports its login; any other principal reports the authentication's
        // name. The authentication must be present, because getPrincipal is called on it without a
        // null check.
        info.userName = authentication.getPrincipal() instanceof Admin
                ? ((Admin) authentication.getPrincipal()).getLogin() : authentication.getName();
        // isLocal is true exactly when a provider was resolved for the caller.
        info.isLocal = provider != null;
        if (provider != null) {
            info.providerName = provider.getProviderName();
            info.isAllowDeviceSubscription = provider.isAllowDeviceSubscription();
        }
        return info;
    }

    /**
     * A provider DTO carries its own id as the provider to check, so access to it is allowed only
     * where checkProviderAllowed accepts that id for the caller.
     */
    @Override
    protected void checkAuthorisationPermitsForEntityDto(ProviderDto entityDto) {
        checkProviderAllowed(entityDto.id);
    }

    /**
     * Same rule for the entity form: the provider's own id is the one checked.
     */
    @Override
    protected void checkAuthorisationPermitsForEntity(Provider entity) {
        checkProviderAllowed(entity.getId());
    }
}
