/*
 * Publishes Spring application events whenever a VodContent entity is inserted, flushed with
 * changes or deleted, each time after the inherited BasicModelInterceptor hook has run. Inserts
 * and dirty flushes both raise VodContentChanged, while deletes raise VodContentDeleted. Once
 * Spring has built it, the bean stores itself in a static field so code in this package can reach
 * the instance through getInterceptor without injection.
 */
package ru.elrinex.middleware.repository.interceptor;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.event.vod.VodContentChanged;
import ru.elrinex.middleware.event.vod.VodContentDeleted;
import ru.elrinex.middleware.model.vod.VodContent;

@Component
public class VodContentInterceptor extends BasicModelInterceptor<VodContent> {

    private static final Logger logger = LogManager.getLogger();

    private static VodContentInterceptor interceptor;
    
    private ApplicationEventPublisher eventPublisher;

    public VodContentInterceptor() {
    }

    @Autowired
    public VodContentInterceptor(ApplicationEventPublisher eventPublisher) {
        this();

        this.eventPublisher = eventPublisher;
    }

    @PostConstruct
    @Override
    public void setInterceptor() {
        // Runs after constructor injection, so the instance exposed through the static field
        // already holds its event publisher.
        interceptor = this;
    }

    static VodContentInterceptor getInterceptor() {
        return interceptor;
    }

    @Override
    public void onInsert(VodContent entity) {
        super.onInsert(entity);

        eventPublisher.publishEvent(new VodContentChanged(entity));
    }

    @Override
    public void onFlushDirty(VodContent entity, Object[] currentState, Object[] previousState, String[] propertyNames) {
        super.onFlushDirty(entity, currentState, previousState, propertyNames);

        eventPublisher.publishEvent(new VodContentChanged(entity));
    }

    @Override
    public void onDelete(VodContent entity) {
        super.onDelete(entity);

        eventPublisher.publishEvent(new VodContentDeleted(entity));
    }

}
