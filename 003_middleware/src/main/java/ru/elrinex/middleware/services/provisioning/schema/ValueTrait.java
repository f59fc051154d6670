/*
 * Mutable holder of one string value for subclasses to expose; it has no JAXB annotations of its
 * own.
 */
package ru.elrinex.middleware.services.provisioning.schema;

/**
 * Base for elements that carry only a value.
 */
public abstract class ValueTrait {

    private String value;

    public ValueTrait() {
    }

    public ValueTrait(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
