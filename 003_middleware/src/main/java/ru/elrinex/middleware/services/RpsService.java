package ru.elrinex.middleware.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.event.allowedRps.AllowedRpsSettingsChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.ConfigItem;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.RpsRecord;
import ru.elrinex.middleware.util.RpsUtils;

/**
 * Per-key request-rate limiting. A semaphore per key hash bounds concurrent checks, and a counter
 * per hash counts requests within the current second.
 */
@Service
public class RpsService {
    private static final Logger logger = LogManager.getLogger();

    private final DateProvider dateProvider;
    private final AccountRepository accountRepository;
    private final RpsUtils rpsUtils;

    /**
     * A plain HashMap, read and written only inside the synchronized increment.
     */
    private final Map<String, RpsRecord> rpsRecordsIndex = new HashMap<>();
    private final Map<String, Semaphore> semaphoreIndex = new ConcurrentHashMap<>();

    @Autowired
    public RpsService(DateProvider dateProvider, AccountRepository accountRepository, RpsUtils rpsUtils) {
        this.dateProvider = dateProvider;
        this.accountRepository = accountRepository;
        this.rpsUtils = rpsUtils;
    }

    public boolean isRequestAllowed(int allowedRps, String key) {
        // Ключ, для которого применяется лимит запросов, может быть длинной строкой,
        // поэтому он хранится по его хэшу
        String hash = DigestUtils.md5Hex(key);
        // allowedRps sizes the semaphore only when the hash is first seen. Later semaphore changes
        // take effect only through updateSemaphore.
        Semaphore semaphore = semaphoreIndex.computeIfAbsent(hash, s -> new Semaphore(allowedRps));
        // With no permit free, the request is rejected without being counted.
        if (semaphore.tryAcquire()) {
            // Compared with allowedRps. For example, with allowedRps 5, requests 1 to 5 of a
            // second pass and the 6th fails.
            boolean result = increment(hash) <= allowedRps;
            semaphore.release();
            return result;
        }
        return false;
    }

    /**
     * Дополняет текущее значение количества запросов для текущей секунды и данного ключа и возвращает
     * его обратно обновлённое.
     */
    public synchronized int increment(String hash) {
        int currentSecondInDay = dateProvider.getSecondsForToday();
        RpsRecord existRpsRecord = rpsRecordsIndex.get(hash);

        if (existRpsRecord != null && currentSecondInDay == existRpsRecord.getSecond()) {
            // Значение для заданной секунды и ключа найдено, и оно равно текущему времени для системы;
            // теперь можно увеличить количество запросов для текущей секунды и для данного ключа
            int qty = existRpsRecord.getRequestsQty();
            qty++;
            existRpsRecord.setRequestsQty(qty);
            return existRpsRecord.getRequestsQty();
        } else {
            // Время записи в индексе не совпадает с текущим, либо предыдущая запись вовсе не
            // существует; в любом случае инициализируем amount для текущей секунды начальным значением 1
            rpsRecordsIndex.put(hash, new RpsRecord(currentSecondInDay, 1));
            return 1;
        }
    }

    /**
     * Runs asynchronously after the publishing transaction commits. Sources other than Provider,
     * Account or ConfigItem are ignored.
     */
    @TransactionalEventListener(AllowedRpsSettingsChanged.class)
    @Async
    public void handleUpdateAllowedRpsOnProvider(AllowedRpsSettingsChanged event) {
        // Получаем источник события
        Object source = event.getSource();
        if (source instanceof Provider) {
            // Настройка изменена на уровне провайдера
            Provider provider = (Provider) source;
            List<Account> accounts = accountRepository.findByProvider(provider);
            for (Account account : accounts) {
                updateSemaphore(account);
            }
        } else if (source instanceof Account) {
            // Настройка изменена на уровне аккаунта
            Account account = (Account) source;
            updateSemaphore(account);
        } else if (source instanceof ConfigItem) {
            // Изменена общая настройка
            List<Account> accounts = accountRepository.findAllByEnabledIsTrue();
            for (Account account : accounts) {
                updateSemaphore(account);
            }
        }
    }

    /**
     * The hash must come from the same key string callers pass to isRequestAllowed. Only keys
     * already seen get a new semaphore; others pick up the limit on their first request.
     */
    public void updateSemaphore(Account account) {
        String accountKey = account.createRequestUniqueKey();
        String hash = DigestUtils.md5Hex(accountKey);
        if (semaphoreIndex.containsKey(hash)) {
            updateSemaphore(hash, rpsUtils.getAllowedRPS(account));
        }
    }

    /**
     * Replaces the semaphore with a full one. Checks in flight release their permit into the old
     * instance.
     */
    public void updateSemaphore(final String hash, final int allowedRps) {
        semaphoreIndex.put(hash, new Semaphore(allowedRps));
    }
}
