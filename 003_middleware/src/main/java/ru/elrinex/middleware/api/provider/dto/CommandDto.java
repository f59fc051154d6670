/*
 * Base command payload addressed to a device by id; its timestamps travel as plain strings.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class CommandDto {
    public Integer id;
    @NotNull
    public Integer device;
    public String ttl;
    public String post_time;
    public String readed;
    public String created;
}
