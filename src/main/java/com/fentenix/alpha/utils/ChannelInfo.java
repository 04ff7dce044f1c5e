/*
 * Holds one channel string inside a nested Channel object, which the constructor builds once and
 * the getters return unchanged.
 */
package com.fentenix.alpha.utils;

/**
 * 宿主应用清单中的渠道(meta-data "CHANNEL")
 */
public class ChannelInfo {

	private Channel channel;

	public ChannelInfo(String value) {
		this.channel = new Channel(value);
	}

	public Channel getChannel() {
		return channel;
	}

	public static class Channel {

		private String value;

		public Channel(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
