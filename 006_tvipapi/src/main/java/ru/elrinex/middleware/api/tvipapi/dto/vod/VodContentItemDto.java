/*
 * Public fields only; type_id carries the item type as a number rather than an object.
 */
package ru.elrinex.middleware.api.tvipapi.dto.vod;

/**
 * One episode (playable item) of a film or series.
 */
public class VodContentItemDto {
    public Integer id;
    public String title;
    public Integer type_id;
    public String url;
}
