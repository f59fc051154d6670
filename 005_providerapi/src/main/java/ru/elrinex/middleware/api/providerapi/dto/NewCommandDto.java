/*
 * Fields for creating a command, and the base that CommandDto extends. Only command is required,
 * ttl and post_time are strings, and channel is a numeric reference.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class NewCommandDto {
    @NotNull
    public String command;
    public String type;
    public String ttl;
    public String post_time;
    public String text;
    public String title;
    public Integer delay;
    public String application;
    public Integer channel;
}
