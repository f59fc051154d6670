package ru.elrinex.epgutils.xmltv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import ru.elrinex.epgutils.xmltv.tag.Channel;
import ru.elrinex.epgutils.xmltv.tag.Programme;
import ru.elrinex.epgutils.xmltv.tag.Tv;
import ru.elrinex.epgutils.xmltv.tag.channel.DisplayName;
import ru.elrinex.epgutils.xmltv.tag.programme.Title;
import ru.elrinex.epgutils.xmltv.util.SkipExceptionModuleFactory;

/** Reads XMLTV the way EpgSourceXmlTvProtocol does, and writes it back the way the XMLTV export does. */
class XmltvReadTest {

    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE tv SYSTEM \"xmltv.dtd\">\n"
            + "<tv date=\"20240301\" generator-info-name=\"test\">\n"
            + " <channel id=\"one\"><display-name lang=\"ru\">Первый</display-name><display-name>One</display-name>"
            + "<icon src=\"http://x/1.png\" width=\"10\"/><url>http://one</url></channel>\n"
            + " <channel id=\"two\"><display-name lang=\"en\">Two</display-name></channel>\n"
            + " <programme start=\"20240301060000 +0300\" stop=\"20240301070000 +0300\" channel=\"one\">"
            + "<title lang=\"ru\">Новости (16+)</title><sub-title>x</sub-title><desc lang=\"ru\">Описание</desc>"
            + "<credits><actor>A</actor></credits><category lang=\"ru\">News</category>"
            + "<icon src=\"http://x/p.jpg\"/><rating system=\"RU\"><value>12</value></rating></programme>\n"
            + " <programme start=\"202403010700\" stop=\"bad\" channel=\"two\"><title>Film</title></programme>\n"
            + "</tv>";

    @Test
    void readsChannelsAndProgrammes() throws Exception {
        XmlMapper xmlMapper = new XmlMapper(SkipExceptionModuleFactory.create());
        xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Tv tv = xmlMapper.readValue(XML, Tv.class);

        List<Channel> channels = new ArrayList<>(tv.getChannel());
        assertEquals(List.of("one", "two"), channels.stream().map(Channel::getId).collect(Collectors.toList()));
        assertEquals(List.of(new DisplayName("ru", "Первый"), new DisplayName(null, "One")), new ArrayList<>(channels.get(0).getDisplayName()));
        assertEquals("http://x/1.png", channels.get(0).getIcon().iterator().next().getSrc());

        List<Programme> programmes = new ArrayList<>(tv.getProgramme());
        Programme news = programmes.get(0);
        assertEquals(Instant.parse("2024-03-01T03:00:00Z"), news.getStart().toInstant());
        assertEquals(Instant.parse("2024-03-01T04:00:00Z"), news.getStop().toInstant());
        assertEquals("one", news.getChannel());
        assertEquals(new Title("ru", "Новости (16+)"), news.getTitle().iterator().next());
        assertEquals("Описание", news.getDesc().iterator().next().getValue());
        assertEquals("12", news.getRating().iterator().next().getValue());
        assertEquals("http://x/p.jpg", news.getIcon().iterator().next().getSrc());

        Programme film = programmes.get(1);
        assertEquals(Instant.parse("2024-03-01T07:00:00Z"), film.getStart().toInstant());
        assertNull(film.getStop());
        assertEquals("Film", film.getTitle().iterator().next().getValue());
    }

    @Test
    void exportedDocumentReadsBack() throws Exception {
        XmlMapper reader = new XmlMapper(SkipExceptionModuleFactory.create());
        Tv tv = reader.readValue(XML, Tv.class);
        tv.getProgramme().removeIf(p -> p.getStop() == null);

        Tv again = reader.readValue(new XmlMapper().writeValueAsString(tv), Tv.class);
        assertEquals(2, again.getChannel().size());
        Programme news = again.getProgramme().iterator().next();
        assertEquals(Instant.parse("2024-03-01T03:00:00Z"), news.getStart().toInstant());
        assertEquals("RU", news.getRating().iterator().next().getSystem());
        assertEquals(tv.getDate(), again.getDate());
    }
}
