/*
 * Declares the provider calls: the caller's own provider info, and account or device info looked
 * up by id. Each call returns a struct DTO, which the extended type factory writes out.
 */
package ru.elrinex.middleware.api.xmlrpc.provider;

import org.apache.xmlrpc.XmlRpcException;

import ru.elrinex.middleware.api.xmlrpc.dto.AccountInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.DeviceInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ProviderInfoDto;
import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;

/**
 * The provider API, called without a handler prefix, on the caller's own accounts and devices.
 */
public interface ProviderXmlRpcService extends SpringXmlRpcServiceInterface {

    ProviderInfoDto getProviderInfo() throws XmlRpcException;

    AccountInfoDto getAccountInfo(Integer accountId) throws XmlRpcException;

    DeviceInfoDto getDeviceInfo(Integer deviceId) throws XmlRpcException;
}
