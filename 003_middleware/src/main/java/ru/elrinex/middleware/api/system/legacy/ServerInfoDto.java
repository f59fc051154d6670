/*
 * Server time together with the current channel and EPG version numbers.
 */
package ru.elrinex.middleware.api.system.legacy;

import java.util.Date;

import lombok.Data;

@Data
public class ServerInfoDto {
    private Date serverTime;
    private Integer channelsVersion;
    private Integer epgVersion;
}
