/*
 * Spring Data-style repository for provider key history: lists one provider's entries newest first
 * by changed, and finds an entry only when both provider and id match.
 */
package ru.elrinex.middleware.repository.provider_key;

import java.util.List;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provider_key.ProviderKeyHistory;
import ru.elrinex.middleware.repository.BaseRepository;

public interface ProviderKeyHistoryRepository extends BaseRepository<ProviderKeyHistory, Long> {

    List<ProviderKeyHistory> findByProviderOrderByChangedDesc(Provider provider);

    ProviderKeyHistory findByProviderAndId(Provider provider, long id);

}
