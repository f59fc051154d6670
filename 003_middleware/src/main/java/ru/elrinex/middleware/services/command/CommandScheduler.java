/*
 * Runs sendCommands repeatedly, each run starting the configured delay after the previous one
 * ends, so runs never overlap. Pending commands are stored first. Then the ids of
 * WebSocket-connected devices are loaded, and each device's unique id is passed to the facade for
 * delivery.
 */
package ru.elrinex.middleware.services.command;

import java.util.List;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.repository.DeviceRepository;

/**
 * Periodic command delivery: the commands cached for the database are saved, then every device
 * connected by WebSocket gets the next command of its queue.
 */
@Component
public class CommandScheduler {

    private final MessagingFacade messagingFacade;
    private final DeviceRepository deviceRepository;

    public CommandScheduler(MessagingFacade messagingFacade, DeviceRepository deviceRepository) {
        this.messagingFacade = messagingFacade;
        this.deviceRepository = deviceRepository;
    }

    @Scheduled(fixedDelayString = "${scheduler.commands.delay}")
    public void sendCommands() {
        messagingFacade.storeCommandsToDB();
        List<Integer> deviceIds = deviceRepository.findAllWsConnected();
        // Skips the device query when no device is connected.
        if (!deviceIds.isEmpty()) {
            deviceRepository.findAllByIdIn(deviceIds).forEach(device -> messagingFacade.sendCommandsByScheduler(device.getUniqueId()));
        }
    }
}
