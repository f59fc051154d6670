/*
 * Holds one row of the viewer statistic that getTopPopularChannels returns: a channel id, its name
 * and a viewer count, with plain getters and setters.
 */
package ru.elrinex.middleware.api.admin.dto;

public class ChannelsViewStat {

	private Integer id;
	private String channelName;
	private Integer viewersQty;

	/**
	 * Leaves every field null.
	 */
	public ChannelsViewStat() {
	}

	/**
	 * Fills in an empty name and a zero count, so new ChannelsViewStat(7) gives id 7, channelName
	 * "" and viewersQty 0 rather than nulls.
	 */
	public ChannelsViewStat(Integer id) {
		this(id, "", 0);
	}

	public ChannelsViewStat(Integer id, String channelName, Integer viewersQty) {
		this.id = id;
		this.channelName = channelName;
		this.viewersQty = viewersQty;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public Integer getViewersQty() {
		return viewersQty;
	}

	public void setViewersQty(Integer viewersQty) {
		this.viewersQty = viewersQty;
	}

	@Override
	public String toString() {
		return "ChannelsViewStat{" +
				"id=" + id +
				", channelName='" + channelName + '\'' +
				", viewersQty=" + viewersQty +
				'}';
	}
}
