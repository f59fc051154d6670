/*
 * Gathers what Server.getInfo returns: the address, provider, server type and version, the current
 * channel list and EPG versions, and a refresh_after value.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;

public class ServerInfoDto implements XmlRpcStruct {

    public String ip;
    public ProviderInfoDto provider;
    public String server_type;
    public Integer server_version;
    public Integer channel_list_version;
    public Integer epg_version;
    public Integer refresh_after;

    /**
     * The parameters are camelCase but the fields are snake_case, because the field names become
     * the struct member names.
     */
    public ServerInfoDto(String ip, ProviderInfoDto provider, String serverType, Integer serverVersion,
                         Integer channelListVersion, Integer epgVersion, Integer refreshAfter) {
        this.ip = ip;
        this.provider = provider;
        this.server_type = serverType;
        this.server_version = serverVersion;
        this.channel_list_version = channelListVersion;
        this.epg_version = epgVersion;
        this.refresh_after = refreshAfter;
    }
}
