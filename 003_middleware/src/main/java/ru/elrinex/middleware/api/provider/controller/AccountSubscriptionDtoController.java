/*
 * Serves the provider API's account-subscription endpoints and keeps each subscription tied to an
 * account and a tariff that the calling provider may access. The list handler turns optional query
 * parameters into a filter map, narrows unfiltered sides to the authenticated provider, and passes
 * the map to the inherited findInRepository search. The two permission hooks inherited from
 * AbstractDtoCrudController check both links of a stored entity or of an incoming DTO. Both hooks
 * and the list handler rely on validateAccount and validateTariff, which load the referenced row,
 * throw ProviderApiNotFoundException when it is absent, and pass the owner's provider id to
 * checkProviderAllowed.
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
import ru.elrinex.middleware.api.provider.exception.ProviderApiNotFoundException;
import ru.elrinex.middleware.api.provider.mapper.AccountSubscriptionDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.AccountSubscriptionDto;
import ru.elrinex.middleware.api.providerapi.resource.AccountSubscriptionResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.AccountSubscriptionRepository;
import ru.elrinex.middleware.repository.TarifRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/account_subscriptions")
public class AccountSubscriptionDtoController
        extends AbstractDtoCrudController<AccountSubscription, Integer,
        AccountSubscriptionDto, AccountSubscriptionDtoMapper, AccountSubscriptionRepository>
        implements AccountSubscriptionResource {

    /**
     * Used only to resolve account ids so their owning provider can be checked.
     */
    private final AccountRepository accountRepository;
    private final TarifRepository tarifRepository;

    @Autowired
    public AccountSubscriptionDtoController(AccountSubscriptionDtoMapper mapper,
                                            AccountSubscriptionRepository repository,
                                            AccountRepository accountRepository,
                                            TarifRepository tarifRepository) {
        super(mapper, repository);
        this.accountRepository = accountRepository;
        this.tarifRepository = tarifRepository;
    }

    /**
     * Every filter is optional; a null argument is still handed to putQueryParameter, which
     * decides whether it becomes a condition.
     */
    @ApiOperation(
            value = "List of account subscriptions"
    )
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    public ListResponse<AccountSubscriptionDto> list(@RequestParam(value = "start", required = false) Long offset,
                                                     @RequestParam(value = "limit", required = false) Integer limit,
                                                     @RequestParam(value = "sort", required = false) List<String> sort,
                                                     @RequestParam(value = "account", required = false) Integer account,
                                                     @RequestParam(value = "tarif", required = false) Integer tarif,
                                                     @RequestParam(value = "quick_search", required = false) String quick_search,
                                                     @ApiIgnore @RequestParam(value = "include", required = false) List<String> include) {
        Map<String, Object> extraParameters = new HashMap<>();

        putQueryParameter("account", account, extraParameters);
        putQueryParameter("tarif", tarif, extraParameters);
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        // The provider comes from the current authentication and can be null, in which case
        // neither provider restriction below is added.
        Provider provider = ProviderAuthenticationResolver.getProvider();
        // restrict entity types with correct permissions
        if (account!=null) {
            validateAccount(account);
        } else if (provider!=null) {
            putQueryParameter("account.provider.id", provider.getId() ,extraParameters);
        }

        if (tarif!=null) {
            validateTariff(tarif);
        } else if (provider!=null) {
            putQueryParameter("tarif.provider.id", provider.getId() ,extraParameters);
        }

        // Paging, sorting and the accumulated filters are all resolved by the base class search.
        return findInRepository(extraParameters, offset, limit, sort);
    }

    /**
     * Hook for stored entities: it reads the ids from the loaded account and tariff and runs the
     * same lookups as for a DTO, so both sides must belong to an allowed provider.
     */
    @Override
    protected void checkAuthorisationPermitsForEntity(AccountSubscription accountSubscription) {
        Account account = accountSubscription.getAccount();
        validateAccount(account.getId());

        Tarif tarif = accountSubscription.getTarif();
        validateTariff(tarif.getId());
    }

    /**
     * Hook for incoming DTOs, whose account and tarif fields carry raw ids; an unknown id fails
     * with the not-found exception before any provider check.
     */
    @Override
    protected void checkAuthorisationPermitsForEntityDto(AccountSubscriptionDto entityDto) {
        validateAccount(entityDto.account);
        validateTariff(entityDto.tarif);
    }

    /**
     * Lookup happens before the provider check, so a missing account reports not-found rather than
     * a permission failure.
     */
    private void validateAccount(Integer accountId) {
        Account account = accountRepository.findOne(accountId);
        if (account==null) {
            throw new ProviderApiNotFoundException("Entity with not found, ID: " + accountId+" class: "+Account.class.getName());
        }
        Provider provider = account.getProvider();
        checkProviderAllowed(provider.getId());
    }

    /**
     * Mirrors validateAccount for tariffs, using the tariff repository and the tariff's own
     * provider.
     */
    private void validateTariff(Integer tarifId) {
        Tarif tarif = tarifRepository.findOne(tarifId);
        if (tarif==null) {
            throw new ProviderApiNotFoundException("Entity with not found, ID: " + tarifId+" class: "+Tarif.class.getName());
        }
        Provider provider = tarif.getProvider();
        checkProviderAllowed(provider.getId());
    }
}
