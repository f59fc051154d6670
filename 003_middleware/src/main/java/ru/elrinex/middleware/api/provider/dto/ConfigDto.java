/*
 * Configuration payload carrying identity, platform, version, poll interval, token, interface
 * names and per-provider summaries.
 */
package ru.elrinex.middleware.api.provider.dto;

import java.util.List;

public class ConfigDto {
    public String uniqueId;
    public String platform;
    public String version;
    public Integer pollInterval;
    public String token;
    public List<String> interfaces;
    public List<ProviderInfoDto> platformProviders;
}
