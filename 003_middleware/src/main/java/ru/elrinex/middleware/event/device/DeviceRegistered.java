/*
 * Spring event whose source is a newly registered device's unique id. The String-only constructor
 * guarantees that getUniqueId's cast holds.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

public class DeviceRegistered extends ApplicationEvent {

    public DeviceRegistered(String source) {
        super(source);
    }

    public String getUniqueId() {
        return (String) getSource();
    }

    @Override
    public String toString() {
        return "DeviceRegistered{" + "source=" + source +
                '}';
    }
}
