// Stand-in for the maker's epgutils library: the XMLTV element <channel id="...">.
package ru.elrinex.epgutils.xmltv.tag;

import java.util.LinkedHashSet;
import java.util.Set;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import ru.elrinex.epgutils.xmltv.tag.channel.DisplayName;
import ru.elrinex.epgutils.xmltv.tag.channel.Icon;

@Getter
@Setter
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "display-name", "icon", "url"})
public class Channel {
    @JacksonXmlProperty(isAttribute = true)
    private String id;

    @JacksonXmlProperty(localName = "display-name")
    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<DisplayName> displayName;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Icon> icon;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<String> url;
}
