/*
 * Serves the admin REST endpoints for tariffs on top of the generic CRUD base class. Listing
 * limits results to tariffs with no provider plus those of the requested providers, or of the
 * admin's own provider. The save and delete hooks stop a provider-bound caller from changing
 * global tariffs. Successful changes publish cache-update events.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.criteria.JoinType;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.TarifResource;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelTagChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.TarifRepository;
import ru.elrinex.middleware.security.AdminAuthenticationResolver;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;
import ru.elrinex.spring.data.web.SortParser;

@RestController
@RequestMapping("/admin/rest/tarif")
@JsonViewCrudInfo(detailedClass = Tarif.FullView.class)
public class TarifController extends AbstractCrudController<Tarif, Integer, TarifRepository> implements TarifResource {

    @Autowired
    public TarifController(TarifRepository repository) {
        super(repository);
        // The inherited provider filter flag is turned off because list builds its own provider
        // condition further down.
        enableProviderFilter = false;
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    @RequestMapping(value = "", method = RequestMethod.GET)
    public PagingListResponse<Tarif> list(
            @RequestParam(name = "offset", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sorters,
            @RequestParam(name = "filter", required = false) List<String> filters) {
        // Collects provider IDs from filters written as "provider.id;=;N". substring(14) drops the
        // 14-character prefix, so "provider.id;=;7" yields 7. A value that does not parse, such as
        // "provider.id;=;x", is skipped.
        List<Integer> providerIds = filters == null
                ? new ArrayList<>()
                : filters.stream()
                .filter(value -> value.startsWith("provider.id;=;"))
                .map(value -> value.substring(14))
                .filter(NumberUtils::isParsable)
                .map(Integer::valueOf).collect(Collectors.toList());
        Admin admin = AdminAuthenticationResolver.getAdmin();
        Provider adminProvider = admin.getProvider();
        // A provider-bound admin's requested IDs are replaced by the ID of its own provider, so
        // the request cannot widen the listing to other providers.
        if (adminProvider != null) {
            providerIds.clear();
            providerIds.add(adminProvider.getId());
        }
        // Every provider.id filter, with any operator, is removed so that createSpecification
        // never sees it. A null filter list stays null.
        List<String> filtersExceptProvider = filters == null ? null : filters.stream().filter(value -> !value.startsWith("provider.id")).collect(Collectors.toList());
        Specification<Tarif> specification = createSpecification(filtersExceptProvider);
        // The provider condition is skipped only for a global admin who sent no provider IDs, and
        // that admin sees every tariff.
        if (!admin.isGlobal() || !providerIds.isEmpty()) {
            // The LEFT join keeps tariffs without a provider in the result, so the isNull branch
            // can match them.
            Specification<Tarif> globalOrOfProviders = (root, query, builder) -> builder.or(builder.isNull(root.get("provider")),
                    root.join("provider", JoinType.LEFT).get("id").in(providerIds));
            // The condition is ANDed with the other filters, or used alone when there are none.
            specification = specification == null ? globalOrOfProviders : specification.and(globalOrOfProviders);
        }
        return findInRepository(offset, limit, specification, SortParser.parse(sorters));
    }

    /**
     * Проверяет, что когда создается глобальный тариф (provider_id = null), то операция выполняется глобально.
     * Не позволяем запрос из привязанного к поставщика администратора
     */
    @Override
    protected void beforeSave(Tarif tarif) {
        // The access check runs before the base hook, so a denied request throws before that hook
        // is reached.
        checkAccessToGlobalTarif(tarif);
        super.beforeSave(tarif);
    }

    /**
     * Проверяет, что когда удаляется глобальный тариф, то операция выполняется глобально.
     * Не позволяем запрос из привязанного к поставщика администратора
     */
    @Override
    protected void beforeDelete(Tarif tarif) {
        checkAccessToGlobalTarif(tarif);
        super.beforeDelete(tarif);
    }

    @Override
    protected void afterSave(Tarif tarif) {
        // A save refreshes both the tariff cache and the channel-tag cache, while afterDelete
        // publishes only the tariff event.
        publishEvent(new UpdateCacheOnTarifChanged(tarif));
        publishEvent(new UpdateCacheOnChannelTagChanged(tarif));
    }

    @Override
    protected void afterDelete(Tarif tarif) {
        publishEvent(new UpdateCacheOnTarifChanged(tarif));
    }

    @Override
    protected void beforeDeleteAll(List<Tarif> entities) {
        // Every entity is checked before the base hook runs, so a single global tariff in the
        // batch aborts the whole deletion.
        entities.forEach(this::checkAccessToGlobalTarif);
        super.beforeDeleteAll(entities);
    }

    /**
     * A tariff counts as global when its provider is null. The caller is taken from
     * ProviderAuthenticationResolver, and a tariff that has a provider passes this check.
     */
    private void checkAccessToGlobalTarif(Tarif tarif) {
        Provider provider = ProviderAuthenticationResolver.getProvider();
        if (tarif.getProvider() == null && provider != null) {
            throw new IllegalArgumentException("Create/update/delete of global tariffs allowed only for global administrator");
        }
    }

}
