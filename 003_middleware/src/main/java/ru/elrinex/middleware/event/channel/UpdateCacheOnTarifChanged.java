/*
 * Spring event that may also carry the previous device type id of a ProviderFreeChannel. Without
 * that id the field stays null.
 */
package ru.elrinex.middleware.event.channel;

import org.springframework.context.ApplicationEvent;

/**
 * A tariff or what gives it to subscribers changed; the source is the Tarif, ChannelTag, Provider,
 * ProviderFreeChannel, AccountSubscription or DeviceSubscription. For a ProviderFreeChannel the
 * device type it had before may be given.
 */
public class UpdateCacheOnTarifChanged extends ApplicationEvent {

    /**
     * Null unless the two-argument constructor was given a value; only the ProviderFreeChannel
     * case supplies one.
     */
    private final Integer previousDeviceTypeId;

    public UpdateCacheOnTarifChanged(Object source) {
        // Delegates with null, so both constructors set the final field exactly once.
        this(source, null);
    }

    public UpdateCacheOnTarifChanged(Object source, Integer previousDeviceTypeId) {
        super(source);
        this.previousDeviceTypeId = previousDeviceTypeId;
    }

    public Integer getPreviousDeviceTypeId() {
        return previousDeviceTypeId;
    }
}
