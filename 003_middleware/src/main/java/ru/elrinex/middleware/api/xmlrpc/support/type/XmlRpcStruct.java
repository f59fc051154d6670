package ru.elrinex.middleware.api.xmlrpc.support.type;

/**
 * Marks the DTOs whose public fields are sent to devices as an XML-RPC struct.
 */
public interface XmlRpcStruct {
}
