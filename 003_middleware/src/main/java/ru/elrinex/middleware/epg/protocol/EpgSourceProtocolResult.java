/*
 * Holds the outcome of reading one source file: whether it was processed or left unchanged, the
 * source channels keyed by a string id, and their event lists under the same keys. Callers fill
 * the maps through the getters.
 */
package ru.elrinex.middleware.epg.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;

public class EpgSourceProtocolResult {

    public enum Type {SOURCE_FILE_PROCESSED, SOURCE_FILE_UNCHANGED}

    private Type type;

    /**
     * The maps are created empty and returned without copying, so callers fill them in place.
     */
    private Map<String, EpgSourceChannel> epgSourceChannels = new HashMap<>();

    private Map<String, List<EpgSourceEvent>> epgSourceEvents = new HashMap<>();

    public EpgSourceProtocolResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public Map<String, EpgSourceChannel> getEpgSourceChannels() {
        return epgSourceChannels;
    }

    public Map<String, List<EpgSourceEvent>> getEpgSourceEvents() {
        return epgSourceEvents;
    }

    public List<EpgSourceEvent> getEpgSourceEventListForChannel(String channelId) {
        // Creates the list on first use, so callers can append events for a channel id that has
        // not been seen yet.
        epgSourceEvents.computeIfAbsent(channelId, k -> new ArrayList<>());
        return epgSourceEvents.get(channelId);
    }

}
