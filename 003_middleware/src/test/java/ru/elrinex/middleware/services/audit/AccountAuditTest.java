/*
 * Checks the account audit trail written to dwh_account_audit. Accounts saved through
 * AccountRepository get CREATE and UPDATE events carrying their enabled flag. An account inserted
 * by SQL gets none until AccountAuditService's init, deleteAllComputedEvent and
 * insertCalculatedFromBegin run in that order. That run fills in one event per month start from
 * dwh.partitioning-start. The events helper polls the table, since events appear later than the
 * saves.
 */
package ru.elrinex.middleware.services.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.ProviderRepository;

class AccountAuditTest extends IntegrationTest {

    @Autowired
    private AccountAuditService accountAuditService;
    @Autowired
    private AccountRepository accountRepository;
    @Autowired
    private ProviderRepository providerRepository;
    @Autowired
    private JdbcTemplate jdbc;
    @Value("${dwh.partitioning-start}")
    private String partitioningStart;

    @Test
    void accountChangesAreAuditedAndMonthStartsComputedFromTheBeginning() throws InterruptedException {
        // A random provider name keeps runs from clashing.
        int providerId = jdbc.queryForObject("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind,"
                + " enable_strict_security, enabled, flussonic_auth_enabled, provider_change_allowed, provider_name)"
                + " VALUES (false, false, false, true, false, false, ?) RETURNING id", Integer.class, "audit " + UUID.randomUUID());
        Account account = new Account();
        account.setFullname("audited");
        account.setEnabled(true);
        account.setProvider(providerRepository.findById(providerId).orElseThrow());
        account = accountRepository.save(account);
        // Reloading and saving a second time produces an UPDATE rather than another CREATE.
        Account disabled = accountRepository.findById(account.getId()).orElseThrow();
        disabled.setEnabled(false);
        accountRepository.save(disabled);
        // Sorted so the check doesn't depend on which event got the earlier created value.
        assertEquals(List.of("CREATE true", "UPDATE false"),
                events(account.getId(), 2).stream().sorted().collect(Collectors.toList()));

        // Inserted by SQL, bypassing the repository, so no audit event is written for it.
        int unaudited = jdbc.queryForObject("INSERT INTO account (can_autodisable, enabled, fullname, m3u_allowed, provider_id)"
                + " VALUES (false, true, 'unaudited', false, ?) RETURNING id", Integer.class, providerId);
        accountAuditService.init();
        accountAuditService.deleteAllComputedEvent();
        accountAuditService.insertCalculatedFromBegin();
        // Counts month starts strictly before today. A start two and a half months back gives
        // three, and on the first of a month that day itself is not counted.
        int monthStarts = 0;
        for (LocalDate month = LocalDate.parse(partitioningStart); month.isBefore(LocalDate.now()); month = month.plusMonths(1)) {
            monthStarts++;
        }
        // The first computed event is a CREATE and the last a COMPUTED, both with the enabled flag
        // true.
        List<String> computed = events(unaudited, monthStarts);
        assertEquals("CREATE true", computed.get(0));
        assertEquals(monthStarts, computed.size());
        assertEquals("COMPUTED true", computed.get(monthStarts - 1));
        // Recomputing leaves the saved account's real events as they were.
        assertEquals(List.of("CREATE true", "UPDATE false"),
                events(account.getId(), 2).stream().sorted().collect(Collectors.toList()));
    }

    /** The audit events of an account in order, once there are as many as expected (they are saved asynchronously). */
    private List<String> events(int accountId, int expected) throws InterruptedException {
        List<String> events = List.of();
        // Queries, then sleeps 100 ms, up to 50 times. After that it returns whatever it has, so a
        // shortfall shows up in the caller's assertions.
        for (int i = 0; i < 50 && events.size() < expected; i++, Thread.sleep(100)) {
            events = jdbc.queryForList("SELECT event || ' ' || enable FROM dwh_account_audit WHERE account_id = ?"
                    + " ORDER BY created, id", String.class, accountId);
        }
        return events;
    }
}
