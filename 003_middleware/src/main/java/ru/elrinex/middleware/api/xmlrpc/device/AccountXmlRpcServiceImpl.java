/*
 * Empty implementation of the Account handler interface, so it answers no methods.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import org.springframework.stereotype.Service;

@Service
public class AccountXmlRpcServiceImpl implements AccountXmlRpcService {
}
