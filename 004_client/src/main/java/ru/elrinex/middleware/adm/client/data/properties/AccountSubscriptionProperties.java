/*
 * Binds a subscription's account, tariff, start date and stop date for grids and editors. Each
 * method name names the AccountSubscription property it reads and writes.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Tarif;

/**
 * Property access for the tariff subscriptions of an account.
 */
public interface AccountSubscriptionProperties extends ImprovedPropertyAccess<AccountSubscription, Integer> {
    /**
     * Returns the linked Account object, not display text.
     */
    ValueProvider<AccountSubscription, Account> account();

    ValueProvider<AccountSubscription, Tarif> tarif();

    ValueProvider<AccountSubscription, Date> start();

    ValueProvider<AccountSubscription, Date> stop();
}
