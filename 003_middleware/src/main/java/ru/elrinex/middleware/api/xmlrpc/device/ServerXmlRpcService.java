/*
 * Declares the Server handler calls: server info, fetching a stored large object by id, and
 * sending a log message under a category.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import org.apache.xmlrpc.XmlRpcException;

import ru.elrinex.middleware.api.xmlrpc.dto.LargeObjectDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ServerInfoDto;
import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;

/**
 * The "Server" handler.
 */
public interface ServerXmlRpcService extends SpringXmlRpcServiceInterface {

    ServerInfoDto getInfo() throws XmlRpcException;

    LargeObjectDto getLargeObject(Integer objectId) throws XmlRpcException;

    boolean sendLog(String category, String message) throws XmlRpcException;
}
