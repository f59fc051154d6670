/*
 * Deletes stored commands of selected kinds for every device on a cron schedule. deleteCommands
 * walks the device ids from the device repository and, for each id, calls deleteOutdatedCommands
 * and then deleteDeliveredCommands. deleteOutdatedCommands queries with a cutoff 15 minutes in the
 * past, and deleteDeliveredCommands queries with a cutoff 5 days in the past. Both pass the query
 * results through isSubjectedToCleanup, so only the five listed command types are removed and
 * other commands the queries return stay stored. Both skip the repository delete when nothing is
 * left after filtering.
 */
package ru.elrinex.middleware.services.cleanup;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;
import ru.elrinex.middleware.repository.CommandRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.util.DateProvider;

@Service
@Transactional
public class CommandCleanupService {
    private static final Logger logger = LogManager.getLogger();

    private final CommandRepository commandRepository;
    private final DateProvider dateProvider;
    private final DeviceRepository deviceRepository;

    public CommandCleanupService(CommandRepository commandRepository, DateProvider dateProvider, DeviceRepository deviceRepository) {
        this.commandRepository = commandRepository;
        this.dateProvider = dateProvider;
        this.deviceRepository = deviceRepository;
    }

    /**
     * Periodic cleanup of the commands of every device.
     */
    @Scheduled(cron = "${scheduler.command-cleanup.cron}")
    public void deleteCommands() {
        // Devices are handled one after another, and the 15-minute pass runs before the 5-day pass
        // for the same device.
        for (Integer deviceId : deviceRepository.findAllDevices()) {
            deleteOutdatedCommands(deviceId);
            deleteDeliveredCommands(deviceId);
        }
    }

    // Удаление команд, которые просрочены более чем на 15 минут
    @Async
    public void deleteOutdatedCommands(Integer deviceId) {
        // The cutoff is now minus 15 minutes; for example, a run at 12:00 passes 11:45 to
        // findOutdatedInstantCommands, and that query decides how the date bounds the results.
        Date date = dateProvider.getDatetimeNowWithInterval(-15, ChronoUnit.MINUTES);
        List<Command> outdatedInstantCommands = commandRepository.findOutdatedInstantCommands(deviceId, date);

        List<Command> commandsToBeDeleted = new ArrayList<>();

        // Filtering happens in memory after the query, so a non-matching type found by the query
        // is kept rather than deleted.
        for (Command command : outdatedInstantCommands) {
            if (isSubjectedToCleanup(command)) {
                commandsToBeDeleted.add(command);
            }
        }

        // When the list is empty, neither debug line is written and no delete call reaches the
        // repository.
        if (commandsToBeDeleted.size() > 0) {
            logger.debug("Deleting {} commands for device {}.", commandsToBeDeleted.size(), deviceId);
            commandRepository.delete(commandsToBeDeleted);
            logger.debug("Deleted {} commands for device {}.", commandsToBeDeleted.size(), deviceId);
        }
    }

    // Удаление более не нужных доставленных команд
    @Async
    public void deleteDeliveredCommands(Integer deviceId) {
        // The cutoff is now minus 5 days; for example, a run at 12:00 on the 10th passes 12:00 on
        // the 5th to findDeliveredCommands.
        Date date = dateProvider.getDatetimeNowWithInterval(-5, ChronoUnit.DAYS);
        List<Command> deliveredCommands = commandRepository.findDeliveredCommands(deviceId, date);

        List<Command> commandsToBeDeleted = new ArrayList<>();

        for (Command command : deliveredCommands) {
            if (isSubjectedToCleanup(command)) {
                commandsToBeDeleted.add(command);
            }
        }

        if (commandsToBeDeleted.size() > 0) {
            logger.debug("Deleting {} commands for device {}.", commandsToBeDeleted.size(), deviceId);
            commandRepository.delete(commandsToBeDeleted);
            logger.debug("Deleted {} commands for device {}.", commandsToBeDeleted.size(), deviceId);
        }
    }

    /**
     * Returns true only for the five command classes named here, including their subclasses
     * through instanceof, and returns false for a null command.
     */
    private boolean isSubjectedToCleanup(Command command) {
        return command instanceof RefreshChannelListCommand
                || command instanceof ReloadCommand
                || command instanceof RestartCommand
                || command instanceof SwitchToChannelCommand
                || command instanceof StartApplicationCommand;
    }
}
