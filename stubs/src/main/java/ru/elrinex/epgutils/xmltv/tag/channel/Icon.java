// Stand-in for the maker's epgutils library: the XMLTV element <icon src width height/> of channels and programmes.
package ru.elrinex.epgutils.xmltv.tag.channel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Icon {
    @JacksonXmlProperty(isAttribute = true)
    private String src;

    @JacksonXmlProperty(isAttribute = true)
    private Integer width;

    @JacksonXmlProperty(isAttribute = true)
    private Integer height;
}
