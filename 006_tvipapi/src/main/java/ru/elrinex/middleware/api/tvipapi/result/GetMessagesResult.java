/*
 * Pairs one poll object with a list of command objects; Jackson writes them under the keys poll
 * and messages, and the constructor keeps the list it is given.
 */
package ru.elrinex.middleware.api.tvipapi.result;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.CommandDto;
import ru.elrinex.middleware.api.tvipapi.dto.PollDto;

/**
 * Commands waiting for the device, with the poll parameters for its next request.
 */
public class GetMessagesResult {
    public PollDto poll;
    public List<CommandDto> messages;

    public GetMessagesResult() {
    }

    public GetMessagesResult(PollDto poll, List<CommandDto> messages) {
        this.poll = poll;
        this.messages = messages;
    }
}
