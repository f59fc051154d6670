/*
 * Maps a cached channel onto the XML-RPC channel struct; callers set url afterwards and then
 * derive source_multicast from it with convertMulticast.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;

public class ChannelItemDto implements XmlRpcStruct {

    public Integer id;
    public String display_name;
    public Integer display_number;
    public Boolean parent_lock;
    public String url;
    public Integer logo_oid;
    public String source_multicast;

    private static final Pattern PATTERN_MULTICAST = Pattern.compile("^udp://(\\d+\\.\\d+\\.\\d+\\.\\d+):(\\d+)$");

    public ChannelItemDto() {
    }

    public ChannelItemDto(ChannelCachedDto channel) {
        this.id = channel.getId();
        this.display_name = channel.getDisplayName();
        this.display_number = channel.getDisplayNumber();
        // Only ages strictly above 18 lock: 18 gives false, 21 gives true, and a missing age group
        // gives false.
        this.parent_lock = channel.getAgeGroup() != null && channel.getAgeGroup().getAge() > 18;
        // A missing logo becomes 0; otherwise the value is narrowed with intValue.
        this.logo_oid = channel.getLogo() != null ? channel.getLogo().intValue() : 0;
    }

    // Returns "address:port" for a udp:// url, otherwise an empty string
    public String convertMulticast() {
        if (StringUtils.isNoneEmpty(url)) {
            Matcher matcher = PATTERN_MULTICAST.matcher(url);
            if (matcher.matches()) {
                return matcher.group(1) + ":" + matcher.group(2);
            }
        }
        return "";
    }
}
