/*
 * The streams element of the scrambler configuration. Every list is unwrapped, so all input_stream
 * elements come first, then all output_stream elements, then all remux_program elements, each
 * group in list order. The lists start empty rather than null, so callers can add to them at once.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;

@Data
public class StreamsConfigDto {
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "input_stream")
    private List<InputStreamDto> inputStreamDto = new ArrayList<>();
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "output_stream")
    private List<OutputStreamDto> outputStreamDto = new ArrayList<>();
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "remux_program")
    private List<RemuxProgramDto> remuxProgramDto = new ArrayList<>();
}
