/*
 * One row of channel viewing statistics: an id, a channel name and a viewer count.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class ChannelsViewStatDto {
    public Integer id;
    public String channelName;
    public Integer viewersQty;
}
