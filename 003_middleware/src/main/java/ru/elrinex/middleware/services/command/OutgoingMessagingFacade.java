package ru.elrinex.middleware.services.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.dto.cached.CommandCachedDto;
import ru.elrinex.middleware.event.device.DeviceRegistered;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.repository.CommandRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.command.sender.WebSender;
import ru.elrinex.middleware.services.command.sender.WebSocketSender;
import ru.elrinex.middleware.services.device.WebSocketService;
import ru.elrinex.middleware.util.CommandFactory;

@Service
public class OutgoingMessagingFacade implements MessagingFacade {

	private static final Logger logger = LogManager.getLogger();

	private final CommandProcessor commandProcessor;
	private final DatabaseDebouncer databaseDebouncer;
	private final WebSocketSender webSocketSender;
	private final WebSender webSender;
	private final WebSocketService webSocketService;
	private final CommandRepository commandRepository;
	private final DeviceRepository deviceRepository;

	@Autowired
	public OutgoingMessagingFacade(CommandProcessor commandProcessor, DatabaseDebouncer databaseDebouncer, WebSocketSender webSocketSender,
								   WebSocketService webSocketService, WebSender webSender, CommandRepository commandRepository,
								   DeviceRepository deviceRepository) {
		this.commandProcessor = commandProcessor;
		this.databaseDebouncer = databaseDebouncer;
		this.webSocketSender = webSocketSender;
		this.webSocketService = webSocketService;
		this.webSender = webSender;
		this.commandRepository = commandRepository;
		this.deviceRepository = deviceRepository;
	}

	/**
	 * Адаптер для фасада хранения команд в БД.
	 */
	@Override
	public void storeCommandsToDB() {
		this.databaseDebouncer.storeCommandsToDB();
	}

	/**
	 * Адаптер для фасада обработки внутренней очереди на основе списка id сообщений.
	 * @param event инкапсулирует uniqueId из события DeviceRegistered
	 */
	@Override
	@EventListener (DeviceRegistered.class)
	@Async
	public void createCommandsQueue(DeviceRegistered event) {
		// Runs asynchronously when a device registers. It queues the device's unread commands; an
		// unknown uniqueId queues nothing.
		String uniqueId = event.getUniqueId();

		Device device = this.deviceRepository.findByUniqueId(uniqueId);
		if (device != null) {
			logger.debug("Retrieving the commands for {} on device connection.", device);
			this.commandProcessor.addCommandsToQueue(loadActiveCommands(device), uniqueId);
		}
	}

	/**
	 * Адаптер для фасада отправки команд через WebSocket, при этом используется внутренняя очередь на основе списка id сообщений.
	 * @param uniqueId идентификатор устройства
	 */
	@Override
	public void sendCommandsByScheduler(String uniqueId) {

		logger.debug("SCHEDULER checking {} from the cache list.", uniqueId);
		// Sends at most one queued command per call, and only while web sockets are allowed for
		// the device.
		if (this.webSocketService.isWebSocketAllowed(uniqueId)) {
			logger.debug("Web sockets allowed for {}.", uniqueId);
			CommandCachedDto commandRef = this.commandProcessor.getCommandRefFromQueue(uniqueId);
			if (commandRef != null) {
				logger.debug("{} found.", commandRef);
				Command actualCommand = this.commandRepository.findOne(commandRef.getId());
				logger.debug("{} found.", actualCommand);
				// A command no longer in the repository is not sent; its reference leaves the queue.
				if (actualCommand == null) {
					this.commandProcessor.removeCommandFromQueue(commandRef, uniqueId);
					return;
				}
				// A command read already (by a poll meanwhile) is not sent again; its reference
				// leaves the queue.
				if (actualCommand.getReaded() == null) {
					actualCommand = sendByWebSocket(actualCommand, uniqueId);
				}
				// The reference leaves the queue only after delivery; on failure it stays and the
				// next scheduler run tries again.
				if (actualCommand.getReaded() != null) {
					//помечаем как доставленную и удаляем ссылку из кэша
					logger.debug("{} was marked as sent.", actualCommand);
					this.commandRepository.save(actualCommand);
					this.commandProcessor.removeCommandFromQueue(commandRef,uniqueId);
					logger.debug("{} removed from queue.", actualCommand);
				}
			}
		}
	}

	/**
	 * Адаптер для фасада возврата списка ожидающих отправки команд для последующей доставки через HTTP.
	 * @param device целевое устройство
	 * @return перечень команд
	 */
	@Override
	public List<Command> sendCommandsByRequest(Device device) {
		if (device == null || device.getUniqueId()== null || device.getUniqueId().isEmpty())
			return new ArrayList<>();

		List<Command> commands = new ArrayList<>();
		String uniqueId = device.getUniqueId();
		// The due references leave the queue; each unread command among them is returned and
		// marked read.
		List<CommandCachedDto> commandRefs = this.commandProcessor.retrieveCommandsQueue(uniqueId);
		if (commandRefs != null && !commandRefs.isEmpty()) {

			for (CommandCachedDto commandRef : commandRefs) {
				//TODO не самый быстрый путь - получение сообщения внутри цикла
				Command command = this.commandRepository.findOne(commandRef.getId());
				// Commands no longer in the repository, or read already, are skipped.
				if (command != null && command.getReaded() == null) {
					commands.add(command);
					command.setReaded(new Date());
					this.commandRepository.save(command);
				}
			}
		}
		return commands;
	}

