/*
 * One output_stream element under streams, with name and url both written as attributes;
 * StreamsConfigDto repeats it once per output.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OutputStreamDto {
    @JacksonXmlProperty(isAttribute = true)
    private String name;
    @JacksonXmlProperty(isAttribute = true)
    private String url;
}
