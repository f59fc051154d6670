/*
 * Provider summary with its domains, networks, and total and online device counts.
 */
package ru.elrinex.middleware.api.provider.dto;

import java.util.List;

public class ProviderInfoDto {
    public Integer id;
    public String name;
    public List<String> domains;
    public List<String> networks;
    public Integer totalDeviceCount;
    public Integer onlineDeviceCount;
}
