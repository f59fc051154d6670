/*
 * Spring Data repository for AccountSubscription, offering only the inherited methods.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.AccountSubscription;

public interface AccountSubscriptionRepository extends BaseRepository<AccountSubscription, Integer> {
}
