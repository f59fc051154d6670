/*
 * A checked XmlRpcException with the fixed code 1003, so the XML-RPC reply carries that fault code
 * and the given message.
 */
package ru.elrinex.middleware.api.xmlrpc.exception;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Fault 1003: the calling device is bound to no account.
 */
public class XmlRpcDeviceNotBelongsToAccountException extends XmlRpcException {

    public static final int CODE = 1003;

    public XmlRpcDeviceNotBelongsToAccountException(String message) {
        super(CODE, message);
    }
}
