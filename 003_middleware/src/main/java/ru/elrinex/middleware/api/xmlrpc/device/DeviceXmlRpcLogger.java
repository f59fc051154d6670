/*
 * Routes XML-RPC server errors to log4j and keeps deliberate faults apart from unexpected
 * failures.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;

/**
 * Faults that a handler answers with on purpose (a non-zero code) are logged without their trace.
 */
public class DeviceXmlRpcLogger extends XmlRpcErrorLogger {

    private static final Logger logger = LogManager.getLogger();

    @Override
    public void log(String pMessage, Throwable pThrowable) {
        // A code of zero, or any other Throwable, counts as unexpected and is logged at error
        // level with its stack trace. For example, fault 401 gives one warn line.
        if (pThrowable instanceof XmlRpcException && ((XmlRpcException) pThrowable).code != 0) {
            logger.warn("XML-RPC fault {}: {}", ((XmlRpcException) pThrowable).code, pMessage);
        } else {
            logger.error(pMessage, pThrowable);
        }
    }

    @Override
    public void log(String pMessage) {
        // Messages without a throwable are always logged as errors.
        logger.error(pMessage);
    }
}
