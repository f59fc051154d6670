/*
 * Implementations return false when their element lacks the data it needs.
 */
package ru.elrinex.middleware.services.provisioning.schema;

/**
 * An element of the provisioning XML that is written only when valid.
 */
public interface HasValidation {
    boolean isValid();
}
