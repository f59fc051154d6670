/*
 * Extends the Apache XML-RPC type factory so that any XmlRpcStruct is written by
 * XmlRpcStructSerializer, while all other values keep the standard serializers.
 */
package ru.elrinex.middleware.api.xmlrpc.support.typefactory;

import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.xml.sax.SAXException;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStructSerializer;

/**
 * The standard XML-RPC types, plus the DTOs marked XmlRpcStruct.
 */
public class DeviceExtendedTypeFactory extends TypeFactoryImpl {

    public DeviceExtendedTypeFactory(XmlRpcController pController) {
        super(pController);
    }

    @Override
    public TypeSerializer getSerializer(XmlRpcStreamConfig pConfig, Object pObject) throws SAXException {
        // A new serializer is made for each object. This check runs before the standard lookup, so
        // a struct DTO never falls through to the default serializers.
        if (pObject instanceof XmlRpcStruct) {
            return new XmlRpcStructSerializer(this, pConfig);
        }
        return super.getSerializer(pConfig, pObject);
    }
}
