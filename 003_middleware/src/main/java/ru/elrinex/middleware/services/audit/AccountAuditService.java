/*
 * Records account enable-state audit rows from account events, and drives the DWH account-audit
 * computation through ReportRepository. The save listener runs only after the publishing
 * transaction commits, on a separate thread. The other methods parse the configured partitioning
 * start with the pattern "yyyy-MM-dd". The month loops then step one month at a time from that
 * date until they reach today. insertCalculatedFromBegin computes every month regardless of stored
 * data, while validateFromBegin computes only the months that have no computed events yet.
 */
package ru.elrinex.middleware.services.audit;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.configuration.DwhProperties;
import ru.elrinex.middleware.event.account.AccountAuditOnEnableChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.audit.AccountAudit;
import ru.elrinex.middleware.model.audit.AuditEvent;
import ru.elrinex.middleware.repository.audit.AccountAuditRepository;
import ru.elrinex.middleware.repository.jdbc.ReportRepository;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Сервис работы с аудитом аккаунтов.
 */
@Service
public class AccountAuditService {

    private final AccountAuditRepository accountAuditRepository;

    private final DateProvider dateProvider;

    private final DwhProperties dwhProperties;

    private final ReportRepository reportRepository;

    @Autowired
    public AccountAuditService(AccountAuditRepository accountAuditRepository,
                               DateProvider dateProvider,
                               DwhProperties dwhProperties,
                               ReportRepository reportRepository) {
        this.accountAuditRepository = accountAuditRepository;
        this.dateProvider = dateProvider;
        this.dwhProperties = dwhProperties;
        this.reportRepository = reportRepository;
    }

    /**
     * Регистрация события изменения аудита.
     * @param event {@link AccountAuditOnEnableChanged}
     */
    @TransactionalEventListener(AccountAuditOnEnableChanged.class)
    @Async
    public void save(AccountAuditOnEnableChanged event) {
        // Events whose source is not an Account are ignored and no row is written. The listener
        // uses the default AFTER_COMMIT phase, so an event published outside a transaction is not
        // delivered at all.
        if (event.getSource() instanceof Account) {
            Account account = (Account) event.getSource();
            AccountAudit accountAudit = new AccountAudit();
            accountAudit.setAccountId(account.getId());
            accountAudit.setEnable(account.isEnabled());
            // A DELETE event always stores enable=false, even if the account flag is still true,
            // so a deleted account never appears enabled in the audit.
            if (event.getAuditEvent() == AuditEvent.DELETE) {
                accountAudit.setEnable(false);
            }
            accountAudit.setEvent(event.getAuditEvent());
            accountAuditRepository.save(accountAudit);
        }
    }

    /**
     * Удаление всех пересчитанных событий аудита аккаунтов.
     */
    @Transactional
    public void deleteAllComputedEvent() {
        accountAuditRepository.deleteAllComputedEvent();
    }

    /**
     * Инициализация аудита аккаунтов.
     */
    @Transactional
    public void init() {
        // The start setting must match "yyyy-MM-dd"; it is passed to initDwhAccountAudit as an
        // OffsetDateTime.
        OffsetDateTime date = dateProvider.toOffsetDateTime(dwhProperties.getPartitioningStart(), "yyyy-MM-dd");
        reportRepository.initDwhAccountAudit(date);
    }

    /**
     * Расчет событий аккаунтов с начального периода.
     */
    @Transactional
    public void insertCalculatedFromBegin() {
        // Example: with start 2023-01-15 and today 2023-03-10, months 2023-01-15 and 2023-02-15
        // are computed, and 2023-03-15 ends the loop. The day of month is kept, and each call
        // receives that day at midnight UTC. If the start is today or later, nothing runs.
        LocalDate from = dateProvider.toLocalDate(dwhProperties.getPartitioningStart(), "yyyy-MM-dd");
        LocalDate now = LocalDate.now();

        while (from.isBefore(now)) {
            reportRepository.insertAccountAuditCompute(OffsetDateTime.of(from.atStartOfDay(), ZoneOffset.UTC));
            from = from.plusMonths(1);
        }
    }

    /**
     * Инициализация аудита аккаунтов в отдельном потоке.
     */
    @Transactional
    @Async
    public void initAsync() {
        // This is a call on this, so it bypasses the Spring proxy. It runs inside the transaction
        // opened for initAsync on the async thread, not in a transaction of its own.
        init();
    }

    /**
     * Проверка и расчет событий аккаунта с начального периода.
     */
    @Transactional
    public void validateFromBegin() {
        LocalDate from = dateProvider.toLocalDate(dwhProperties.getPartitioningStart(), "yyyy-MM-dd");
        LocalDate now = LocalDate.now();

        while (from.isBefore(now)) {
            OffsetDateTime date = OffsetDateTime.of(from.atStartOfDay(), ZoneOffset.UTC);
            // Months that already have at least one computed event are skipped, so repeated runs
            // only fill the gaps.
            if (accountAuditRepository.countComputedEvent(date).longValue() == 0L) {
                reportRepository.insertAccountAuditCompute(date);
            }

            from = from.plusMonths(1);
        }
    }

}
