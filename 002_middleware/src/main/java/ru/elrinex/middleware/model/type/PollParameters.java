/*
 * Immutable pair set once in the constructor with no range checks, so a negative interval or a
 * timeSlot outside 0..1 passes through unchanged. For example, interval 600 with timeSlot 0.25
 * points 150 seconds into each interval.
 */
package ru.elrinex.middleware.model.type;

/**
 * How often a device polls (interval, seconds) and its fixed share of that interval (timeSlot,
 * 0..1), which spreads the devices' polls over the interval.
 */
public class PollParameters {

    private final int interval;
    private final float timeSlot;

    public PollParameters(int interval, float timeSlot) {
        this.interval = interval;
        this.timeSlot = timeSlot;
    }

    public int getInterval() {
        return interval;
    }

    public float getTimeSlot() {
        return timeSlot;
    }
}
