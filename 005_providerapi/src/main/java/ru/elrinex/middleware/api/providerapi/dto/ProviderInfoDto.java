/*
 * Summary for one provider: domain and network lists plus total and online device counts.
 * ConfigDto holds a list of these.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import java.util.List;

public class ProviderInfoDto {
    public Integer id;
    public String name; 
    public List<String> domains; 
    public List<String> networks; 
    public Integer totalDeviceCount;
    public Integer onlineDeviceCount;
}
