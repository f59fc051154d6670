/*
 * Shared base holding a string value and a string force flag; the one-argument constructor sets
 * force to "false", while the no-arg constructor leaves both fields null.
 */
package ru.elrinex.middleware.services.provisioning.schema;

public abstract class ValueForceTrait {

    private String value;
    private String force;

    public ValueForceTrait() {
    }

    public ValueForceTrait(String value) {
        this(value, "false");
    }

    public ValueForceTrait(String value, String force) {
        this.value = value;
        this.force = force;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
