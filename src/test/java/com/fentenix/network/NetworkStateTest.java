/*
 * Checks how NetworkState maps an Android NetworkInfo to a type and an APN class, and that
 * MacAddress returns the BSSID of the shadowed Wi-Fi connection.
 */
package com.fentenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.fentenix.alpha.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

	/**
	 * Builds a connected NetworkInfo of the given type and subtype, with the APN name in
	 * extraInfo, and maps it through the singleton.
	 */
	private static NetworkState stateOf(int type, int subtype, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		return NetworkState.getInstance().fromNetworkInfo(info);
	}

	@Test
	public void fromNetworkInfo() {
		NetworkState wifi = stateOf(ConnectivityManager.TYPE_WIFI, 0, null);
		assertTrue(wifi.isConnected());
		assertEquals(NetworkType.WIFI, wifi.getType());

		// An LTE subtype maps to MOBILE_4G and EDGE to MOBILE_2G; an upper-case APN containing WAP
		// still gives WAP, while "cmnet" gives NET.
		NetworkState lte = stateOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "CMWAP");
		assertEquals(NetworkType.MOBILE_4G, lte.getType());
		assertTrue(lte.toString().contains("accessPoint=WAP"));

		NetworkState edge = stateOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "cmnet");
		assertEquals(NetworkType.MOBILE_2G, edge.getType());
		assertTrue(edge.toString().contains("accessPoint=NET"));

		// A null NetworkInfo, as when no network is active, must give a disconnected NONE state
		// rather than throw.
		NetworkState none = NetworkState.getInstance().fromNetworkInfo(null);
		assertFalse(none.isConnected());
		assertEquals(NetworkType.NONE, none.getType());
	}

	@Test
	public void bssidFromWifiConnection() {
		Application app = RuntimeEnvironment.getApplication();
		AppContextHolder.getInstance().init(app);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// The BSSID set on the shadowed connection info is expected back unchanged from
		// MacAddress.
		shadowOf(wifiInfo).setBSSID("02:1a:11:f0:4c:8e");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("02:1a:11:f0:4c:8e", MacAddress.getBssid());
	}
}
