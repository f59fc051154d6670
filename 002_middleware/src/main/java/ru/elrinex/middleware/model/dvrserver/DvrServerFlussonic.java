/*
 * Flussonic kind of archive server: it stores a base URL and builds a channel's archive template
 * from that URL and the channel's text name.
 */
package ru.elrinex.middleware.model.dvrserver;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import ru.elrinex.middleware.model.Channel;

/**
 * Flussonic archive server at baseUrl (e.g. "http://host:8081/"); a channel's stream there is
 * named by its text name.
 */
@Entity
@DiscriminatorValue("FLUSSONIC")
public class DvrServerFlussonic extends DvrServer {

    @Column
    protected String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The HLS archive form, as MediaResourceUrlFactory builds it for a Flussonic media server:
     * base "http://h:8081/" and text name "first" give "http://h:8081/first/video-timeshift_abs-${s}.m3u8".
     */
    @Override
    public String getTimeshiftUrl(Channel channel) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return base + channel.getTextName() + "/video-timeshift_abs-${s}.m3u8";
    }
}
