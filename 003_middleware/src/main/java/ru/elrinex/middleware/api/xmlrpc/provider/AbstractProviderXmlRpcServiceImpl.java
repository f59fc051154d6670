/*
 * Base for provider-facing XML-RPC services. It works out the provider of the current admin and
 * loads accounts and devices only if they belong to that provider, failing otherwise with numbered
 * XmlRpcException codes. The checks build on each other: getDevice relies on getAccount, which
 * relies on getProvider.
 */
package ru.elrinex.middleware.api.xmlrpc.provider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;

public abstract class AbstractProviderXmlRpcServiceImpl {
    private static final Logger logger = LogManager.getLogger();

    protected final DeviceRepository deviceRepository;
    protected final AccountRepository accountRepository;

    @Autowired
    public AbstractProviderXmlRpcServiceImpl(AccountRepository accountRepository, DeviceRepository deviceRepository) {
        this.accountRepository = accountRepository;
        this.deviceRepository = deviceRepository;
    }

    protected Provider getProvider() throws XmlRpcException {
        // A null result means the authenticated admin has no provider. This throws Spring's
        // unchecked BadCredentialsException rather than an XmlRpcException.
        Provider provider = ProviderAuthenticationResolver.getProvider(true);
        if (provider == null) {
            logger.error("Provider has not been specified for given admin.");
            throw new BadCredentialsException("This admin has no provider specified.");
        }

        return provider;
    }

    protected Account getAccount(Integer accountId) throws XmlRpcException {
        // The provider is resolved before the lookup, so an admin without a provider fails here
        // even when the account ID exists.
        Provider provider = getProvider();
        Account account = accountRepository.findOne(accountId);

        if (account == null) {
            throw new XmlRpcException(1001, "Абонент с таким ID не найден");
        }

        // A missing account (1001) is reported before a foreign one (1002).
        if (!account.getProvider().equals(provider)) {
            throw new XmlRpcException(1002, "Учетная запись принадлежит другому оператору");
        }
        return account;
    }

    protected Device getDevice(Integer deviceId) throws XmlRpcException {
        // The device is loaded before any provider check, so an unknown ID gives 801 even for an
        // admin without a provider.
        Device device = deviceRepository.findOne(deviceId);
        if (device == null) {
            throw new XmlRpcException(801, "Устройство с таким ID не найдено");
        }

        // This passes through getAccount, so the device's owning account must belong to the
        // caller's provider. A failure there surfaces as 1001 or 1002 rather than 1004.
        Account account = getAccount(device.getAccount().getId());
        // The account's provider has already been matched to the caller, so this also requires the
        // device's own provider to match.
        if (!account.getProvider().equals(device.getProvider())) {
            throw new XmlRpcException(1004, "Устройство принадлежит другому оператору");
        }

        return device;
    }
}
