/*
 * One ecm element inside a scrambler. Because of NON_NULL, every null attribute is dropped from
 * the XML, so an ECM built with only a type writes just its type attribute.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An ECM generator of the scrambler; the key source has neither url nor id.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EcmDto {
    @JacksonXmlProperty(isAttribute = true)
    private String type;
    @JacksonXmlProperty(isAttribute = true)
    private String url;
    /**
     * An Integer rather than an int, so that it can stay null and be omitted.
     */
    @JacksonXmlProperty(isAttribute = true)
    private Integer id;
}
