/*
 * Carries one incoming message as an id, a command string and string arguments; the two constants
 * name command values that the command field can be compared against.
 */
package ru.elrinex.middleware.api.tvipapi.dto.input;

import java.util.HashMap;
import java.util.Map;

public class IncomingMessageDto {
    public static final String CHANNEL_VIEW_STAT = "channel_view_stat";
    public static final String CHANNEL_QUALITY_STAT = "channel_quality_stat";

    public int id;                      /* int32  - Идентификатор сообщения (e.g. 1)*/
    public String command;              /* string - Команда (e.g. "channel_view_stat")*/
    /**
     * Starts as an empty HashMap, so getArgs returns a usable map unless the field is reassigned
     * to null.
     */
    public Map<String, String> args = new HashMap<>(); /* Object - Аргументы (e.g. {"type":"http"})*/

    public String getCommand() {
        return command;
    }

    public Map<String, String> getArgs() {
        return args;
    }
}
