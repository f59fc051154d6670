/*
 * Public-field description of the server sent to a device, with the poll settings nested as a
 * PollDto and no logic beyond the filling constructor.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

public class ServerInfoDto {
    public int api_version;
    public String provider_name;
    /**
     * Unix time, seconds.
     */
    public int server_time;
    public boolean auth;
    public int channel_list_update_interval;
    public PollDto poll;

    public ServerInfoDto() {
    }

    /**
     * detectedProviderName is stored as provider_name; poll is kept as passed.
     */
    public ServerInfoDto(int apiVersion, String detectedProviderName, int serverTime, boolean auth, int channelListUpdateInterval, PollDto poll) {
        this.api_version = apiVersion;
        this.provider_name = detectedProviderName;
        this.server_time = serverTime;
        this.auth = auth;
        this.channel_list_update_interval = channelListUpdateInterval;
        this.poll = poll;
    }
}
