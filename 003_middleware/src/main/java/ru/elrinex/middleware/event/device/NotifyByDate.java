/*
 * Spring event pairing a subscription source with the date at which its devices refresh.
 */
package ru.elrinex.middleware.event.device;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

/**
 * The devices of a subscription (the source) are told to refresh their channel list at the date.
 */
public class NotifyByDate extends ApplicationEvent {

    /**
     * Keeps the Date reference it was given; the event does not copy it.
     */
    private final Date date;

    public NotifyByDate(Object source, Date date) {
        super(source);
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
