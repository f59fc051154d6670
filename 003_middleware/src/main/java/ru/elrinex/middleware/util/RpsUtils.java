/*
 * Computes an account's allowed requests per second by multiplying a device-count limit by the
 * configured per-device rate. The limit comes from the account, else its provider, else the
 * configured default.
 */
package ru.elrinex.middleware.util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;

@Component
public class RpsUtils {

    private final ConfigurationService configurationService;

    @Autowired
    public RpsUtils(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public int getAllowedRPS(Account account) {
        Integer deviceCountLimit = account.getDeviceCountLimit();

        if (deviceCountLimit == null) {
            deviceCountLimit = account.getProvider().getDeviceCountPerAccountLimit();
        }

        if (deviceCountLimit == null) {
            deviceCountLimit = configurationService.getDefaultDeviceCountPerAccountLimit();
        }

        // For example, an account with no own limit whose provider allows 3 devices, with a
        // per-device rate of 5, gets 3 * 5 = 15.
        return deviceCountLimit * configurationService.getM3uMaxRPSPerDevice();
    }
}