	@Override
	public boolean send(Command newCommand, Device device) {
		return send(Collections.singletonList(newCommand), device);
	}

	@Override
	public boolean send(Command newCommand, List<Device> devices){
		return send(Collections.singletonList(newCommand), devices);
	}

	@Override
	public boolean send(List<Command> newCommands, Device device) {
		return send(newCommands, Collections.singletonList(device));
	}

	@Override
	public boolean send(List<Command> newCommands, List<Device> devices) {
		//TODO: переделать - если не удалось отправить одному, то дальше не шлём
		return sendToDevices(newCommands, devices);
	}

	/**
	 * Returns true if at least one command reached at least one device; null or empty lists give
	 * false.
	 */
	private boolean sendToDevices(List<Command> newCommands, List<Device> devices) {
		if (devices == null || newCommands == null)
			return false;

		boolean result = false;
		for (Device device : devices) {
			for (Command command : newCommands) {
				logger.debug("Sending {} to {}", command, device);
				// The non-short-circuit |= means every command is tried for every device, even
				// after one has succeeded.
				result |= sendToDevice(command, device);
			}
		}
		return (result);
	}

	/**
	 * sendToDevice вызывается для команд из коллекции {@link OutgoingMessagingFacade#send(Command, List)}
	 * и состоит из условных блоков:
	 * 1. Получаем копию команды для заданного устройства.
	 * 2. Моментальные команды для устройства онлайн с разрешёнными WebSockets отправляем через WebSockets и кэшируем для записи в БД.
	 * 3. Моментальные команды для устройства онлайн без WebSockets кэшируем для записи в БД.
	 * 4. {@link MessageCommand} и отложенные команды в остальных случаях кэшируем для записи в БД.
	 * 5. Во всех случаях команда также отправляется через {@link WebSender}.
	 *
	 * @param newCommand исходная команда
	 * @param device целевое устройство
	 * @return result флаг успешности
	 */
	private boolean sendToDevice(Command newCommand, Device device) {
		logger.debug("Going to send {} to {}.", newCommand, device);
		if (device == null)
			return false;

		boolean result = false;
		// From here on, only the command returned by CommandFactory.copy for this device is cached
		// and sent; newCommand is not passed on.
		Command command = CommandFactory.copy(newCommand, device);
		String uniqueId = device.getUniqueId();

		Date postTime = command.getPostTime();
		// A null post time marks an instant command. An instant non-MessageCommand for an offline
		// device matches no branch: it is not cached and the result stays false.
		if (this.webSocketService.isDeviceOnline(uniqueId) && postTime == null) {
			logger.debug("Going to send instant {} to {} online.", command, device);
			if (this.webSocketService.isWebSocketAllowed(uniqueId)) {
				logger.debug("Web sockets : sending {} to {}. ", command, device);
				command = sendByWebSocket(command, uniqueId);
				boolean sendResult = command.getReaded() != null;
				// Cached whether or not delivery worked; after a failed send readed stays null, so
				// the command is stored as unread.
				this.databaseDebouncer.putCommandToCache(command);
				logger.debug("Command queue : the delivered one has cached {} for {}. Result: {}", command, device, sendResult);
				// Here the result reflects delivery over the socket, not caching.
				result |= sendResult;
			} else {
				logger.debug("Going to cache instant {} to {} - then it will be stored as not sent to DB.", command, device);
				boolean addResult = this.databaseDebouncer.putCommandToCache(command);
				logger.debug("Command queue : has cached {} for {}. Result: {}", command, device, addResult);
				result |= addResult;
			}
		} else if (command instanceof MessageCommand || postTime != null) {
			logger.debug("Going to cache message or non-instant {} to {} - then it will be stored as not sent to DB.", command, device);
			boolean addResult = this.databaseDebouncer.putCommandToCache(command);
			logger.debug("Command queue : has cached {} for {}. Result: {}", command, device, addResult);
			result |= addResult;
		}

		// Reached for every non-null device whatever branch ran; its outcome does not change the
		// returned flag.
		this.webSender.send(command);
		return result;
	}

	/**
	 * Отправляем через WebSockets
	 * @param command команда, которую требуется отправить
	 * @param uniqueId идентификатор устройства
	 * @return тот же command, с установленной датой доставки при успешной отправке
	 */
	private Command sendByWebSocket(Command command, String uniqueId) {
		String wsLogin = this.webSocketService.getWsLoginByDevice(uniqueId);
		boolean result = this.webSocketSender.send(command, wsLogin);
		if (result) { // OK sent
			logger.debug("{} marked as sent to {} at {}", command, uniqueId, new Date());
			// Only the in-memory command is marked; callers must save or cache it for the mark to
			// persist.
			command.setReaded(new Date());
		} else {
			logger.debug("{} not marked as sent to {} at {}", command, uniqueId, new Date());
		}
		return command;
	}

	private List<Command> loadActiveCommands(Device device) {

		// A null device gives an empty list instead of a repository query.
		if (device == null)
			return new ArrayList<>();

		List<Command> commands = this.commandRepository.getUnreadedCommandsForDevice(device);
		logger.debug("Actual list of commands for {} : {}", device, commands);
		return commands;
	}
}
