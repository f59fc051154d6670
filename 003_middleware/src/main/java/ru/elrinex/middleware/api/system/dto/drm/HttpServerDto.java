/*
 * The http_server element of the global settings; its port is written as an attribute rather than
 * as a child element.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class HttpServerDto {
    @JacksonXmlProperty(isAttribute = true)
    private Integer port;
}
