/*
 * One remux_program element under streams. All five fields are written as attributes, with
 * programId appearing as program_id. StreamsConfigDto lists one such element per program, without
 * a wrapper.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Remuxes one input into one output as the given program, scrambled by the named scrambler
 * (empty: not scrambled).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RemuxProgramDto {
    @JacksonXmlProperty(isAttribute = true)
    private String name;
    @JacksonXmlProperty(isAttribute = true)
    private String input;
    @JacksonXmlProperty(isAttribute = true)
    private String output;
    /**
     * A String rather than a number, so the value is written exactly as set.
     */
    @JacksonXmlProperty(localName = "program_id", isAttribute = true)
    private String programId;
    @JacksonXmlProperty(isAttribute = true)
    private String scrambler;
}
