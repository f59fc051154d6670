/*
 * The global element of the scrambler configuration. The application, http_server and three
 * default-option elements appear at most once, while client and scrambler elements repeat side by
 * side. The lists start empty, so callers can add to them at once.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;

@Data
public class GlobalDto {
    @JacksonXmlProperty(localName = "application")
    private ApplicationDto applicationDto;
    @JacksonXmlProperty(localName = "http_server")
    private HttpServerDto httpServerDto;
    /**
     * useWrapping false writes each ClientDto as its own client element directly under global,
     * with no enclosing element named after the list; the scrambler list below is written the same
     * way.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "client")
    private List<ClientDto> clientDtoList = new ArrayList<>();
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "scrambler")
    private List<ScramblerDrmDto> scramblerList = new ArrayList<>();
    @JacksonXmlProperty(localName = "input_stream_default_options")
    private InputStreamDefaultOptionsDto inputStreamDefaultOptionsDto;
    @JacksonXmlProperty(localName = "remux_program_default_options")
    private RemuxProgramDefaultOptionsDto remuxProgramDefaultOptionsDto;
    @JacksonXmlProperty(localName = "output_stream_default_options")
    private OutputStreamDefaultOptionsDto outputStreamDefaultOptionsDto;
}
