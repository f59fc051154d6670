/*
 * Stored by name in AccountAudit.event, so constants must not be renamed.
 */
package ru.elrinex.middleware.model.audit;

/**
 * What an account audit row records: a change of the account, or a row computed for the data
 * warehouse.
 */
public enum AuditEvent {
    CREATE, UPDATE, DELETE, COMPUTED
}
