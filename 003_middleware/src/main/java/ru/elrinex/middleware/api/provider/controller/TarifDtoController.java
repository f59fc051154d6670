/*
 * Serves provider CRUD for tariffs, with listing and persistence inherited from
 * AbstractDtoCrudController. The list method turns its optional filters into a query map for
 * findInRepository. The beforeSave, beforeUpdate and beforeDelete hooks share one rule: when a
 * provider is resolved, a tariff with no provider may not be touched. Each hook applies that rule
 * first and only then calls the base hook, so a rejected request never reaches the inherited
 * handling.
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
import ru.elrinex.middleware.api.provider.exception.ProviderApiRequestForbiddenException;
import ru.elrinex.middleware.api.provider.mapper.TarifMapper;
import ru.elrinex.middleware.api.providerapi.dto.TarifDto;
import ru.elrinex.middleware.api.providerapi.resource.TarifResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.TarifRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/tarifs")
public class TarifDtoController
        extends AbstractDtoCrudController<Tarif, Integer, TarifDto, TarifMapper, TarifRepository>
        implements TarifResource {

    @Autowired
    public TarifDtoController(TarifMapper mapper,
                              TarifRepository repository) {
        super(mapper, repository);
        // Maps the API name tarif_name to the entity property name.
        fieldNameReplacement.put("tarif_name", "name");
    }

    @ApiOperation("List of tariffs")
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    @Override
    public ListResponse<TarifDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,
            @RequestParam(name = "tarif_tag", required = false) Integer tarif_tag,
            @RequestParam(name = "provider", required = false) Integer provider,
            @RequestParam(name = "channel", required = false) Integer channelId,
            @RequestParam(name = "enabled", required = false) Boolean enabled,
            @RequestParam(name = "quick_search", required = false) String quickSearch,
            @ApiIgnore @RequestParam(name = "include", required = false) List<String> include
    ) {
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("tarif_tag", tarif_tag, extraParameters);
        putQueryParameter("provider", provider, extraParameters);
        putQueryParameter("enabled", enabled, extraParameters);
        putQueryParameter("quick_search", quickSearch, extraParameters);
        putQueryParameter("include", include, extraParameters);
        // The channel filter is keyed by a nested property path, so tariffs match through the
        // channels of their channel tags rather than through a direct field. For example, channel
        // 9 selects tariffs that have a tag containing channel 9.
        putQueryParameter("channelTags.channels.id", channelId, extraParameters);
        return findInRepository(extraParameters, offset, limit, sort);
    }

    @Override
    protected void beforeSave(Tarif tarif) {
        checkAccessToGlobalTarif(tarif);
        super.beforeSave(tarif);
    }

    @Override
    protected void beforeUpdate(Tarif existingEntity) {
        checkAccessToGlobalTarif(existingEntity);
        super.beforeUpdate(existingEntity);
    }

    @Override
    protected void beforeDelete(Tarif tarif) {
        checkAccessToGlobalTarif(tarif);
        super.beforeDelete(tarif);
    }

    /**
     * Throws only when the tariff has no provider and a provider is resolved. A request with no
     * resolved provider passes for any tariff. A provider passes for any tariff that has a
     * provider, as far as this check goes.
     */
    private void checkAccessToGlobalTarif(Tarif tarif) {
        final Provider provider = ProviderAuthenticationResolver.getProvider();
        if (tarif.getProvider() == null && provider != null) {
            throw new ProviderApiRequestForbiddenException("Create/update/delete of global" +
                    " tariffs allowed only for global administrator");
        }
    }
}
