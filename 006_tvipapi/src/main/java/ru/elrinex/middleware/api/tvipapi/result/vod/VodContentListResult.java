/*
 * Holds one page of content objects together with the offset it begins at and the overall match
 * count; the total is a long, while start is an Integer and may be null.
 */
package ru.elrinex.middleware.api.tvipapi.result.vod;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;

/**
 * One page of the catalogue: the films and series from start on, and how many match in all.
 */
public class VodContentListResult {
    public long total;
    public Integer start;
    public List<VodContentDto> content;

    public VodContentListResult(long total, Integer start, List<VodContentDto> content) {
        this.total = total;
        this.start = start;
        this.content = content;
    }
}
