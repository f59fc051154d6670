/*
 * XML element of type "tv_preview_mode" that hands a value string and an optional force string to
 * ValueForceTrait; the empty constructor lets JAXB create it when reading XML.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "tv_preview_mode")
public class AppearanceTvPreviewMode extends ValueForceTrait {

    public AppearanceTvPreviewMode() {
    }

    public AppearanceTvPreviewMode(String value) {
        super(value);
    }

    public AppearanceTvPreviewMode(String value, String force) {
        super(value, force);
    }

}
