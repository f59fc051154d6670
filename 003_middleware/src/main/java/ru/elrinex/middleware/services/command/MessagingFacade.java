/*
 * CommandScheduler calls storeCommandsToDB and then sendCommandsByScheduler for each connected
 * device. createCommandsQueue takes a DeviceRegistered event, and sendCommandsByRequest returns
 * the commands for a device's HTTP request. The four send overloads cover single or multiple
 * commands and devices.
 */
package ru.elrinex.middleware.services.command;

import java.util.List;

import ru.elrinex.middleware.event.device.DeviceRegistered;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;

/**
 * Delivery of commands to devices: over WebSocket at once, by the scheduler from the per-device
 * queues, or on the device's HTTP request. The send methods give true if at least one command
 * was delivered or cached for at least one device.
 */
public interface MessagingFacade {

    void storeCommandsToDB();

    void createCommandsQueue(DeviceRegistered event);

    void sendCommandsByScheduler(String uniqueId);

    List<Command> sendCommandsByRequest(Device device);

    boolean send(Command command, Device device);

    boolean send(Command command, List<Device> devices);

    boolean send(List<Command> commands, Device device);

    boolean send(List<Command> commands, List<Device> devices);
}
