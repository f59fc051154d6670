/*
 * Spring Data repository for an account's saved search queries. Its native queries pick out the
 * rows beyond the ten most recent for one account.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSearchQuery;

public interface AccountSearchQueryRepository extends BaseRepository<AccountSearchQuery, Integer> {

    /**
     * Derived query that matches value case-insensitively, so "News" finds "news". It returns a
     * list because several rows may match.
     */
    List<AccountSearchQuery> findByAccountAndValueIgnoreCase(Account account, String value);

    /**
     * The account's queries beyond its 10 newest.
     */
    @Query(nativeQuery = true, value = "SELECT q.id FROM account_search_query q WHERE q.account_id = ?1 "
            + "ORDER BY q.updated DESC, q.id DESC OFFSET 10")
    List<Integer> findOutdated(Integer accountId);

    @Modifying
    @Query(nativeQuery = true, value = "DELETE FROM account_search_query WHERE id IN (SELECT q.id FROM account_search_query q "
            + "WHERE q.account_id = ?1 ORDER BY q.updated DESC, q.id DESC OFFSET 10)")
    void deleteOutdated(Integer accountId);
}
