/*
 * XML element of type "channel_default_locked" that holds only a value string through ValueTrait,
 * with no force part; the empty constructor serves JAXB.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueTrait;

@XmlType(name = "channel_default_locked")
public class ChannelDefaultLocked extends ValueTrait {

    public ChannelDefaultLocked() {
    }

    public ChannelDefaultLocked(String value) {
        super(value);
    }
}
