/*
 * Holds two independent lists, recipient ids and commands. Both are stored by reference, not
 * copied, so later changes the caller makes show through the getters. Either list is null after
 * the no-argument constructor.
 */
package ru.elrinex.middleware.api.admin.dto;

import java.util.List;

import ru.elrinex.middleware.model.command.Command;

/**
 * Commands to send to every device of the recipients with these ids.
 */
public class CommandRecipientsDto {
    private List<Integer> ids;
    private List<Command> commands;

    public CommandRecipientsDto() {
    }

    public CommandRecipientsDto(List<Integer> ids, List<Command> commands) {
        this.ids = ids;
        this.commands = commands;
    }

    public List<Integer> getIds() { return ids; }
    public void setIds(List<Integer> ids) { this.ids = ids; }
    public List<Command> getCommands() { return commands; }
    public void setCommands(List<Command> commands) { this.commands = commands; }
}
