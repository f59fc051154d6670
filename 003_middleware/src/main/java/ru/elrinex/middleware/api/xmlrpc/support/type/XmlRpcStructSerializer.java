/*
 * Serializes XmlRpcStruct DTOs by turning them into a map from field name to value, then letting
 * the inherited map serializer write that map as a struct.
 */
package ru.elrinex.middleware.api.xmlrpc.support.type;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.MapSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Writes an XmlRpcStruct as a struct of its public fields; null fields are left out.
 */
public class XmlRpcStructSerializer extends MapSerializer {

    public XmlRpcStructSerializer(TypeFactory pTypeFactory, XmlRpcStreamConfig pConfig) {
        super(pTypeFactory, pConfig);
    }

    @Override
    public void write(ContentHandler pHandler, Object pObject) throws SAXException {
        // LinkedHashMap keeps the order in which getFields returns the fields. The JVM does not
        // promise that this is declaration order.
        Map<String, Object> members = new LinkedHashMap<>();
        try {
            // getFields returns public fields only, inherited ones included. Static fields are
            // skipped by treating their value as null.
            for (Field field : pObject.getClass().getFields()) {
                Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(pObject);
                if (value != null) {
                    members.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped in SAXException because write may only throw that.
            throw new SAXException(e);
        }
        super.write(pHandler, members);
    }
}
