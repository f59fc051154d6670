/*
 * The output_stream_default_options element of the global settings; its only content is
 * reconnectInterval, written as the reconnect_interval attribute.
 */
package ru.elrinex.middleware.api.system.dto.drm;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OutputStreamDefaultOptionsDto {
    @JacksonXmlProperty(localName = "reconnect_interval", isAttribute = true)
    private Integer reconnectInterval;
}
