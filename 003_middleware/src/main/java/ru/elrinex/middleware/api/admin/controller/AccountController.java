/*
 * Serves the admin CRUD API for accounts on top of AbstractCrudController. Besides the base
 * operations it offers a save that also sets a PIN and a lookup of the effective device limit, and
 * it publishes events after writes. save compares the account's subscription ids before and after
 * the write. afterSave, a hook of the base class, announces the saved account and each
 * subscription it still has.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.AccountDto;
import ru.elrinex.middleware.api.admin.resource.AccountResource;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.allowedRps.AllowedRpsSettingsChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.event.device.NotifyOnline;
import ru.elrinex.middleware.event.device.UpdateCacheOnDeviceChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.support.utils.TvipUtils;

@RestController
@RequestMapping(AccountResource.PATH)
@JsonViewCrudInfo(detailedClass = Account.FullView.class)
public class AccountController extends AbstractCrudController<Account, Integer, AccountRepository>
        implements AccountResource {

    private final ConfigurationService configurationService;

    @Autowired
    public AccountController(AccountRepository repository, ConfigurationService configurationService) {
        super(repository);
        this.configurationService = configurationService;
    }

    /**
     * Saves the account, then stores the MD5 of the PIN when one is given; otherwise the PIN stays as it was.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = SAVE_PIN, method = RequestMethod.POST)
    public Account saveWithPin(@RequestBody AccountDto dto) {
        // Goes through this class's save, so removed subscriptions fire their events here too;
        // when a PIN is set, the account is written a second time.
        Account account = save(dto.getAccount());
        String pin = dto.getPin();
        if (pin != null && !pin.isEmpty()) {
            account.setPinMd5(TvipUtils.md5(pin));
            // The second save's result replaces the reference, and it is what the client gets
            // back.
            account = repository.save(account);
        }
        return account;
    }

    /**
     * The device limit an account without its own gets: its provider's, else the global default.
     */
    @Override
    @RequestMapping(path = GET_DEFAULT_DEVICE_ACCOUNT_LIMIT, method = RequestMethod.GET)
    public String getDefaultDeviceCountPerAccountLimit(@PathVariable(ID) Integer id) {
        // Example: a provider limit of 5 gives "5"; no provider, or a provider with a null limit,
        // gives the global default.
        Provider provider = get(id).getProvider();
        Integer limit = provider == null ? null : provider.getDeviceCountPerAccountLimit();
        return String.valueOf(limit != null ? limit : configurationService.getDefaultDeviceCountPerAccountLimit());
    }

    /**
     * The subscriptions the account no longer has refresh its tariff caches too.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "", method = RequestMethod.POST)
    public Account save(@RequestBody Account entity) {
        // A new account has no earlier subscriptions. The loaded ones are copied into a new list
        // so that the snapshot stays fixed while the save changes the account.
        List<AccountSubscription> before = entity.getId() == null ? new ArrayList<>()
                : new ArrayList<>(get(entity.getId()).getAccountSubscriptions());
        Account account = super.save(entity);
        // Ids of the subscriptions the saved account holds; an earlier subscription whose id is
        // missing from this list has been removed.
        List<Integer> kept = account.getAccountSubscriptions().stream().map(AccountSubscription::getId)
                .collect(Collectors.toList());
        // Example: before ids [1, 2, 3] and kept [1, 3] publish one UpdateCacheOnTarifChanged, for
        // subscription 2.
        before.stream().filter(subscription -> !kept.contains(subscription.getId()))
                .forEach(subscription -> publishEvent(new UpdateCacheOnTarifChanged(subscription)));
        return account;
    }

    @Override
    protected void afterSave(Account account) {
        // the listeners read the devices on their own threads
        account.getDevices().size();
        // The three account-level events go out before the per-subscription ones below.
        publishEvent(new AllowedRpsSettingsChanged(account));
        publishEvent(new UpdateCacheOnDeviceChanged(account));
        publishEvent(new NotifyOnline(account));
        for (AccountSubscription subscription : account.getAccountSubscriptions()) {
            // a posted subscription holds its account by id only
            subscription.setAccount(account);
            // Called for every current subscription, whether it changed or not.
            publishSubscriptionChanged(subscription);
        }
    }
}
