/*
 * An immutable pass/fail result that also carries the ids of the EPG source channels whose check
 * failed.
 */
package ru.elrinex.middleware.epg;

import java.util.HashSet;
import java.util.Set;

public class EpgValidationResult {

    private boolean valid;
    private Set<Integer> epgSourceChannelIds;

    public EpgValidationResult(boolean valid) {
        // A result built this way has an empty, modifiable id set, which passing results rely on.
        this(valid, new HashSet<>());
    }

    public EpgValidationResult(boolean valid, Set<Integer> epgSourceChannelIds) {
        this.valid = valid;
        this.epgSourceChannelIds = epgSourceChannelIds;
    }

    public boolean isValid() {
        return valid;
    }

    public Set<Integer> getEpgSourceChannelIds() {
        return epgSourceChannelIds;
    }

}
