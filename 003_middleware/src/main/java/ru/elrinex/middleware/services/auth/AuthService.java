/*
 * Binds physical devices to accounts in two ways: by login and password, or by an activation token
 * shown to the user as a URL. Activation state lives in a cache with two mappings: device unique
 * id to current token, and token to ActivationDeviceInfo holding device id, expiry and, once
 * approved, account id. processActivation issues or reuses a token for the device, but binds only
 * after approveActivation has stored an account id under that token. Binding sets the device's
 * provider and account and may regenerate its auth key. The rate-limit helpers simply delegate.
 */
package ru.elrinex.middleware.services.auth;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.tvipapi.exception.TvipApiAccountDisabledException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiIncorrectCredentialsException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiNotFoundException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiProviderDisabledException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiRegistrationFailedException;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiActivationResult;
import ru.elrinex.middleware.api.tvipapi.result.RegisterResult;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.cache.DeviceActivationCacheRepository;
import ru.elrinex.middleware.services.RegisterRequestLimitService;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.entity.ActivationDeviceInfo;
import ru.elrinex.support.utils.TvipUtils;

@Service
public class AuthService {

    private final Logger logger = LogManager.getLogger();

    private final AccountRepository accountRepository;

    private final DeviceRepository deviceRepository;

    private final ConfigurationService configurationService;

    private final DateProvider dateProvider;

    /**
     * generateNewActivationToken writes both mappings, and a completed activation removes both. A
     * token entry without a matching unique-id mapping is never read by processActivation.
     */
    private final DeviceActivationCacheRepository deviceActivationCacheRepository;

    /**
     * Used only by isRequestAllowed and getTimeLeft.
     */
    private final RegisterRequestLimitService authRequestDelayService;

    private final RemoteDeviceService remoteDeviceService;

    public AuthService(AccountRepository accountRepository,
                       DeviceRepository deviceRepository,
                       ConfigurationService configurationService,
                       DateProvider dateProvider,
                       DeviceActivationCacheRepository deviceActivationCacheRepository,
                       RegisterRequestLimitService authRequestDelayService,
                       RemoteDeviceService remoteDeviceService) {
        this.accountRepository = accountRepository;
        this.deviceRepository = deviceRepository;
        this.configurationService = configurationService;
        this.dateProvider = dateProvider;
        this.deviceActivationCacheRepository = deviceActivationCacheRepository;
        this.authRequestDelayService = authRequestDelayService;
        this.remoteDeviceService = remoteDeviceService;
    }

    /**
     * Получение информации об активации физического устройства
     *
     * @param activationToken Токен, выданный пользователю для привязки к физическому устройству
     * @return Информация об устройстве, связанная с токеном
     */
    public ActivationDeviceInfo getActivation(String activationToken) {
        return deviceActivationCacheRepository.getActivationDeviceInfo(activationToken);
    }

    /**
     * Привязка устройства к аккаунта, через URL
     *
     * @param device          Устройство
     * @param account         Аккаунт
     * @param activationToken Токен активации
     * @param tokenExpiredDate Время, когда должен истечь токен
     */
    public void approveActivation(Device device, Account account, String activationToken, Date tokenExpiredDate) {
        // Replaces the token's entry with one that carries the account id, which is what lets the
        // device's next processActivation bind. The unique-id mapping is untouched, so the device
        // must present this same token.
        deviceActivationCacheRepository.addActivationDeviceInfo(activationToken, new ActivationDeviceInfo(
                device.getId(),
                tokenExpiredDate,
                account.getId()
        ));
    }

