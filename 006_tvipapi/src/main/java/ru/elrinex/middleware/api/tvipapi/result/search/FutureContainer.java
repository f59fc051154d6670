/*
 * Immutable tagged holder for one part of a search result. Part tells which getter carries data,
 * and the other payload getters return null. The collection constructor fills series or guess list
 * by part. The ChannelResult constructor is the only one that sets channel data.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import java.util.Collection;

public final class FutureContainer {

    public enum Part {SERIES, GUESS_LIST, CHANNELS}

    private final Part part;
    private final Collection<String> series;
    private final Collection<String> guessList;
    private final ChannelResult channelResult;

    /**
     * Passing Part.CHANNELS here stores no payload at all, since channelResult is always null from
     * this constructor.
     */
    public FutureContainer(Collection<String> collection, Part part) {
        this.part = part;

        if (part == Part.SERIES) {
            this.series = collection;
            this.guessList = null;
        } else if (part == Part.GUESS_LIST) {
            this.guessList = collection;
            this.series = null;
        } else {
            this.series = null;
            this.guessList = null;
        }

        this.channelResult = null;
    }

    public FutureContainer(ChannelResult channelResult) {
        this.part = Part.CHANNELS;
        this.series = null;
        this.guessList = null;
        this.channelResult = channelResult;
    }

    public Part getPart() {
        return part;
    }

    public Collection<String> getSeries() {
        return series;
    }

    public Collection<String> getGuessList() {
        return guessList;
    }

    public ChannelResult getChannelResult() {
        return channelResult;
    }
}
