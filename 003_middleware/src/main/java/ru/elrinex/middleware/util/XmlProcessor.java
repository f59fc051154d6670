/*
 * Spring bean that marshals an object to an XML string with JAXB, caching one JAXBContext per
 * class and creating a fresh Marshaller for each call.
 */
package ru.elrinex.middleware.util;

import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.stereotype.Component;

/**
 * Writes JAXB-annotated objects as indented UTF-8 XML.
 */
@Component
public class XmlProcessor {

    private final Map<Class<?>, JAXBContext> contexts = new ConcurrentHashMap<>();

    public String objectToXML(Object object, Class<?> type) {
        try {
            // JAXBContext is thread-safe and costly to build, so it is reused per class; a
            // Marshaller is not thread-safe, hence one per call.
            JAXBContext context = contexts.get(type);
            if (context == null) {
                context = JAXBContext.newInstance(type);
                contexts.put(type, context);
            }
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            marshaller.marshal(object, writer);
            return writer.toString();
        } catch (JAXBException e) {
            // The checked JAXBException becomes unchecked and is kept as the cause.
            throw new IllegalStateException("Cannot write " + type.getSimpleName() + " as XML", e);
        }
    }
}
