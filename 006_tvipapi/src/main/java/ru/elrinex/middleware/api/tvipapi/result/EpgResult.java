/*
 * Bundles a guide version, a channel id, a date, a list of events and a list of age groups into
 * one response object; Jackson writes each public field under its snake_case name, and the
 * constructor keeps the given list references rather than copying them.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.json.UnixTimestampSerializer;

public class EpgResult {
    public Integer epg_version;
    public Integer channel_id;
    /**
     * The date is written by UnixTimestampSerializer instead of Jackson's default Date handling.
     */
    @JsonSerialize(using = UnixTimestampSerializer.class)
    public Date date;
    public List<EpgEventDto> events;
    public List<AgeGroupDto> age_groups;

    /**
     * Left empty so Jackson can create the object first and then fill the public fields when
     * reading JSON.
     */
    public EpgResult() {
    }

    public EpgResult(Integer epgVersion, Integer channelId, Date date, List<EpgEventDto> events, List<AgeGroupDto> ageGroups) {
        this.epg_version = epgVersion;
        this.channel_id = channelId;
        this.date = date;
        this.events = events;
        this.age_groups = ageGroups;
    }
}
