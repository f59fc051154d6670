/*
 * Public-field holder with no logic; start and end are boxed Integers, so a missing time stays
 * null rather than 0.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.io.Serializable;

/**
 * One programme; start and end are unix time in seconds, title_image a URL.
 */
public class EpgEventDto implements Serializable {
    public String event_id;
    public Integer channel_id;
    public Integer age_group_id;
    public Integer start;
    public Integer end;
    public String title;
    public String title_image;
    public String description;
}
