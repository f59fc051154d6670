/*
 * Converts a cached favourite group into the struct sent to devices: its id, its name and the ids
 * of its channels.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import java.util.List;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;

public class FavoriteItemDto implements XmlRpcStruct {

    public Integer id;
    public String name;
    public List<Integer> channels;

    public FavoriteItemDto(FavoriteGroupCachedDto favoriteGroup) {
        this.id = favoriteGroup.getId();
        this.name = favoriteGroup.getName();
        // The channels member goes out as an XML-RPC array of integers.
        this.channels = favoriteGroup.getChannelIds();
    }
}
