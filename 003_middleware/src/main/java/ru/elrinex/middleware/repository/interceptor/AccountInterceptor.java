/*
 * Spring bean that turns Hibernate callbacks for Account into AccountAuditOnEnableChanged events
 * with CREATE, UPDATE or DELETE. ModelInterceptor relays the callbacks through the static
 * instance. Updates publish only when the enabled property differs between the previous and
 * current state.
 */
package ru.elrinex.middleware.repository.interceptor;

import java.util.Arrays;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.event.account.AccountAuditOnEnableChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.audit.AuditEvent;

/**
 * Publishes the account audit events: an account created, deleted, or enabled/disabled.
 */
@Component
public class AccountInterceptor extends BasicModelInterceptor<Account> {

    /**
     * Assigned by setInterceptor after construction. Until then ModelInterceptor reads null and
     * skips Account callbacks.
     */
    private static AccountInterceptor interceptor;

    private final ApplicationEventPublisher eventPublisher;

    @Autowired
    public AccountInterceptor(ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    @PostConstruct
    @Override
    public void setInterceptor() {
        interceptor = this;
    }

    static AccountInterceptor getInterceptor() {
        return interceptor;
    }

    @Override
    public void onInsert(Account entity) {
        // The super call only logs at trace level.
        super.onInsert(entity);
        eventPublisher.publishEvent(new AccountAuditOnEnableChanged(entity, AuditEvent.CREATE));
    }

    @Override
    public void onFlushDirty(Account entity, Object[] currentState, Object[] previousState, String[] propertyNames) {
        super.onFlushDirty(entity, currentState, previousState, propertyNames);
        // Position of enabled in Hibernate's state arrays, which share one property order with
        // propertyNames.
        int enabled = Arrays.asList(propertyNames).indexOf("enabled");
        // No event is sent when Hibernate passes no previous state. Example: enabled changing from
        // true to false publishes UPDATE, while a change to any other field alone publishes
        // nothing.
        if (previousState != null && !Objects.equals(currentState[enabled], previousState[enabled])) {
            eventPublisher.publishEvent(new AccountAuditOnEnableChanged(entity, AuditEvent.UPDATE));
        }
    }

    @Override
    public void onDelete(Account entity) {
        super.onDelete(entity);
        eventPublisher.publishEvent(new AccountAuditOnEnableChanged(entity, AuditEvent.DELETE));
    }
}
