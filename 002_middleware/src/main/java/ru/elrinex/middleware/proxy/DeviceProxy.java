/*
 * Builds Device model objects through a fluent builder. newBuilder creates an empty Device, and
 * each with-method sets one property on it and returns the same builder so calls can be chained.
 * build hands back that same Device only if a unique id was set, and returns null otherwise.
 * Because the builder keeps one Device reference and returns it directly, a with-call made after
 * build still changes the object already handed out.
 */
package ru.elrinex.middleware.proxy;

import java.util.Date;
import java.util.List;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.DeviceTag;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Language;
import ru.elrinex.middleware.model.Provider;

public class DeviceProxy {

    /**
     * Builder is a non-static inner class, so an outer DeviceProxy instance is created just to
     * construct it. Its constructor is private, so outside this file this method is the only way
     * to get a builder.
     */
    public static Builder newBuilder() {
        return (new DeviceProxy()).new Builder();
    }

    public class Builder {

        /**
         * The Device under construction is created once in the constructor, filled in by every
         * with-method, and returned as the same instance by build.
         */
        private Device device;

        private Builder() {
            device = new Device();
        }

        public Builder withId(Integer id) {
            device.setId(id);
            return this;
        }

        public Builder withIpaddr(String ipaddr) {
            device.setIpaddr(ipaddr);
            return this;
        }

        public Builder withUniqueId(String uniqueId) {
            device.setUniqueId(uniqueId);
            return this;
        }

        public Builder withMacAddress(String macAddress) {
            device.setMacAddress(macAddress);
            return this;
        }

        public Builder withLastOnline(Date lastOnline) {
            device.setLastOnline(lastOnline);
            return this;
        }

        public Builder withLastFwVer(String lastFwVer) {
            device.setLastFwVer(lastFwVer);
            return this;
        }

        public Builder withRemoteCustomField(String remoteCustomField) {
            device.setRemoteCustomField(remoteCustomField);
            return this;
        }

        public Builder withFirstOnline(Date firstOnline) {
            device.setFirstOnline(firstOnline);
            return this;
        }

        public Builder withUseNat(Boolean useNat) {
            device.setUseNat(useNat);
            return this;
        }

        public Builder withOperationSystem(String operationSystem) {
            device.setOperationSystem(operationSystem);
            return this;
        }

        public Builder withUdpxyAddr(String udpxyAddr) {
            device.setUdpxyAddr(udpxyAddr);
            return this;
        }

        public Builder withDeviceType(DeviceType deviceType) {
            device.setDeviceType(deviceType);
            return this;
        }

        public Builder withAuthkey(String authkey) {
            device.setAuthkey(authkey);
            return this;
        }

        public Builder withComment(String comment) {
            device.setComment(comment);
            return this;
        }

        public Builder withWSConnected(Boolean wsConnected) {
            device.setWsConnected(wsConnected);
            return this;
        }

        public Builder withProvider(Provider provider) {
            device.setProvider(provider);
            return this;
        }

        public Builder withAccount(Account account) {
            device.setAccount(account);
            return this;
        }

        public Builder withLanguage(Language language) {
            device.setLanguage(language);
            return this;
        }

        public Builder withDeviceSubscriptions(List<DeviceSubscription> deviceSubscriptions) {
            device.setDeviceSubscriptions(deviceSubscriptions);
            return this;
        }

        public Builder withDeviceTags(List<DeviceTag> deviceTags) {
            device.setDeviceTags(deviceTags);
            return this;
        }
        
        /**
         * Only uniqueId is checked, and every other field may stay null. For example, a builder
         * given only withId(5) fails, while one given only withUniqueId("a1") passes.
         */
        private boolean validate() {
            return device.getUniqueId() != null;
        }

        /**
         * A failed check returns null instead of throwing, so every caller must null-check the
         * result before using it.
         */
        public Device build() {
            if (validate()) {
                return device;
            } else {
                return null;
            }
        }
    }
}
