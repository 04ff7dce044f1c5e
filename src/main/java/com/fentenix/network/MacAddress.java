/*
 * Reads Wi-Fi connection details and a hardware address, keeping the last values in volatile
 * static fields. getMacAddress reads the interface once and turns unusable results into null.
 * getBssid queries the Wi-Fi manager on every call.
 */
package com.fentenix.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentenix.alpha.AppContextHolder;

import java.net.NetworkInterface;
import java.net.SocketException;

public class MacAddress {

	static volatile String lastBssid = null;

	static volatile String lastMac = null;

	/**
	 * Returns the current WifiInfo, or defaultValue when the Wi-Fi service is unavailable, the
	 * connection info is null, or the call throws.
	 */
	private static Object wifiInfoOr(Object defaultValue) {

		Object wifiInfo = defaultValue;

		WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getSystemServiceSafely(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			try {
				wifiInfo = wifiManager.getConnectionInfo();
			} catch (Exception e) {
				wifiInfo = null;
			}

			if (wifiInfo == null) {
				wifiInfo = defaultValue;
			}
		}

		return wifiInfo;
	}

	public synchronized static String getBssid() {
		Object wfInfo = wifiInfoOr("N/A");

		String bssid = null;

		// Compares by reference against the same literal passed as the default, so only the
		// fallback object matches. In that case bssid stays null and null is returned, not "N/A".
		if (wfInfo != "N/A") {
			// if there is no connectivity, bssid will be void (aka. null)
			bssid = ((WifiInfo) wfInfo).getBSSID();

			if (bssid == null) {
				bssid = "N/A";
			}
		}

		lastBssid = bssid;

		return bssid;
	}

	public static String getMacAddress() {

		// readMacAddress always assigns a non-null lastMac, so the interface is read at most once
		// per process.
		if (lastMac == null) {
			synchronized (MacAddress.class) {
				if (lastMac == null) {
					readMacAddress();
				}
			}
		}

		// "N/A", all zeros and all FF count as unusable and yield null; any other string,
		// including "", passes through.
		if ("N/A".equals(lastMac) || "00:00:00:00:00:00".equals(lastMac) || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(lastMac)) {
			return null;
		}

		return lastMac;
	}

	public static String readMacAddress() {
		try {
			NetworkInterface nif = NetworkInterface.getByName("eth1");
			if (nif == null) {
				nif = NetworkInterface.getByName("wlan0");
			}
			if (nif == null) {
				return lastMac = "02:00:00:00:00:02";
			}

			byte[] mac = nif.getHardwareAddress();
			if (mac == null) {
				return lastMac = "02:00:00:00:00:02";
			}

			StringBuffer macBuilder = new StringBuffer();
			for (byte b : mac) {
				// Each byte becomes two uppercase hex digits and a colon, and a byte of -1 prints
				// as FF. For bytes 0x0A,0x1B the buffer is "0A:1B:", and the trailing colon is
				// removed below.
				macBuilder.append(String.format("%02X:", b));
			}
			if (macBuilder.length() > 0) {
				macBuilder.deleteCharAt(macBuilder.length() - 1);
			}
			lastMac = macBuilder.toString();
		} catch (SocketException e) {
			return lastMac = "02:00:00:00:00:02";
		}
		return lastMac;
	}
}
