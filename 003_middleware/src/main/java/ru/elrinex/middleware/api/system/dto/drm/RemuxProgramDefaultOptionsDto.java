package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * The remux programs take the scrambler's defaults; the element stays empty.
 */
@JsonAutoDetect
public class RemuxProgramDefaultOptionsDto {
}
