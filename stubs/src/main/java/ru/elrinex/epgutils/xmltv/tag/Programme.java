// Stand-in for the maker's epgutils library: the XMLTV element <programme start stop channel>.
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

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import ru.elrinex.epgutils.xmltv.tag.channel.Icon;
import ru.elrinex.epgutils.xmltv.tag.programme.Desc;
import ru.elrinex.epgutils.xmltv.tag.programme.Rating;
import ru.elrinex.epgutils.xmltv.tag.programme.Title;
import ru.elrinex.epgutils.xmltv.util.XmltvDate;

@Getter
@Setter
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"start", "stop", "channel", "title", "desc", "icon", "rating"})
public class Programme {
    @JacksonXmlProperty(isAttribute = true)
    @JsonSerialize(using = XmltvDate.Serializer.class)
    @JsonDeserialize(using = XmltvDate.Deserializer.class)
    private Date start;

    @JacksonXmlProperty(isAttribute = true)
    @JsonSerialize(using = XmltvDate.Serializer.class)
    @JsonDeserialize(using = XmltvDate.Deserializer.class)
    private Date stop;

    @JacksonXmlProperty(isAttribute = true)
    private String channel;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Title> title;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Desc> desc;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Icon> icon;

    @JacksonXmlElementWrapper(useWrapping = false)
    @JsonDeserialize(as = LinkedHashSet.class)
    private Set<Rating> rating;
}
