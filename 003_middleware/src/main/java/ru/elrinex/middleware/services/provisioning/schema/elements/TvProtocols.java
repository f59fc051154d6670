/*
 * Content of the tv_protocols element: a required default attribute preset to "jsonapi", an
 * optional force attribute, and one protocol child element for each list entry.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "tv_protocols")
public class TvProtocols {
    @XmlAttribute(name = "default", required = true)
    public String defaultProtocol = "jsonapi";

    @XmlAttribute
    public String force;

    @XmlElement(name = "protocol")
    public List<TvProtocol> tvProtocols = new ArrayList<>();
}
