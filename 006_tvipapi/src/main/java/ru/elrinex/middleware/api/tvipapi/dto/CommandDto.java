/*
 * Public fields, no logic; args maps argument names to string values and is null until set.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.util.Map;

/**
 * A command (message) delivered to the device, the counterpart of an incoming message.
 */
public class CommandDto {
    public Integer id;
    public String command;
    public Map<String, String> args;
}
