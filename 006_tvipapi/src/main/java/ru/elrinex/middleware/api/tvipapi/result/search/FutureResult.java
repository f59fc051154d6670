/*
 * Mutable aggregate with one slot per payload kind that FutureContainer can carry: guess list,
 * series and channel result. Each slot stays null until its setter is called.
 */
package ru.elrinex.middleware.api.tvipapi.result.search;

import java.util.Collection;

public class FutureResult {

    private Collection<String> guessList;
    private Collection<String> series;
    private ChannelResult channelResult;

    public Collection<String> getGuessList() {
        return guessList;
    }

    public void setGuessList(Collection<String> guessList) {
        this.guessList = guessList;
    }


    public Collection<String> getSeries() {
        return series;
    }

    public void setSeries(Collection<String> series) {
        this.series = series;
    }

    public ChannelResult getChannelResult() {
        return channelResult;
    }

    public void setChannelResult(ChannelResult channelResult) {
        this.channelResult = channelResult;
    }
}
