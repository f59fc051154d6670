/*
 * Public fields with no logic; all three start null.
 */
package ru.elrinex.middleware.api.tvipapi.dto.vod;

/**
 * A person of the team of a film or series and the role they had.
 */
public class VodContentPersonLinkDto {
    public Integer person_id;
    public String fullname;
    public String title;
}
