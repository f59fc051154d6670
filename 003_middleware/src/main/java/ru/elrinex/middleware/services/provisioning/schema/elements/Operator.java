/*
 * Attributes of the operator element, of which only name is required. The factory fills only name.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements;

import javax.xml.bind.annotation.XmlAttribute;

public class Operator {
    @XmlAttribute(required = true)
    public String name;

    @XmlAttribute(name = "tv_app_name")
    public String tvAppName;

    @XmlAttribute(name = "tv_app_icon")
    public String tvAppIcon;
}
