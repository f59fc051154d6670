/*
 * A stored command: the new-command fields plus id, readed and created strings, a nested channel
 * and a required device reference.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class CommandDto extends NewCommandDto {

    public Integer id;
    public String readed;
    public String created;
    public ChannelDto channel_dto;
    @NotNull
    public Integer device;
    public DeviceDto device_dto;
}
