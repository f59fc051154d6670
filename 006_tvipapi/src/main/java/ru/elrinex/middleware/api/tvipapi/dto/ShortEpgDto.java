/*
 * Serializable pair of a channel id and its events; the constructor stores the list as passed,
 * without copying it.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.io.Serializable;
import java.util.List;

public class ShortEpgDto implements Serializable {
    public Integer channel_id;
    public List<EpgEventDto> events;

    public ShortEpgDto() {
    }

    public ShortEpgDto(Integer channelId, List<EpgEventDto> events) {
        this.channel_id = channelId;
        this.events = events;
    }
}
