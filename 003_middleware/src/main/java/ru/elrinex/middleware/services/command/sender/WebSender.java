/*
 * CommandSender for devices that poll over HTTP. send pushes nothing and only reports, from the
 * command's read mark, whether the command is still waiting for the device to fetch it.
 */
package ru.elrinex.middleware.services.command.sender;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.services.messaging.sender.CommandSender;

/**
 * Delivery over HTTP: the device fetches its commands itself when it polls json/messages.json, so
 * nothing is pushed here. Gives true when the command is left for that poll, false when it has
 * already been delivered.
 */
@Component
public class WebSender implements CommandSender {

    private static final Logger logger = LogManager.getLogger();

    @Override
    public boolean send(Command command) {
        // A null readed value marks a command not yet read.
        boolean pending = command.getReaded() == null;
        logger.debug("{} left for the HTTP poll of {}: {}", command, command.getDevice(), pending);
        return pending;
    }
}