    /**
     * Обработать активацию устройства
     *
     * @param device                   Физическое устройство
     * @param rootUrl                  Корневой URL для формирования ссылки активации устройства
     * @param activationTokenFromDevice Токен активации. Если пусто, то будет сгенерирован новый
     * @return Результат активации
     */
    public TvipApiActivationResult processActivation(Device device, String rootUrl, String activationTokenFromDevice) {
        ActivationDeviceInfo activationDeviceInfo = null;
        // A stored token whose entry is missing or expired is treated like no token, and a fresh
        // one is issued.
        String uniqueId = device.getUniqueId();
        String existActivationToken = deviceActivationCacheRepository.getActivationToken(uniqueId);
        if (existActivationToken != null) {
            // If the device sent no token, or one different from the stored token, the stored
            // token's info entry is deleted. The unique-id mapping stays until
            // generateNewActivationToken overwrites it.
            if (StringUtils.isEmpty(activationTokenFromDevice) || !existActivationToken.equals(activationTokenFromDevice)) {
                deviceActivationCacheRepository.removeActivationDeviceInfo(existActivationToken);
            }
        }
        // Info is read only when the device's token equals the token stored for its unique id, so
        // a token belonging to another device is never honoured.
        if (StringUtils.isNotEmpty(activationTokenFromDevice) && existActivationToken != null) {
            if (existActivationToken.equals(activationTokenFromDevice)) {
                activationDeviceInfo = deviceActivationCacheRepository.getActivationDeviceInfo(activationTokenFromDevice);
            }
        }
        if (activationDeviceInfo != null) {
            // Expiry is checked on every request; an expired entry is deleted and a new token is
            // issued below.
            if (isActivationTokenExpired(activationDeviceInfo.getTokenExpiredDate())) {
                deviceActivationCacheRepository.removeActivationDeviceInfo(activationTokenFromDevice);
                activationDeviceInfo = null;
            }
        }
        String newActivationToken = null;
        boolean isRegistrationCompleted = false;
        // There are three outcomes. With no valid info, a new token is issued. With info but no
        // account id (not yet approved), the same token and URL are returned again. With an
        // account id, binding is attempted.
        if (activationDeviceInfo == null) {
            newActivationToken = generateNewActivationToken(uniqueId, device.getId());
        } else {
            Integer activatedAccountId = activationDeviceInfo.getAccountId();
            if (activatedAccountId != null) {
                Optional<Account> account = accountRepository.findById(activatedAccountId);
                // These throws leave both cache entries in place, so the device can retry with the
                // same token.
                if (!account.isPresent()) throw new TvipApiNotFoundException("Account not found");
                if (!account.get().getProvider().getEnabled())
                    throw new TvipApiProviderDisabledException("Provider " + account.get().getProvider().getId() + " is disabled.");
                // This overload applies only the provider-change rule. The enabled-account and
                // rebinding checks in getAccountWithCredentials are not run on this path.
                RegisterResult registerResult = registerWithCredentials(device, account.get());
                // The result token is the device auth key. Success removes both cache mappings so
                // the token cannot be reused; with a null key the same token is handed back.
                isRegistrationCompleted = registerResult.token != null;
                if (isRegistrationCompleted) {
                    deviceActivationCacheRepository.removeActivationDeviceInfo(activationTokenFromDevice);
                    deviceActivationCacheRepository.removeActivationToken(uniqueId);
                } else {
                    newActivationToken = activationTokenFromDevice;
                }
            } else {
                newActivationToken = activationTokenFromDevice;
            }
        }
        // A completed result carries only the success flag. Otherwise the result holds the token
        // and URL, and the URL is null when the token is empty.
        if (isRegistrationCompleted) {
            return new TvipApiActivationResult(true);
        } else {
            String newActivationUrl = null;
            if (StringUtils.isNotEmpty(newActivationToken)) {
                newActivationUrl = generateActivationUrl(rootUrl, newActivationToken);
            }
            return new TvipApiActivationResult(newActivationToken, newActivationUrl);
        }
    }

