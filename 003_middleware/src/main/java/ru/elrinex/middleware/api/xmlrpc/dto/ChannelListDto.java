/*
 * Builds the XML-RPC channel-list struct: the constructor sets the version and favorites, while
 * callers fill channels afterwards.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;

public class ChannelListDto implements XmlRpcStruct {

    public String version;
    public List<FavoriteItemDto> favorites = new ArrayList<>();
    public List<ChannelItemDto> channels = new ArrayList<>();

    public ChannelListDto() {
    }

    public ChannelListDto(Integer channelListVersion, List<FavoriteGroupCachedDto> favorites) {
        // The version is sent as a string; a null channelListVersion throws here.
        this.version = channelListVersion.toString();
        // Each cached favorite group is wrapped in order; an empty list leaves favorites empty.
        favorites.forEach(favoriteGroup -> this.favorites.add(new FavoriteItemDto(favoriteGroup)));
    }

}
