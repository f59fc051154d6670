/*
 * Delivers resource-update commands to every signed CAS server. The event listener stores each new
 * command and tries it once. The cron job removes expired rows, reloads every stored id into a
 * sorted set and retries each one. An attempt locks the row via selectForUpdate. If any server
 * accepts the update, the row is deleted and the id leaves the set.
 */
package ru.elrinex.middleware.services.cas;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.CasSenderProperties;
import ru.elrinex.middleware.api.tvipapi.dto.CasCommand;
import ru.elrinex.middleware.event.cas.CasUpdateEvent;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.repository.jdbc.CasCommandRepository;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;

@Component
public class CasSender {

    private static final Logger logger = LogManager.getLogger();

    private final CasCommandRepository casCommandRepository;
    private final CasSenderProperties casSenderProperties;
    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    private final HttpClientExecutor httpClientExecutor;
    /**
     * Ids of pending commands in ascending order. loadCommand fills it, and an id leaves it only
     * when processCommand returns true.
     */
    private final SortedSet<Long> commands = Collections.synchronizedSortedSet(new TreeSet<>());

    @Autowired
    public CasSender(CasCommandRepository casCommandRepository, CasSenderProperties casSenderProperties, EntityInMemoryCacheStorage entityInMemoryCacheStorage, HttpClientExecutor httpClientExecutor) {
        this.casCommandRepository = casCommandRepository;
        this.casSenderProperties = casSenderProperties;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
        this.httpClientExecutor = httpClientExecutor;
    }

    /**
     * By default this fires at second zero of every twentieth minute. The purge runs before the
     * reload, so expired rows are never retried.
     */
    @Scheduled(cron = "${cas-sender.scheduler.cron:0 */20 * * * ?}")
    public void onScheduler() {
        logger.info("CAS: wakeup by cron");
        clearCommand();
        loadCommand();

        Long casCommandId;
        for (Iterator<Long> iter = commands.iterator(); iter.hasNext();) {
            casCommandId = iter.next();

            if(processCommand(casCommandId)){
                // Removing through the iterator avoids a ConcurrentModificationException from the
                // set while it is being iterated.
                iter.remove();
                logger.info("CAS: remove command from Set {}", casCommandId);
            }
        }
    }

    @EventListener
    public void addNewCasCommands(CasUpdateEvent event) {
        for (Object resourceId:event.getResourceIds()) {
            CasCommand casCommand = new CasCommand();
            casCommand.setResourceId(resourceId.toString());
            casCommand.setResourceName(event.getResourceName());
            casCommand = casCommandRepository.insert(casCommand);
            // The result is ignored and the id is not added to the set. A failed first attempt
            // stays in the table until the next scheduled loadCommand picks it up.
            processCommand(casCommand.getId());
            logger.info("CAS: added {}.",casCommand);
        }
    }

    private void clearCommand() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The cutoff is commandLifeTime hours before now. For example, a value of 24 removes rows
        // dated more than a day before the run.
        cal.add(Calendar.HOUR, -casSenderProperties.getCommandLifeTime());
        Date time = cal.getTime();
        int qty = casCommandRepository.deleteBeforeDate(time);
        logger.info("CAS: delete {} cas_commands before {}", qty, time);
    }

    private void loadCommand() {
        List<CasCommand> casCommands = casCommandRepository.findAll();
        logger.info("CAS: found {} requests not delivered to CAS servers.",casCommands.size());
        for (CasCommand casCommand: casCommands) {
            // Because this is a set, ids still held from earlier runs are not duplicated.
            commands.add(casCommand.getId());
        }
    }

    // Процесс обработки обновления
    // Возвращает true, если обработка удачно завершена и удалена из списка
    private boolean processCommand(long casCommandId){
        logger.info("CAS: start processCommand id = {}", casCommandId);

        // A one-element array because the lambda can capture only effectively final locals. It
        // starts as true, so if the callback never runs the id counts as done.
        final boolean[] result = {true};

        try {
            casCommandRepository.selectForUpdate(casCommandId, resultSet -> {
                logger.info("CAS: processCommand before send id = {}", casCommandId);
                result[0] = false; //пока результат передачи не известен
                for (CasServer casServer : entityInMemoryCacheStorage.getSignedCasServers()) {
                    try {
                        HttpStatus httpStatus = httpClientExecutor.sendUpdateRequest(casServer, resultSet.getString("resource_id"), resultSet.getString("resource_name"));
                        // One accepting server is enough. With three signed servers where one
                        // returns 200 and two fail, the row is still deleted. With no signed
                        // servers the result stays false and the row is kept.
                        if (httpStatus == HttpStatus.OK || httpStatus == HttpStatus.NOT_MODIFIED) {
                            result[0] = true;
                            logger.info("CAS: processCommand success id = {}, result {}", casCommandId, httpStatus);
                        }
                    } catch (SQLException e) {
                        logger.error(e);
                    }
                }
                try {
                    if (result[0]) {
                        resultSet.deleteRow();
                        logger.info("CAS: processCommand delete command id = {}", casCommandId);
                    }
                } catch (SQLException e) {
                    logger.error(e);
                }

            }, casSenderProperties.getRowLockTimeOut());
        }catch (DataAccessResourceFailureException ex){
            // A DataAccessResourceFailureException from the lock attempt returns false, so the id
            // stays for the next run.
            result[0] = false;
            logger.error("CAS: processCommand fail lock command id = {}", casCommandId);
            logger.error(ex);
        }

        return result[0];
    }


}
