/*
 * Spring Data repository for AccountTag with Integer ids; it declares nothing beyond the inherited
 * methods.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.AccountTag;

public interface AccountTagRepository extends BaseRepository<AccountTag, Integer> {
}
