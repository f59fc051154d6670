// Stand-in for the maker's spring-data library: one list filter "key;op;value", e.g. "provider.id;=;3".
package ru.elrinex.spring.data;

public class KeyOpValueCriteria {
    private final String key;
    private final String operation;
    private Object value;

    public KeyOpValueCriteria(String filter) {
        String[] parts = filter.split(";", 3);
        if (parts.length < 2) {
            throw new IllegalArgumentException("Filter is not key;op;value: " + filter);
        }
        this.key = parts[0].trim();
        this.operation = parts[1].trim();
        this.value = parts.length > 2 ? parts[2] : null;
    }

    public KeyOpValueCriteria(String key, String operation, Object value) {
        this.key = key;
        this.operation = operation;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getOperation() {
        return operation;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + ";" + operation + ";" + value;
    }
}
