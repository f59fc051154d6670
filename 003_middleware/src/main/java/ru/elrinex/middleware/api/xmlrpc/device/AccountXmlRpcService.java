package ru.elrinex.middleware.api.xmlrpc.device;

import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;

/**
 * The "Account" handler; no method of it is known, a device reads its account by Device.getAccountInfo.
 */
public interface AccountXmlRpcService extends SpringXmlRpcServiceInterface {
}
