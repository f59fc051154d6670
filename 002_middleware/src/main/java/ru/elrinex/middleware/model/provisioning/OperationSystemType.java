/*
 * Also persisted by name in update-type entities, so renames break stored rows.
 */
package ru.elrinex.middleware.model.provisioning;

/**
 * Device operating system an update type applies to; the constant name is the XML os value.
 */
public enum OperationSystemType {
    linux, android
}
