/*
 * Holds the application Context for the whole process, plus device facts cached on first read
 * (device id, wlan0 IPv4 address, model, OS release) and lookups passed through
 * SdkFacade.Environment. init must run before the context-dependent methods. Until then
 * registerReceiverSafely and getSystemServiceSafely return null, so getDeviceId falls back to
 * "N/A" and getAndroidId returns "". Each cached field is filled on its first successful read and
 * reused afterwards.
 */
package com.fentenix.alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.alpha.log.Logger;
import com.fentenix.alpha.utils.ChannelInfo;
import com.fentenix.alpha.utils.SdkFacade;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppContextHolder {

	public static final String TAG = AppContextHolder.class.getSimpleName();

	private Context appContext;

	private static AppContextHolder instance;

	private String deviceId;

	private String ipAddress;
	
	private String model;
	
	private String osVersion;
	
	public String label = "";

	private String cachedValue = null;

	/**
	 * Creates the singleton under the class lock on the first call; later calls return it without
	 * taking the lock.
	 */
	public static AppContextHolder getInstance() {
		if (instance == null) {
			synchronized (AppContextHolder.class) {
				if (instance == null) {
					instance = new AppContextHolder();
				}
			}
		}
		return instance;
	}

	public static String getUtilVersion() {
		return SdkFacade.Environment.getVersion();
	}

	public final Intent registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter) {
		return appContext != null ? appContext.registerReceiver(receiver, filter) : null;
	}

	public final Object getSystemServiceSafely(String name) {
		return appContext != null ? appContext.getSystemService(name) : null;
	}

	/**
	 * Keeps context.getApplicationContext() rather than the passed context; a null argument throws
	 * NullPointerException.
	 */
	public void init(Context context) {
		this.appContext = context.getApplicationContext();
	}

	public Context getContext() {
		return appContext;
	}

	public String getDeviceId() {

		if (deviceId != null) {
			return deviceId;
		}

		// Without a context the service is null. The resulting NullPointerException is caught
		// below like any other failure and caches "N/A", so the lookup is never retried.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemServiceSafely(Context.TELEPHONY_SERVICE);
		try {
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			deviceId = "N/A";
			Logger.error(TAG, "get device id fail" + e.toString());
		}

		return deviceId;
	}

	public String getWifiIp() {

		if (ipAddress != null) {
			return ipAddress;
		}
		try {
			// Scans for the interface whose display name is exactly wlan0 and returns its first
			// IPv4 address, skipping IPv6 ones. Nothing is cached when none is found, so each
			// later call scans again and returns null.
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (intf.getDisplayName().equals("wlan0")) {
					for (InetAddress inetAddr : Collections.list(intf.getInetAddresses())) {
						if (inetAddr instanceof Inet4Address) {
							ipAddress = inetAddr.getHostAddress();
							return ipAddress;
						}
						
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, "getHardwareAddress fail", e);
		}
		return null;
	}

	public String getNetworkAddress() {
		if (!SdkFacade.Environment.isConnected()) {
			return "";
		}

		// On Wi-Fi the address comes from SdkFacade; otherwise the wlan0 scan is used, which may
		// return null. With no connection the result is "".
		if (SdkFacade.Environment.isWifi()) {
			return SdkFacade.Environment.wifiAddress.getAddress();
		} else {
			return getWifiIp();
		}
	}

	public String getAppChannel() {
		String appChannel = "";
		ChannelInfo info = SdkFacade.Environment.getChannelInfo();
		// Stays "" when no channel info is available.
		if (info != null)
			appChannel = info.getChannel().getValue();
		return appChannel;
	}

	public String getModel() {

		if (model != null) {
			return model;
		}
		
		model = Build.MODEL;
		
		return model;
	}
	
	public String getOsVersion() {
		if (osVersion != null) {
			return osVersion;
		}
		
		osVersion = Build.VERSION.RELEASE;
		
		return osVersion;
	}
	
	public String getAndroidId() {
		
		String androidId = "";
		
		// Without a context, or when the setting is absent, the result is "" rather than null.
		if (appContext != null) {
			androidId = Settings.System.getString(
					appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			if (androidId == null) {
				androidId = "";
			}
		}
		
		return androidId;
	}
}
