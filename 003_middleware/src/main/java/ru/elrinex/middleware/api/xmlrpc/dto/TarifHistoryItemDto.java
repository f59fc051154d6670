package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

/**
 * An entry of Device.getTarifsHistory; the history is always empty, so no field is known.
 */
public class TarifHistoryItemDto implements XmlRpcStruct {
}
