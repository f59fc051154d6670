/*
 * Holds the two tariff lists as wildcard lists. Either may be null, and the serializer then leaves
 * that member out.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import java.util.List;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

/**
 * Tariffs a device could take and those it has; no caller fills either yet.
 */
public class AvailableTarifsInfoDto implements XmlRpcStruct {

    public List<?> available;
    public List<?> current;

    public AvailableTarifsInfoDto(List<?> available, List<?> current) {
        this.available = available;
        this.current = current;
    }
}
