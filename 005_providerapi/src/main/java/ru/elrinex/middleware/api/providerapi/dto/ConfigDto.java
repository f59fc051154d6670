/*
 * Configuration payload holding identity, platform, version, poll interval and token. It also
 * lists interface names and a ProviderInfoDto for each platform provider.
 */
package ru.elrinex.middleware.api.providerapi.dto;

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
