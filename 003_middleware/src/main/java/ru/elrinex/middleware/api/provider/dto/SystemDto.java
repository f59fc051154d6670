/*
 * Plain mutable holder for a system's details and provider list; SystemService fills only
 * providerInfos before serializing it to JSON.
 */
package ru.elrinex.middleware.api.provider.dto;

import java.util.List;

import ru.elrinex.middleware.api.providerapi.dto.ProviderInfoDto;

public class SystemDto {
    public String uniqueId;
    public String platform;
    public String version;
    public String pollInterval;
    public String token;
    public List<String> interfaces;
    public List<ProviderInfoDto> providerInfos;
}
