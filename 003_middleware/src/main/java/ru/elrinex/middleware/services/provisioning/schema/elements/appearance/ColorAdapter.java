/*
 * Immutable name and value pair, written as the required attributes of a color element. The
 * no-argument constructor, which JAXB needs, leaves both null.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

/**
 * One named color of a color scheme; a color left empty is not written.
 */
@XmlType(name = "color")
public class ColorAdapter implements HasValidation {

    private final String name;
    private final String value;

    public ColorAdapter() {
        this(null, null);
    }

    public ColorAdapter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @XmlAttribute(required = true)
    public String getName() {
        return name;
    }

    @XmlAttribute(required = true)
    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        // Only the value is checked. A color with a value and a null name counts as valid, while
        // an empty value rejects it whatever the name.
        return StringUtils.isNotEmpty(value);
    }
}
