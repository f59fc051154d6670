/*
 * Bundles a version number, a list of short guide entries and a list of age groups under
 * snake_case JSON keys; the version is an Integer, so it may stay null.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;

public class ShortEpgResult {
    public Integer epg_version;
    public List<ShortEpgDto> epg;
    public List<AgeGroupDto> age_groups;

    public ShortEpgResult() {
    }

    public ShortEpgResult(Integer epgVersion, List<ShortEpgDto> epg, List<AgeGroupDto> ageGroups) {
        this.epg_version = epgVersion;
        this.epg = epg;
        this.age_groups = ageGroups;
    }
}
