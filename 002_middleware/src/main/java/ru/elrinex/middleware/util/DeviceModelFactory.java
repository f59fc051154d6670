/*
 * Builds Device model objects, either new from an account, provider and unique id, or as a copy of
 * an existing device.
 */
package ru.elrinex.middleware.util;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;

public class DeviceModelFactory {

    /**
     * Sets only these three identifying fields; all other fields are left as the Device
     * constructor sets them.
     */
    public static Device create(Account account, Provider provider, String uniqueId) {
        Device d = new Device();
        d.setAccount(account);
        d.setProvider(provider);
        d.setUniqueId(uniqueId);
        return d;
    }

    /**
     * Carries over only the twelve properties read below; origin must be non-null, or the first
     * getter call throws NullPointerException.
     */
    public static Device copy(Device origin) {
        Device d = new Device();
        d.setAccount(origin.getAccount());
        d.setProvider(origin.getProvider());
        d.setUniqueId(origin.getUniqueId());
        d.setAuthkey(origin.getAuthkey());
        d.setDeviceType(origin.getDeviceType());
        d.setLanguage(origin.getLanguage());
        d.setIpaddr(origin.getIpaddr());
        d.setOperationSystem(origin.getOperationSystem());
        d.setUdpxyAddr(origin.getUdpxyAddr());
        d.setUseNat(origin.getUseNat());
        d.setLastFwVer(origin.getLastFwVer());
        d.setWsConnected(origin.getWsConnected());
        return d;
    }
}
