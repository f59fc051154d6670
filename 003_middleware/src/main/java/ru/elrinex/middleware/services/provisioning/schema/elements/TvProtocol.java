/*
 * One protocol element whose public fields map to XML attributes, and only type is required.
 * Fields left null are left out of the output. The factory sets only type and server.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "protocol")
public class TvProtocol {
    @XmlAttribute(required = true)
    public String type;
    @XmlAttribute
    public String server;
    @XmlAttribute
    public String m3u;
    @XmlAttribute
    public String epg;
    @XmlAttribute
    public String api;
    @XmlAttribute
    public Boolean noui;
    @XmlAttribute
    public String proxy;
    @XmlAttribute
    public String uiwidth;
    @XmlAttribute
    public String uiheight;
    @XmlAttribute
    public String cas;
}
