/*
 * Turns domain changes into UserStateChanged events listing the affected device unique ids. A
 * tariff change looks up its devices directly. A channel tag change, or a channel change, first
 * widens to the tariffs involved; for a channel this takes a JPQL query over the tags' tariffs. It
 * then gathers devices per tariff through usersOf, which drops duplicates and keeps first-seen
 * order. A null account or device gives an event built from the factory as source alone. The
 * class-level read-only transaction lets these lookups run within one transaction when the caller
 * has none.
 */
package ru.elrinex.middleware.event.cas;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.DeviceRepository;

/**
 * Builds the CAS notification for a change: the users (device unique ids) whose access the change
 * may alter. The events are plain ones, so they are delivered when published outside a
 * transaction too.
 */
@Component
@Transactional(readOnly = true)
public class CasEventFactory {

    private final DeviceRepository deviceRepository;

    @PersistenceContext
    private EntityManager entityManager;

    public CasEventFactory(DeviceRepository deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    public ApplicationEvent create(Tarif tarif) {
        return new UserStateChanged(tarif, deviceRepository.findDeviceUniqueIdsByTarifId(tarif.getId()));
    }

    public ApplicationEvent create(ChannelTag channelTag, List<Tarif> tariffs) {
        // The tariffs come from the caller, typically the ones the tag belonged to; the tag's
        // current state is not re-read.
        return new UserStateChanged(channelTag, usersOf(tariffs.stream().map(Tarif::getId).collect(Collectors.toList())));
    }

    public ApplicationEvent create(Channel channel, List<ChannelTag> channelTags) {
        List<Integer> tagIds = channelTags.stream().map(ChannelTag::getId).collect(Collectors.toList());
        // An empty tag list short-circuits to no tariffs without querying. The distinct keeps a
        // tariff that holds several of the tags from being listed twice.
        List<Integer> tariffIds = tagIds.isEmpty() ? new ArrayList<>() : entityManager
                .createQuery("select distinct t.id from Tarif t join t.channelTags ct where ct.id in :ids", Integer.class)
                .setParameter("ids", tagIds).getResultList();
        return new UserStateChanged(channel, usersOf(tariffIds));
    }

    public ApplicationEvent create(Account account) {
        if (account == null) {
            // With no account there are no devices to fetch, so the event gets only this factory
            // as its source.
            return new UserStateChanged(this);
        }
        // Every device of the account is listed, whatever its tariffs.
        return new UserStateChanged(account, deviceRepository.findAllByAccount_Id(account.getId())
                .stream().map(Device::getUniqueId).collect(Collectors.toList()));
    }

    public ApplicationEvent create(Device device) {
        // A single device gives a single unique id, and no repository call is made.
        return device == null ? new UserStateChanged(this) : new UserStateChanged(device, device.getUniqueId());
    }

    private List<String> usersOf(List<Integer> tariffIds) {
        // LinkedHashSet merges devices that sit on several tariffs while keeping order: tariffs
        // giving [a, b] and then [b, c] yield [a, b, c].
        Set<String> uniqueIds = new LinkedHashSet<>();
        // One repository query per tariff, so the number of queries grows with the tariff list.
        tariffIds.forEach(tariffId -> uniqueIds.addAll(deviceRepository.findDeviceUniqueIdsByTarifId(tariffId)));
        return new ArrayList<>(uniqueIds);
    }
}
