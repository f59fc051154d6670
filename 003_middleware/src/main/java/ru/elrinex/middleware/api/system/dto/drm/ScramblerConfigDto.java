/*
 * The root config element of the XML the scrambler reads. It holds a global section with settings,
 * clients and scramblers, and a streams section with inputs, outputs and remux programs.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;

/**
 * Configuration of the DVB-CSA scrambler, read by the scrambler as XML.
 */
@Data
@JacksonXmlRootElement(localName = "config")
public class ScramblerConfigDto {
    @JacksonXmlProperty(localName = "global")
    private GlobalDto globalDto;
    @JacksonXmlProperty(localName = "streams")
    private StreamsConfigDto streamsConfigDto;
}
