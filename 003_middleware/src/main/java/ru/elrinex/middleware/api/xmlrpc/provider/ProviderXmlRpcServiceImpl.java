/*
 * Implements the provider calls by getting the provider, account or device from the base class and
 * wrapping it in the matching DTO. Any XmlRpcException thrown by those lookups passes through
 * unchanged to the caller.
 */
package ru.elrinex.middleware.api.xmlrpc.provider;

import org.apache.xmlrpc.XmlRpcException;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.xmlrpc.dto.AccountInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.DeviceInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ProviderInfoDto;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.DeviceRepository;

@Service
public class ProviderXmlRpcServiceImpl extends AbstractProviderXmlRpcServiceImpl implements ProviderXmlRpcService {

    /**
     * The repositories are handed to the base class, which uses them for its lookups.
     */
    public ProviderXmlRpcServiceImpl(AccountRepository accountRepository, DeviceRepository deviceRepository) {
        super(accountRepository, deviceRepository);
    }

    @Override
    public ProviderInfoDto getProviderInfo() throws XmlRpcException {
        return new ProviderInfoDto(getProvider());
    }

    @Override
    public AccountInfoDto getAccountInfo(Integer accountId) throws XmlRpcException {
        return new AccountInfoDto(getAccount(accountId));
    }

    @Override
    public DeviceInfoDto getDeviceInfo(Integer deviceId) throws XmlRpcException {
        // DeviceInfoDto reads only the id of the device's account, if any.
        return new DeviceInfoDto(getDevice(deviceId));
    }
}
