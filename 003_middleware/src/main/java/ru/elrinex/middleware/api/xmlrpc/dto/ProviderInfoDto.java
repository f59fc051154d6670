/*
 * Exposes a provider's id and its name, taken from getProviderName, to XML-RPC callers.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.model.Provider;

public class ProviderInfoDto implements XmlRpcStruct {

    public Integer id;
    public String name;

    public ProviderInfoDto(Provider provider) {
        this.id = provider.getId();
        this.name = provider.getProviderName();
    }
}
