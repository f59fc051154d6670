/*
 * Holds progress state shared between an import and the threads watching it. The percentage
 * counter is passed in and changed atomically, while status and the break flag are volatile, so
 * other threads see changes.
 */
package ru.elrinex.middleware.epg;

import java.util.concurrent.atomic.AtomicInteger;

import ru.elrinex.middleware.api.admin.dto.EpgProcessStatus;

/**
 * Progress of one source's import as EpgProcessManager tracks it.
 */
public class EpgProcessItem {
    private final AtomicInteger percentage;
    private volatile EpgProcessStatus status;
    private volatile Boolean forceBreak = false;

    public EpgProcessItem(AtomicInteger percentage) {
        this.percentage = percentage;
    }

    public AtomicInteger getPercentage() { return percentage; }
    public EpgProcessStatus getStatus() { return status; }
    public void setStatus(EpgProcessStatus status) { this.status = status; }
    public Boolean isForceBreak() { return forceBreak; }
    /**
     * forceBreak starts false. It is a boxed Boolean, so a null passed to setForceBreak comes back
     * from isForceBreak as null.
     */
    public void setForceBreak(Boolean forceBreak) { this.forceBreak = forceBreak; }
}
