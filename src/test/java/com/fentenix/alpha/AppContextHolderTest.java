/*
 * Checks under Robolectric that AppContextHolder reports device facts, the Wi-Fi address and the
 * manifest channel from shadowed system services. setUp initialises the singleton with the test
 * application before each test, and each test seeds the shadows before asking. The later asserts
 * show that answers follow the shadows at call time.
 */
package com.fentenix.alpha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fentenix.alpha.utils.device.DeviceInfo;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

	private Application app;
	private AppContextHolder holder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		holder = AppContextHolder.getInstance();
		holder.init(app);
	}

	@Test
	public void deviceFacts() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		// a device answers Settings.System's android_id from Settings.Secure; Robolectric keeps the two apart
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ShadowBuild.setModel("Pixel 9");
		ShadowBuild.setVersionRelease("15");

		// DeviceInfo and the holder are both expected to return the same shadowed telephony id.
		assertEquals("860001", DeviceInfo.getDeviceId());
		assertEquals("860001", holder.getDeviceId());
		assertEquals("a1b2c3", holder.getAndroidId());
		assertEquals("Pixel 9", holder.getModel());
		assertEquals("15", holder.getOsVersion());
		assertEquals("1.0.0", AppContextHolder.getUtilVersion());
	}

	@Test
	public void networkAddress() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network plus a WifiInfo carrying a known IPv4 address; the holder must
		// print that address in dotted form.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, 0, 2, 17 }));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		assertEquals("192.0.2.17", holder.getNetworkAddress());

		// With no active network the address is expected to be empty, even though the WifiInfo is
		// still set.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", holder.getNetworkAddress());
	}

	@Test
	public void appChannel() {
		// The test app starts with no CHANNEL meta-data, which must read as an empty string, not
		// null.
		assertEquals("", holder.getAppChannel());

		Bundle metaData = new Bundle();
		metaData.putString("CHANNEL", "store_7");
		// The metaData is placed on the package info that the shadow keeps mutable; the holder is
		// then expected to report the new channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("store_7", holder.getAppChannel());
	}
}
