/*
 * Builds the whole playlist text in one StringBuilder: a header line, then two lines per channel,
 * namely the #EXTINF attributes with the title, followed by the stream URL.
 */
package ru.elrinex.middleware.services.export;

import java.util.List;

import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;

/**
 * Writes the channel list as an extended M3U playlist that points players at the XMLTV EPG.
 */
@Service
public class ExportService {

    /**
     * One #EXTINF entry per channel; tvg-id is the channel id used in the XMLTV file, the group is
     * the first favorite group holding the channel.
     */
    public String exportChannelsList(List<ChannelDto> channels, String xmltvUrl, List<FavoriteGroupCachedDto> favoriteGroups) {
        // url-tvg is written only when an XMLTV URL is given; otherwise the header is the bare
        // #EXTM3U.
        StringBuilder sb = new StringBuilder("#EXTM3U");
        if (xmltvUrl != null) {
            sb.append(" url-tvg=\"").append(xmltvUrl).append('"');
        }
        sb.append('\n');
        for (ChannelDto channel : channels) {
            sb.append("#EXTINF:-1 tvg-id=\"").append(channel.id).append('"');
            if (channel.number != null) {
                sb.append(" tvg-chno=\"").append(channel.number).append('"');
            }
            if (channel.logo != null) {
                sb.append(" tvg-logo=\"").append(channel.logo).append('"');
            }
            // Groups are scanned in list order for each channel, so a channel in several groups is
            // filed under the first.
            favoriteGroups.stream().filter(group -> group.getChannelIds().contains(channel.id)).findFirst()
                    .ifPresent(group -> sb.append(" group-title=\"").append(group.getName()).append('"'));
            // A null title or URL becomes an empty string, keeping two lines per entry. For
            // example, id 7, number 5 and title News give #EXTINF:-1 tvg-id="7" tvg-chno="5",News.
            sb.append(',').append(channel.title == null ? "" : channel.title).append('\n');
            sb.append(channel.url == null ? "" : channel.url).append('\n');
        }
        return sb.toString();
    }
}
