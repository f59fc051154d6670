/*
 * XML element of type "channel_adult_lock" that holds only a value string through ValueTrait, with
 * no force part; the empty constructor serves JAXB.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueTrait;

@XmlType(name = "channel_adult_lock")
public class ChannelAdultLock extends ValueTrait {

    public ChannelAdultLock() {
    }

    public ChannelAdultLock(String value) {
        super(value);
    }
}