    /**
     * Получение аккаунта по логину\паролю
     *
     * @param device          Физическое устройство
     * @param accountLogin    Логин аккаунта
     * @param accountPassword Пароль аккаунта
     * @return Аккаунт
     */
    public Account getAccountWithCredentials(Device device, String accountLogin, String accountPassword) {
        // The password is never compared in plain form; its MD5 hash is matched against the stored
        // one, first only within the device's provider.
        Account account = accountRepository.findByProviderLoginPinMd5(
                device.getProvider(),
                accountLogin,
                TvipUtils.md5(accountPassword)
        );

        // The cross-provider fallback applies only when configuration allows it and exactly one
        // account matches. Zero or several matches leave account null, which fails as incorrect
        // credentials.
        if (account == null && configurationService.getAllowAuthenticationInOtherProvider()) {
            List<Account> matchedAccounts = accountRepository.findByLoginPinMd5(accountLogin, TvipUtils.md5(accountPassword));
            if (matchedAccounts.size() == 1) {
                account = matchedAccounts.get(0);
            }
        }

        Integer deviceProviderId = device.getProvider() != null ? device.getProvider().getId() : null;
        // The checks run in a fixed order: no account, account disabled, no provider, provider
        // disabled, then device already bound to a different account while rebinding is off. Each
        // one logs and throws its own exception.
        if (account == null) {
            logger.error("Incorrect credentials, {}, login: {}.", device.getProvider(), accountLogin);
            throw new TvipApiIncorrectCredentialsException("Incorrect credentials, provider: " + deviceProviderId + ", login: " + accountLogin);
        } else if (!account.isEnabled()) {
            logger.error("{} is disabled, {}, login: {}.", account, device.getProvider(), accountLogin);
            throw new TvipApiAccountDisabledException("Account is disabled, provider: " + deviceProviderId + ", login: " + accountLogin);
        } else {
            Provider accountProvider = account.getProvider();
            if (accountProvider == null) {
                logger.error("Not found provide for login: {}.", accountLogin);
                throw new TvipApiNotFoundException("Not found provide for login: " + accountLogin);
            } else if (!accountProvider.getEnabled()) {
                logger.error("{} is disabled.", account.getProvider());
                throw new TvipApiProviderDisabledException("Provider " + account.getProvider().getId() + " is disabled.");
            } else if (device.getAccount() != null && !account.equals(device.getAccount())
                    && !configurationService.getAllowRebindingDeviceFromOtherAccount()) {
                logger.error("{} is already binded to {}. Rebinding to {} is disabled", device, device.getAccount(), account);
                throw new TvipApiIncorrectCredentialsException("Device " + device.getId() + " is already binded to account "
                        + account.getId() + ". Rebinding is disabled");
            }
        }
        return account;
    }

    /**
     * Привязка аккаунта к физическому устройству
     *
     * @param device          Физическое устройство
     * @param accountLogin    Логин аккаунта
     * @param accountPassword Пароль аккаунта
     * @return Информация об авторизации
     */
    public RegisterResult registerWithCredentials(Device device, String accountLogin, String accountPassword) {
        // Throws before any device change if the credentials or checks fail; the device is changed
        // only afterwards.
        Account account = getAccountWithCredentials(device, accountLogin, accountPassword);

        return registerWithCredentials(device, account);
    }

    private RegisterResult registerWithCredentials(Device device, Account account) {
        Provider deviceProvider = device.getProvider();
        Provider accountProvider = account.getProvider();
        // A provider switch is allowed when the device has no provider, already has the account's
        // provider, or its provider permits change.
        if (deviceProvider != null && !deviceProvider.equals(accountProvider) && !deviceProvider.isProviderChangeAllowed()) {
            logger.error("{} can not be attached to {}. Rebinding for {} is {}.", device, account, deviceProvider, deviceProvider.isProviderChangeAllowed());
            throw new TvipApiRegistrationFailedException("Device " + device.getId() + " can not be attached to account " + account.getId() + ".");
        }

        // deviceRepository.save is called only inside updateDeviceAuthKey, and only when the key
        // is regenerated. Otherwise the new provider and account are just set on the device
        // object.
        device.setProvider(accountProvider);
        device.setAccount(account);
        updateDeviceAuthKey(device);

        // Returns the device's current auth key, whether it is new or kept.
        return new RegisterResult(device.getAuthkey());
    }

    /**
     * Обновление авторизационного ключа устройства.
     *
     * @param device {@link Device}
     * @return true - Если авторизационный ключ был обновлён.
     */
    public boolean updateDeviceAuthKey(Device device) {
        // A missing key is always generated. An existing key is regenerated only for device types
        // outside the disabled list: "Android" keeps its key, while an unlisted type gets a new
        // key on every call.
        if (device.getAuthkey() == null || isAuthKeyChangeEnabledByDeviceType(device)) {
            device.setAuthkey(remoteDeviceService.generateDeviceAuthKey(device));
            deviceRepository.save(device);
            logger.warn("Auth key updated for {}.", device);
            return true;
        }
        logger.warn("Auth key has not been updated for {}.", device);
        return false;
    }

    /**
     * Проверка на доступность быстрой привязки.
     *
     * @param device {@link Device}
     * @return {@link Boolean#TRUE} - Возможность быстрой привязки аккаунта
     */
    public boolean quickBindProcedureAllowed(Device device) {
        return quickBindProcedureAllowed(device, device.getProvider());
    }

