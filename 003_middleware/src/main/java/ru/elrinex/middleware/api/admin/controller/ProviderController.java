/*
 * Serves admin CRUD for Provider records and fans each save out into several events: provider
 * changed, allowed-RPS settings changed, tariff cache updates for the provider and for each of its
 * free-channel items, and a free-channel notification. The overridden save first snapshots the
 * stored free-channel items and afterwards publishes a tariff update for each of them, so items
 * that an edit removes are announced as well. Deletion publishes only ProviderChanged.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.event.allowedRps.AllowedRpsSettingsChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.event.provider.NotifyOnProviderFreeChannelChanged;
import ru.elrinex.middleware.event.provider.ProviderChanged;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.repository.ProviderRepository;

@RestController
@RequestMapping(ProviderResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ProviderController extends AbstractCrudController<Provider, Integer, ProviderRepository>
        implements ProviderResource {

    @Autowired
    public ProviderController(ProviderRepository repository) {
        super(repository);
    }

    /**
     * The free channel items as they were refresh their provider and device type caches too.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "", method = RequestMethod.POST)
    public Provider save(@RequestBody Provider entity) {
        // A new provider with a null id has nothing stored, so the snapshot is empty; otherwise
        // the stored items are copied into a new list before super.save can alter them.
        List<ProviderFreeChannel> before = entity.getId() == null ? new ArrayList<>()
                : new ArrayList<>(get(entity.getId()).getProviderFreeChannelsItems());
        Provider provider = super.save(entity);
        // If stored items A and B are edited to B and C, A and B are announced here, so A still
        // gets a tariff update although it is gone.
        before.forEach(item -> publishEvent(new UpdateCacheOnTarifChanged(item)));
        return provider;
    }

    @Override
    protected void afterSave(Provider provider) {
        publishEvent(new ProviderChanged(provider));
        publishEvent(new AllowedRpsSettingsChanged(provider));
        publishEvent(new UpdateCacheOnTarifChanged(provider));
        provider.getProviderFreeChannelsItems().forEach(item -> publishEvent(new UpdateCacheOnTarifChanged(item)));
        publishEvent(new NotifyOnProviderFreeChannelChanged(provider));
    }

    @Override
    protected void afterDelete(Provider provider) {
        publishEvent(new ProviderChanged(provider));
    }
}
