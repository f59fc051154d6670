/*
 * Public-field holder with no logic; both lists stay null until set.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import java.util.List;

/**
 * Commands to send and the ids of the recipients they go to.
 */
public class CommandListDto {
    public List<NewCommandDto> commands;
    public List<Integer> ids;
}
