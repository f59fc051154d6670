/*
 * Two-field holder with an empty and a filling constructor.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

/**
 * How often the device polls for messages (seconds) and its share of that period (0..1).
 */
public class PollDto {
    public int interval;
    /**
     * E.g. interval 60 and time_slot 0.5 give a 30-second share of each 60-second period.
     */
    public float time_slot;

    public PollDto() {
    }

    public PollDto(int interval, float timeSlot) {
        this.interval = interval;
        this.time_slot = timeSlot;
    }
}
