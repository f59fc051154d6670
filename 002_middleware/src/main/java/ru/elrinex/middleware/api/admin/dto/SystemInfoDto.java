/*
 * Mutable bean gathering installation data, with one nested ProviderDto per provider in
 * platformProviders. Every field is null until its setter is called. The provider list is kept by
 * reference, not copied.
 */
package ru.elrinex.middleware.api.admin.dto;

import java.util.List;

/**
 * What the update check sends about this installation.
 */
public class SystemInfoDto {
    private String platform;
    private String version;
    private String token;
    private String uniqueId;
    /**
     * Boxed, so an unset interval stays null rather than zero. This class fixes no unit for it.
     */
    private Integer pollInterval;
    private List<ProviderDto> platformProviders;

    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
    public Integer getPollInterval() { return pollInterval; }
    public void setPollInterval(Integer pollInterval) { this.pollInterval = pollInterval; }
    public List<ProviderDto> getPlatformProviders() { return platformProviders; }
    public void setPlatformProviders(List<ProviderDto> platformProviders) { this.platformProviders = platformProviders; }
}
