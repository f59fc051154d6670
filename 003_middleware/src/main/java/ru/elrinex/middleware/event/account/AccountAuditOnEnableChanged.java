/*
 * Spring event that pairs the affected account, passed as source, with the AuditEvent to record.
 * The audit payload is fixed at construction.
 */
package ru.elrinex.middleware.event.account;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.model.audit.AuditEvent;

/**
 * An account (the source) was enabled, disabled, created or deleted; the audit records it.
 */
public class AccountAuditOnEnableChanged extends ApplicationEvent {

    /**
     * Final, so every listener sees the same AuditEvent that the publisher built.
     */
    private final AuditEvent auditEvent;

    public AccountAuditOnEnableChanged(Object source, AuditEvent auditEvent) {
        super(source);
        this.auditEvent = auditEvent;
    }

    public AuditEvent getAuditEvent() {
        return auditEvent;
    }
}
