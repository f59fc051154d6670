package ru.elrinex.middleware.util;

/**
 * Kind of a message command: a notice shown for a while, or a dialog the user confirms.
 */
public enum MessageCommandType {
    /**
     * Each constant carries the lowercase name used on the wire.
     */
    NOTIFY("notify"), CONFIRM("confirm");

    private final String name;

    MessageCommandType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for an unknown or null name.
     */
    public static MessageCommandType of(String name) {
        for (MessageCommandType type : values()) {
            // The match is exact and case-sensitive, so "Notify" gives null; a null argument
            // matches no constant.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
