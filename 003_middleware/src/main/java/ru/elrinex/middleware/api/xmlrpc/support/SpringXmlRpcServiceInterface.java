package ru.elrinex.middleware.api.xmlrpc.support;

/**
 * Supertype of the XML-RPC handler interfaces; their methods are what a handler answers.
 */
public interface SpringXmlRpcServiceInterface {
}
