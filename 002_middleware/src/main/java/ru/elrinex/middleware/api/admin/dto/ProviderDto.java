/*
 * Plain mutable bean for one provider. A list of these is held in SystemInfoDto.platformProviders.
 * Every field is boxed or a list, so any of them may be null while unset. The domain and network
 * lists are stored by reference.
 */
package ru.elrinex.middleware.api.admin.dto;

import java.util.List;

/**
 * A provider as the update check reports it: its domains, networks and device counts.
 */
public class ProviderDto {
    private Integer id;
    private String name;
    private List<String> domains;
    private List<String> networks;
    /**
     * Both counts are boxed Integers, so a count that was never set stays null and can be told
     * apart from a real zero.
     */
    private Integer totalDeviceCount;
    private Integer onlineDeviceCount;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getDomains() { return domains; }
    public void setDomains(List<String> domains) { this.domains = domains; }
    public List<String> getNetworks() { return networks; }
    public void setNetworks(List<String> networks) { this.networks = networks; }
    public Integer getTotalDeviceCount() { return totalDeviceCount; }
    public void setTotalDeviceCount(Integer totalDeviceCount) { this.totalDeviceCount = totalDeviceCount; }
    public Integer getOnlineDeviceCount() { return onlineDeviceCount; }
    public void setOnlineDeviceCount(Integer onlineDeviceCount) { this.onlineDeviceCount = onlineDeviceCount; }
}
