/*
 * Base class whose default callbacks only log the entity at trace level. Subclasses override them
 * and call super to keep that logging.
 */
package ru.elrinex.middleware.repository.interceptor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Callbacks for one entity type on Hibernate's insert, dirty flush and delete, called by
 * ModelInterceptor. Hibernate creates that interceptor itself, so each subclass keeps its
 * Spring-built instance in a static reference set by setInterceptor.
 */
public abstract class BasicModelInterceptor<T> {

    private static final Logger logger = LogManager.getLogger();

    public abstract void setInterceptor();

    public void onInsert(T entity) {
        logger.trace("Inserting {}", entity);
    }

    public void onFlushDirty(T entity, Object[] currentState, Object[] previousState, String[] propertyNames) {
        logger.trace("Updating {}", entity);
    }

    public void onDelete(T entity) {
        logger.trace("Deleting {}", entity);
    }
}
