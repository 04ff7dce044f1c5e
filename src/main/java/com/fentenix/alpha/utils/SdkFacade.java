/*
 * Gathers environment facts through the AppContextHolder singleton: a fixed version string,
 * connectivity from the NetworkState singleton, the manifest channel and the Wi-Fi IPv4 address.
 * Each call asks the system services again, so nothing is cached. Missing pieces fall back: a null
 * service passes null on to NetworkState, a null context or absent entry gives a null ChannelInfo,
 * and no Wi-Fi info gives an empty address.
 */
package com.fentenix.alpha.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.network.NetworkState;
import com.fentenix.network.NetworkType;

public class SdkFacade {

	public static class Environment {

		public static final WifiAddress wifiAddress = new WifiAddress();

		public static String getVersion() {
			return "1.0.0";
		}

		private static NetworkState currentState() {
			ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getInstance()
					.getSystemServiceSafely(Context.CONNECTIVITY_SERVICE);
			// isConnected and isWifi each build their own state, so two calls made back to back
			// may see different networks.
			return NetworkState.getInstance().fromNetworkInfo(cm == null ? null : cm.getActiveNetworkInfo());
		}

		public static boolean isConnected() {
			return currentState().isConnected();
		}

		public static boolean isWifi() {
			return currentState().getType() == NetworkType.WIFI;
		}

		public static ChannelInfo getChannelInfo() {
			Context context = AppContextHolder.getInstance().getContext();
			if (context == null) {
				return null;
			}
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				// Only a null Bundle or a missing key gives null; any stored value, numbers
				// included, becomes its String.valueOf form.
				Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
				return channel == null ? null : new ChannelInfo(String.valueOf(channel));
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}

	public static class WifiAddress {

		public String getAddress() {
			WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance()
					.getSystemServiceSafely(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				return "";
			}
			int ip = wifiInfo.getIpAddress();
			// getIpAddress packs the address with the low byte first, so that byte prints first:
			// bytes a, b, c, d from low to high give "a.b.c.d".
			return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
		}
	}
}
