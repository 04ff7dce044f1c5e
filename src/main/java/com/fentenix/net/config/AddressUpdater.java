/*
 * Passes a failure count straight to the shared NetworkState singleton, without checking it.
 */
package com.fentenix.net.config;

import com.fentenix.network.NetworkState;

public class AddressUpdater {

	/**
	 * 一轮探测结束后调用，下一次探测从给定的次数开始
	 */
	public static void refresh(int failureCount) {
		NetworkState.getInstance().setFailureCount(failureCount);
	}
}
