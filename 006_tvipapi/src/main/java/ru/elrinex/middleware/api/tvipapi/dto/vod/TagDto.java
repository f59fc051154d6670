/*
 * A tag id with its title, in public fields.
 */
package ru.elrinex.middleware.api.tvipapi.dto.vod;

public class TagDto {
    public Integer id;
    public String title;
}
