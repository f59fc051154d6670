/*
 * Comparator for sorting ChannelCachedDto lists by displayNumber in natural order; a null number
 * sorts after every set one, e.g. 5, null, 2 becomes 2, 5, null.
 */
package ru.elrinex.middleware.sorter;

import java.util.Comparator;

import ru.elrinex.middleware.dto.cached.ChannelCachedDto;

/**
 * Orders cached channels by display number, channels without a number last.
 */
public class ChannelCacheDtoComparatorByDisplayNumber implements Comparator<ChannelCachedDto> {

    /**
     * Stateless and shared, so one instance serves every call.
     */
    private static final Comparator<ChannelCachedDto> ORDER =
            Comparator.comparing(ChannelCachedDto::getDisplayNumber, Comparator.nullsLast(Comparator.naturalOrder()));

    @Override
    public int compare(ChannelCachedDto first, ChannelCachedDto second) {
        return ORDER.compare(first, second);
    }
}
