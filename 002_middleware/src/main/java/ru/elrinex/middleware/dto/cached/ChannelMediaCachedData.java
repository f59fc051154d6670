/*
 * Plain holder for a channel's stream URL, time-shift depth and time-shift base URL, with getters
 * and setters only; the boxed depth can be null.
 */
package ru.elrinex.middleware.dto.cached;

public class ChannelMediaCachedData {
	private String url;
	private Integer timeShiftDepth;
	private String timeShiftBaseUrl;

	//================
	// Getter Setters
	//================
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getTimeShiftDepth() {
		return timeShiftDepth;
	}

	public void setTimeShiftDepth(Integer timeShiftDepth) {
		this.timeShiftDepth = timeShiftDepth;
	}

	public String getTimeShiftBaseUrl() {
		return timeShiftBaseUrl;
	}

	public void setTimeShiftBaseUrl(String timeShiftBaseUrl) {
		this.timeShiftBaseUrl = timeShiftBaseUrl;
	}
}// end class
