/*
 * Marks entities that expose an on-off flag through isEnabled.
 */
package ru.elrinex.middleware.model;

/**
 * An entity that can be switched off; disabled ones are left out of the search index.
 */
public interface EnabledEntity {
    boolean isEnabled();
}
