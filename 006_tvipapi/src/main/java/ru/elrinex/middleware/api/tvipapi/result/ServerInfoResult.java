/*
 * Extends the server info data with timezone offset, client address, websocket URL, CAS configs
 * and short EPG settings. The full constructor passes its first six values to ServerInfoDto and
 * assigns the rest here.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.CasConfigDto;
import ru.elrinex.middleware.api.tvipapi.dto.PollDto;
import ru.elrinex.middleware.api.tvipapi.dto.ServerInfoDto;

public class ServerInfoResult extends ServerInfoDto {
    /**
     * Seconds from UTC, e.g. 10800 for UTC+3.
     */
    public int tz_offset;                   /* int32  - Смещение часового пояса с UTC в секундах*/
    public String remote_addr;              /* string - IP-адрес клиента*/
    public String websockets_url;
    /**
     * Only the no-arg constructor keeps this empty list; the full constructor stores whatever list
     * it is given, null included.
     */
    public List<CasConfigDto> cas_configs = new ArrayList<>();
    public boolean short_epg_enabled;
    /**
     * Boxed, so it can be null, unlike short_epg_enabled, which defaults to false.
     */
    public Integer short_epg_update_interval;

    public ServerInfoResult() {
    }

    public ServerInfoResult(int apiVersion, String detectedProviderName, int serverTime, boolean auth, int channelListUpdateInterval, PollDto poll, int tz_offset, String remote_addr, List<CasConfigDto> cas_configs, String websocketsUrl,
                            boolean shortEpgEnabled, Integer shortEpgUpdateInterval) {
        super(apiVersion, detectedProviderName, serverTime, auth, channelListUpdateInterval, poll);
        this.tz_offset = tz_offset;
        this.remote_addr = remote_addr;
        this.cas_configs = cas_configs;
        this.websockets_url = websocketsUrl;
        this.short_epg_enabled = shortEpgEnabled;
        this.short_epg_update_interval = shortEpgUpdateInterval;
    }
}
