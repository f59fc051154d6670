/*
 * Info payload. A new instance starts with isLocal null and isAllowDeviceSubscription true.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class InfoDto {
    public String providerName;
    public String userName;
    public Boolean isLocal = null;
    public Boolean isAllowDeviceSubscription = true;
}
