/*
 * Spring event published with a device's unique id as its source. getUniqueId casts the source
 * back to String, which the String-only constructor guarantees.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

public class DeviceConnected extends ApplicationEvent {
    public DeviceConnected(String source) {
        super(source);
    }

    public String getUniqueId() {
        return (String) getSource();
    }

    @Override
    public String toString() {
        return "DeviceConnected{" + "source=" + source +
                '}';
    }
}
