package ru.elrinex.middleware.services.messaging.sender;

import ru.elrinex.middleware.model.command.Command;

/**
 * Contract for sending a Command; send reports its outcome as a boolean.
 */
public interface CommandSender {

    boolean send(Command command);

}
