/*
 * Liquibase custom change that delegates its execute and rollback steps to a Spring bean, where
 * the actual data conversion runs in its own transaction.
 */
package ru.elrinex.middleware.migration;

import liquibase.change.custom.CustomTaskChange;
import liquibase.change.custom.CustomTaskRollback;
import liquibase.database.Database;
import liquibase.exception.CustomChangeException;
import liquibase.exception.ValidationErrors;
import liquibase.resource.ResourceAccessor;

import ru.elrinex.middleware.util.ApplicationContextHolder;

public class MigrationChannelUrlToMediaChange implements CustomTaskChange, CustomTaskRollback {

    private final TransactionalMigrationChannelUrlToMediaChange transactionalChannelUrlToMediaChange;

    public MigrationChannelUrlToMediaChange() {
        transactionalChannelUrlToMediaChange =
                ApplicationContextHolder.getBean(TransactionalMigrationChannelUrlToMediaChange.class);
    }

    @Override
    public String getConfirmationMessage() {
        return "Channel URLs converted to media";
    }

    @Override
    public void setUp() {

    }

    @Override
    public void setFileOpener(ResourceAccessor resourceAccessor) {

    }

    /**
     * No validation is performed here.
     */
    @Override
    public ValidationErrors validate(Database database) {
        return null;
    }

    /**
     * The Database argument is not used. The bean reads and writes through its own repositories.
     */
    @Override
    public void execute(Database database) throws CustomChangeException {
        transactionalChannelUrlToMediaChange.execute();
    }

    @Override
    public void rollback(Database database) {
        transactionalChannelUrlToMediaChange.rollback();
    }
}