    /**
     * Проверка на доступность быстрой привязки.
     *
     * @param device {@link Device}
     * @param provider {@link ru.elrinex.middleware.model.Provider}
     * @return {@link Boolean#TRUE} - Возможность быстрой привязки аккаунта
     */
    public boolean quickBindProcedureAllowed(Device device, Provider provider) {
        // Every condition must hold; the short-circuit order avoids null dereferences. The device
        // must already have an account, so a device that was never bound cannot quick-bind.
        return provider != null &&
                device != null &&
                provider.isAllowQuickDeviceBind() &&
                device.getDeviceType() != null &&
                device.getDeviceType().getAllowQuickDeviceBind() &&
                device.getAccount() != null;
    }

    /**
     * Проверка на возможность смены авторизационного ключа.
     *
     * @param device {@link Device}
     * @return {@link Boolean#TRUE} - Возможность смены авторизационного ключа
     */
    public boolean isAuthKeyChangeEnabledByDeviceType(Device device) {
        // The list is rebuilt on every call. The type name is lower-cased before matching, so
        // "WebOS" matches "webos".
        DeviceType deviceType = device.getDeviceType();
        List<String> disabledDeviceTypeNames = new ArrayList<>();
        disabledDeviceTypeNames.add("browser");
        disabledDeviceTypeNames.add("android");
        disabledDeviceTypeNames.add("samsung");
        disabledDeviceTypeNames.add("tizen");
        disabledDeviceTypeNames.add("webos");
        disabledDeviceTypeNames.add("weebos");
        disabledDeviceTypeNames.add("lg");
        // A null device type or null type name yields false, so such a device's key changes only
        // when it is missing.
        return deviceType != null && deviceType.getDeviceType() != null &&
                !disabledDeviceTypeNames.contains(deviceType.getDeviceType().toLowerCase());
    }

    /**
     * Проверка доступности запроса на авторизацию.
     *
     * @param key ключ
     * @return {@link Boolean#TRUE} - доступность запроса на авторизацию.
     */
    public boolean isRequestAllowed(String key) {
        return authRequestDelayService.isRequestAllowed(key);
    }

    /**
     * Получение остаточного времени жизни записи запроса на авторизацию.
     *
     * @param key ключ
     * @return Значение времени жизни записи
     */
    public long getTimeLeft(String key) {
        return authRequestDelayService.getTimeLeft(key);
    }

    /**
     * Генерация нового токена активации для привязки в кеше
     * @param uniqueId Идентификатор физического устройства
     * @param deviceId Внутренний идентификатор физического устройства
     * @return Сгенерированный токен активации
     */
    private String generateNewActivationToken(String uniqueId, Integer deviceId) {
        String newActivationToken;
        // Generation repeats until the token has no cache entry. The new entry has the device id
        // and expiry but no account, and the unique-id mapping is replaced with this token.
        do {
            newActivationToken = remoteDeviceService.generateActivationToken();
        } while (deviceActivationCacheRepository.getActivationDeviceInfo(newActivationToken) != null); // повтор, если такой токен уже есть в кеше
        deviceActivationCacheRepository.addActivationDeviceInfo(newActivationToken, new ActivationDeviceInfo(deviceId, getTokenExpiredDate()));
        deviceActivationCacheRepository.addActivationToken(uniqueId, newActivationToken);
        return newActivationToken;
    }

    /**
     * Получить дату, когда должен прекратить действовать токен активации устройства
     * @return Дата,когда токен должен прекратить действовать
     */
    private Date getTokenExpiredDate() {
        // The configured lifetime is counted in minutes from now; for example, 15 gives now plus
        // 15 minutes.
        return dateProvider.getDatetimeNowWithInterval(configurationService.getActivationTokenLifetime(), ChronoUnit.MINUTES);
    }

    /**
     * Получить URL для привязки физического устройствак аккаунтам
     * @param rootUrl Корневой URL сервиса
     * @param activationToken Токен активации устройства
     * @return Ссылка для привязки аккаунтов к физическому устройству
     */
    private String generateActivationUrl(String rootUrl, String activationToken) {
        // Plain concatenation; for example, root "/mw" and token "abc" give
        // "/mw/activate/?token=abc".
        return String.join("", rootUrl, "/activate/?token=", activationToken);
    }

    /**
     * Проверка токена активации на актуальность
     * @param expiredDate Даты истечения токена активации
     * @return false - токен ещё действителен, true - токен уже не действителен
     */
    private boolean isActivationTokenExpired(Date expiredDate) {
        // Expired only when now is strictly after the expiry, so a token is still valid at the
        // exact expiry instant.
        return dateProvider.getNow().after(expiredDate);
    }
}
