/*
 * The id, name and position are fixed at construction. The channel id list starts empty and is
 * filled afterwards through getChannelIds, which returns the live list rather than a copy.
 */
package ru.elrinex.middleware.dto.cached;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache copy of a favorite group with the ids of its channels, in the group's position order.
 */
public class FavoriteGroupCachedDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Integer id;
    private final String name;
    private final int position;
    /**
     * Never replaced. Ids keep the order in which callers add them, and duplicates are not
     * refused.
     */
    private final List<Integer> channelIds = new ArrayList<>();

    public FavoriteGroupCachedDto(Integer id, String name, int position) {
        this.id = id;
        this.name = name;
        this.position = position;
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public int getPosition() { return position; }
    public List<Integer> getChannelIds() { return channelIds; }
}
