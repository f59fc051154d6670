/*
 * Public-field answer with a device's channel list, its favourite groups and age groups, plus the
 * version numbers and hash that describe that list; the filling constructor stores the lists as
 * given, without copying.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.FavoriteGroupDto;

public class ChannelsResult {
    /**
     * Both version fields are boxed, so they stay null when the no-argument constructor is used.
     */
    public Integer channels_version;
    /**
     * Identifies the device's set of tariffs; the short EPG is asked for by it.
     */
    public String tariffs_hash;
    public Integer epg_version;
    public List<ChannelDto> channels;
    public List<FavoriteGroupDto> favorites;
    public List<AgeGroupDto> age_groups;

    public ChannelsResult() {
    }

    public ChannelsResult(Integer channelsVersion, String tariffsHash, Integer epgVersion, List<ChannelDto> channels,
                          List<FavoriteGroupDto> favorites, List<AgeGroupDto> ageGroups) {
        this.channels_version = channelsVersion;
        this.tariffs_hash = tariffsHash;
        this.epg_version = epgVersion;
        this.channels = channels;
        this.favorites = favorites;
        this.age_groups = ageGroups;
    }
}
