/*
 * Repository for device commands. It offers paged lists per account or device, the queue of
 * commands a device should receive now, and selections of unread instant commands or delivered
 * commands older than a given date.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;

public interface CommandRepository extends BaseRepository<Command, Integer> {

    /**
     * The path c.device.account is an implicit inner join, so commands on devices with no account
     * never match.
     */
    @Query("FROM Command c WHERE c.device.account.id = ?1")
    Page<Command> findAllOfAccount(Integer accountId, Pageable pageable);

    @Query("FROM Command c WHERE c.device.id = ?1")
    Page<Command> findAllOfDevice(Integer deviceId, Pageable pageable);

    /**
     * Not yet read, due (no post time or a past one) and not expired, oldest first.
     */
    @Query("FROM Command c WHERE c.device = ?1 AND c.readed IS NULL AND (c.postTime IS NULL OR c.postTime <= CURRENT_TIMESTAMP) "
            + "AND (c.ttl IS NULL OR c.ttl > CURRENT_TIMESTAMP) ORDER BY c.created")
    List<Command> getUnreadedCommandsForDevice(Device device);

    /**
     * Instant (no post time) commands still unread that were created before the date.
     */
    @Query("FROM Command c WHERE c.device.id = ?1 AND c.postTime IS NULL AND c.readed IS NULL AND c.created < ?2")
    List<Command> findOutdatedInstantCommands(Integer deviceId, Date date);

    /**
     * Commands never read have a null readed and never match, because a comparison with NULL is
     * not true.
     */
    @Query("FROM Command c WHERE c.device.id = ?1 AND c.readed < ?2")
    List<Command> findDeliveredCommands(Integer deviceId, Date date);
}
