/*
 * Pairs an EPG version number with its list of events. The list is stored as given, not copied.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import java.util.List;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

public class EpgInfoDto implements XmlRpcStruct {

    public Integer version;
    public List<EpgEventDto> events;

    public EpgInfoDto(Integer version, List<EpgEventDto> events) {
        this.version = version;
        this.events = events;
    }
}
