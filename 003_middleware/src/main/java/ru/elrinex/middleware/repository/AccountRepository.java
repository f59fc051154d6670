/*
 * Spring Data repository for Account rows. Most lookups match a login and a stored PIN hash,
 * either scoped to a provider or across all providers.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Provider;

public interface AccountRepository extends BaseRepository<Account, Integer> {

    /**
     * Returns a single Account, so Spring Data throws if several rows match and returns null if
     * none does.
     */
    @Query("FROM Account WHERE provider=?1 AND login=?2 AND pinMd5=?3")
    Account findByProviderLoginPinMd5(Provider provider, String login, String pinMd5);

    @Query("FROM Account WHERE login=?1 AND pinMd5=?2")
    List<Account> findByLoginPinMd5(String login, String pinMd5);

    /**
     * LIMIT 1 with no ORDER BY, so when several rows match, which one comes back is unspecified.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM account a WHERE a.login=?1 AND a.pin_md5=?2 LIMIT 1")
    Account findAnyByLoginPinMd5(String login, String pinMd5);

    /**
     * Hashes provider_id, login and pin_md5 joined by hyphens for every row and compares the
     * result with authKey. For example, provider 3, login abc and pin_md5 X match MD5('3-abc-X').
     */
    @Query(nativeQuery = true, value = "SELECT * FROM account a WHERE MD5(a.provider_id||'-'||a.login||'-'||a.pin_md5)=?")
    List<Account> findByLegacyAuthKeyAndLogin(String authKey);

    /**
     * Same hashing scheme, but the account id takes the place of the login.
     */
    @Query(nativeQuery = true, value = "SELECT * FROM account a WHERE MD5(a.provider_id||'-'||a.id||'-'||a.pin_md5)=?")
    List<Account> findByLegacyAuthKeyAndLocalId(String authKey);

    @Query("FROM Account WHERE provider=?1 AND login=?2")
    List<Account> findByProviderLogin(Provider provider, String login);

    List<Account> findByProvider(Provider provider);

    List<Account> findAllByEnabledIsTrue();

    /**
     * Returns account ids, not entities, for subscriptions started by now whose stop is null or
     * not yet passed. There is no DISTINCT, so an account with several such subscriptions appears
     * more than once.
     */
    @Query(nativeQuery = true, value = "SELECT asub.account_id FROM account_subscription asub "
            + "WHERE asub.start <= current_timestamp AND (asub.stop >= current_timestamp OR asub.stop IS NULL)")
    List<Integer> findAllActiveForNow();
}
