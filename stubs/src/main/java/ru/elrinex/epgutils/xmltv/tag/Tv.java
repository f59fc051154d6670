// Stand-in for the maker's epgutils library: the XMLTV root element <tv>.
package ru.elrinex.epgutils.xmltv.tag;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import ru.elrinex.epgutils.xmltv.util.XmltvDate;

@Getter
@Setter
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"date", "channel", "programme"})
@JacksonXmlRootElement(localName = "tv")
public class Tv {
    @JacksonXmlProperty(isAttribute = true)
    @JsonSerialize(using = XmltvDate.Serializer.class)
    @JsonDeserialize(using = XmltvDate.Deserializer.class)
    private Date date;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Channel> channel;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Programme> programme;
}
