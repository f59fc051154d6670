/*
 * Flattens a device into the struct sent to callers, with the account's id instead of the account
 * itself.
 */
package ru.elrinex.middleware.api.xmlrpc.dto;

import ru.elrinex.middleware.api.xmlrpc.support.type.XmlRpcStruct;
import ru.elrinex.middleware.model.Device;

public class DeviceInfoDto implements XmlRpcStruct {

    public Integer id;
    public String unique_id;
    public String mac_address;
    public String ip;
    public Integer account_id;

    public DeviceInfoDto(Device device) {
        this.id = device.getId();
        this.unique_id = device.getUniqueId();
        this.mac_address = device.getMacAddress();
        this.ip = device.getIpaddr();
        // An unbound device leaves account_id null, so that member is left out of the struct.
        this.account_id = device.getAccount() != null ? device.getAccount().getId() : null;
    }
}
