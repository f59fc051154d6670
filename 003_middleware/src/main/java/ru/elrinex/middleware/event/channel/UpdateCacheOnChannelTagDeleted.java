/*
 * Spring event for a deleted channel tag. It copies the given tariffs into its own list at
 * construction.
 */
package ru.elrinex.middleware.event.channel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.model.Tarif;

/**
 * A channel tag (the source) was deleted; carries the tariffs it belonged to.
 */
public class UpdateCacheOnChannelTagDeleted extends ApplicationEvent {

    /**
     * Final and never null, so getTariffs always returns a list, possibly empty.
     */
    private final List<Tarif> tariffs = new ArrayList<>();

    public UpdateCacheOnChannelTagDeleted(Object source, List<Tarif> tariffs) {
        super(source);
        // A null argument leaves the list empty rather than failing. Copying here means later
        // edits to the caller's list do not reach listeners.
        if (tariffs != null) {
            this.tariffs.addAll(tariffs);
        }
    }

    public List<Tarif> getTariffs() {
        return tariffs;
    }
}
