/*
 * Plain field holder for one EPG entry. Fields left unset stay null and are dropped when
 * serialized.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

/**
 * A programme of the short EPG for legacy devices; start and end are unix time in seconds.
 */
public class EpgEventDto implements XmlRpcStruct {
    public Integer channel_id;
    public Integer start;
    public Integer end;
    public String title;
    public String description;
}
