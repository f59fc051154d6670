/*
 * Plain data holder with public, nullable fields and no logic or validation.
 */
package ru.elrinex.middleware.api.tvipapi.dto.vod;

public class VodContentDto {
    public Integer id;
    public String title;
    public String poster_path;
    public String background_poster_path;
    public Integer view_mode;
}
