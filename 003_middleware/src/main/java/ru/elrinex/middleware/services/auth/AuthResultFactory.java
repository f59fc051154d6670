/*
 * Builds AuthResult values for the outcomes of device authorization. The convenience methods fix
 * particular flag combinations, and all of them funnel into the five-argument createAuthResult.
 * That method chooses the auth mode "mac" when quick bind is allowed and "login" otherwise. It
 * includes the device auth key only if the device is authorized or free channels are allowed, and
 * copies the activation URL and token when an activation result is given. Every result is logged
 * at debug level together with its device.
 */
package ru.elrinex.middleware.services.auth;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiActivationResult;
import ru.elrinex.middleware.api.tvipapi.result.AuthResult;
import ru.elrinex.middleware.model.Device;

/**
 * Фабрика классов с результатами авторизации.
 */
@Component
public class AuthResultFactory {

    private final Logger logger = LogManager.getLogger();

    /**
     * Создание результата для авторизованности устройства.
     *
     * @param quickBindProcedureAllowed Флаг разрешения быстрой привязки.
     * @param device {@link Device}
     * @return {@link AuthResult}
     */
    public AuthResult createDeviceAuthorizedAuthResult(boolean quickBindProcedureAllowed, Device device) {
        // Authorized, with free channels off; the auth key is included because the device is
        // authorized. No activation data is passed.
        return createAuthResult(true, false, quickBindProcedureAllowed, device);
    }

    /**
     * Создание результата для не авторизованности устройства.
     *
     * @param quickBindProcedureAllowed Флаг разрешения быстрой привязки.
     * @param device {@link Device}
     * @param activationResult {@link TvipApiActivationResult}
     * @return {@link AuthResult}
     */
    public AuthResult createFailedAuthorizedAuthResult(boolean quickBindProcedureAllowed,
                                                       Device device,
                                                       TvipApiActivationResult activationResult) {
        // Neither the authorized flag nor the free-channels flag is set, so the auth key is null.
        // Only the activation URL and token from activationResult reach the device.
        return createAuthResult(false, false, quickBindProcedureAllowed, device, activationResult);
    }

    /**
     * Создание результата для авторизованного устройства с быстрой привязкой.
     *
     * @param device {@link Device}
     * @return {@link AuthResult}
     */
    public AuthResult createQuickBindDeviceAuthorizedAuthResult(Device device) {
        // Quick bind is forced on, so the mode is always "mac"; the auth key is included.
        return createAuthResult(true, false, true, device);
    }

    /**
     * Создание результата с возможностью отправки бесплатных каналов.
     *
     * @param isFreeChannelsAllowed  Флаг разрешения отправки бесплатных каналов.
     * @param quickBindProcedureAllowed Флаг разрешения быстрой привязки.
     * @param device                 {@link Device}
     * @param activationResult       {@link TvipApiActivationResult}
     * @return {@link AuthResult}
     */
    public AuthResult createFreeChannelsOnlyAuthorizedAuthResult(boolean isFreeChannelsAllowed,
                                                                 boolean quickBindProcedureAllowed,
                                                                 Device device,
                                                                 TvipApiActivationResult activationResult) {
        // The device is not authorized, yet the auth key is still included when
        // isFreeChannelsAllowed is true. With false, the result equals
        // createFailedAuthorizedAuthResult.
        return createAuthResult(false, isFreeChannelsAllowed, quickBindProcedureAllowed, device, activationResult);
    }

    /**
     * Создание результата авторизации.
     *
     * @param isDeviceAuthorized Флаг авторизованности устройства.
     * @param isFreeChannelsAllowed Флаг разрешения отправки бесплатных каналов.
     * @param quickBindProcedureAllowed Флаг разрешения быстрой привязки.
     * @param device {@link Device}
     * @return {@link AuthResult}
     */
    public AuthResult createAuthResult(boolean isDeviceAuthorized,
                                       boolean isFreeChannelsAllowed,
                                       boolean quickBindProcedureAllowed,
                                       Device device) {
        // With no activation result, the activation URL and activation token fields are null.
        return createAuthResult(isDeviceAuthorized, isFreeChannelsAllowed, quickBindProcedureAllowed, device, null);
    }

    /**
     * Создание результата авторизации.
     *
     * @param isDeviceAuthorized Флаг авторизованности устройства.
     * @param isFreeChannelsAllowed Флаг разрешения отправки бесплатных каналов.
     * @param quickBindProcedureAllowed Флаг разрешения быстрой привязки.
     * @param device                 {@link Device}
     * @param activationResult       {@link TvipApiActivationResult}
     * @return {@link AuthResult}
     */
    public AuthResult createAuthResult(boolean isDeviceAuthorized,
                                       boolean isFreeChannelsAllowed,
                                       boolean quickBindProcedureAllowed,
                                       Device device,
                                       TvipApiActivationResult activationResult) {
        // Values in order: authorized flag, mode, the constant "token", auth key, activation URL
        // and activation token. Example: (false, true, false, d, null) gives mode "login" with d's
        // auth key and no activation data. (false, false, …) gives a null key. The device is
        // dereferenced only when the key is included, so a null device works only when both flags
        // are false.
        AuthResult result = new AuthResult(
                isDeviceAuthorized,
                quickBindProcedureAllowed ? "mac" : "login",
                "token",
                (!isDeviceAuthorized && !isFreeChannelsAllowed) ? null : device.getAuthkey(),
                (activationResult == null) ? null : activationResult.getActivationUrl(),
                (activationResult == null) ? null : activationResult.getActivationToken()
        );

        // The device's and the result's string forms go to the debug log, including the auth key
        // when it is present.
        logger.debug("Auth status for {} is {}.", device, result);

        return result;
    }
}
