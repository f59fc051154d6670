/*
 * One scrambler element of the global settings. Its name, algorithm and numeric settings are
 * attributes, and its ECM generators follow as repeated ecm child elements. The numeric settings
 * are Integer, so they can be left null.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;

@Data
public class ScramblerDrmDto {
    @JacksonXmlProperty(isAttribute = true)
    private String name;
    @JacksonXmlProperty(isAttribute = true)
    private String algorithm;
    @JacksonXmlProperty(localName = "scramble_percentage", isAttribute = true)
    private Integer scramblePercentage;
    @JacksonXmlProperty(localName = "key_change_period", isAttribute = true)
    private Integer keyChangePeriod;
    @JacksonXmlProperty(localName = "streams_to_scramble", isAttribute = true)
    private String streamsToScramble;
    /**
     * Unwrapped, so each EcmDto appears as a direct ecm child of this scrambler, in list order.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "ecm")
    private List<EcmDto> ecmDtoList = new ArrayList<>();
}
