/*
 * Spring application event that carries a port number, as an Integer that may be null, alongside
 * its source.
 */
package ru.elrinex.middleware.event;

import org.springframework.context.ApplicationEvent;

public class VncSessionFinished extends ApplicationEvent {

    private Integer port;

    public VncSessionFinished(Object source, Integer port) {
        super(source);
        this.port = port;
    }

    public Integer getPort() {
        return port;
    }
}
