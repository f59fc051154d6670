/*
 * Pairs a name with a list of tags; the object is built through its constructor and written with
 * the public fields as keys.
 */
package ru.elrinex.middleware.api.tvipapi.result.vod;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.vod.TagDto;

/**
 * The tags of a named tag list, in its order.
 */
public class TagListResult {
    public String name;
    public List<TagDto> tags;

    public TagListResult(String name, List<TagDto> tags) {
        this.name = name;
        this.tags = tags;
    }
}
