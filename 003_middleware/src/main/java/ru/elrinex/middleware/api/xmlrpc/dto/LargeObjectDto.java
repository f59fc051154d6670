/*
 * Carries an object id and its raw bytes, which Apache XML-RPC writes as base64.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

public class LargeObjectDto implements XmlRpcStruct {

    public Integer id;
    public byte[] data;

    public LargeObjectDto(Integer id, byte[] data) {
        this.id = id;
        this.data = data;
    }
}
