/*
 * The value is always kept as a string, whatever its type. valueType tells a reader whether to
 * parse it as an integer, a string or a boolean. All three fields start null.
 */
package ru.elrinex.middleware.api.admin.dto;

/**
 * A setting the admin may edit: its name, value as text and the type of the value.
 */
public class ConfigItemDto {

    public enum Type {
        INTEGER, STRING, BOOLEAN
    }

    private String name;
    private String value;
    private Type valueType;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Type getValueType() { return valueType; }
    public void setValueType(Type valueType) { this.valueType = valueType; }
}
