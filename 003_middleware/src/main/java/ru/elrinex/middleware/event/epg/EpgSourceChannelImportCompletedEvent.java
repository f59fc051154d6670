/*
 * Spring application event carrying an EPG source channel id and a start and end date alongside
 * its source.
 */
package ru.elrinex.middleware.event.epg;

import java.util.Date;

import org.springframework.context.ApplicationEvent;

public class EpgSourceChannelImportCompletedEvent extends ApplicationEvent {

    private Integer epgSourceChannelId;
    private Date startDate;
    private Date endDate;


    /**
     * Nothing is validated: any argument may be null, and start may come after end. The Date
     * objects are stored and returned as the same references, so mutating one changes the event.
     */
    public EpgSourceChannelImportCompletedEvent(Object source, Integer epgSourceChannelId,
                                                Date startDate, Date endDate) {
        super(source);
        this.epgSourceChannelId = epgSourceChannelId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Integer getEpgSourceChannelId() {
        return epgSourceChannelId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
