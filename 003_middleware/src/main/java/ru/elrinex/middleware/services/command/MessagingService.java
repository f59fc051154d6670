package ru.elrinex.middleware.services.command;

import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;

/**
 * Delivers a command either to one device or to each device of an account; the boolean results
 * report whether the command was taken on, as the javadocs describe.
 */
public interface MessagingService {

    /**
     * Sends command to each device of chosen account
     *
     * @param command command
     * @param account account
     * @return true if account is not null
     */
    boolean sendToAccount(Command command, Account account);

    /**
     * Send command to chosen device.
     *
     * If command is a MessageCommand or post time is set,
     * send-function will ignore activity state of device and command will
     * be saved to database.
     *
     * If command is neither MessageCommand-instance,
     * nor has post time set and device is offline, send-function will do
     * nothing.
     *
     * @param command command
     * @param device device to which this command belongs
     * @return true if the command was sent
     */
    boolean sendToDevice(Command command, Device device);
}
