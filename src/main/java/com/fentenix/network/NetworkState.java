/*
 * Describes connectivity (connected flag, APN name, network type) and runs a staged recovery that
 * chooses a working server address for Config.currentAddress. Each call to advanceProbe bumps
 * failureCount and starts the next stage: the saved preference address for primary then backup,
 * the system resolver for each, then a query built on Config.dnsPodAddress for each, then a direct
 * reachability test. Stages run asynchronously through NetworkHelper, and a failure callback calls
 * advanceProbe again. A successful domain lookup rewrites the address, stores it in shared
 * preferences keyed by the original address, and calls AddressUpdater.refresh(0).
 */
package com.fentenix.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.net.config.AddressUpdater;
import com.fentenix.net.config.Config;
import com.fentenix.net.http.Callback;
import com.fentenix.net.http.NetworkHelper;
import com.fentenix.net.http.ResultInfo;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkState {

	/**
	 * Raw platform info for states built by fromNetworkInfo; it stays null for the singleton.
	 */
	private NetworkInfo networkInfo;
	/**
	 * Listeners are created per instance and hold weak references, so a pending request does not
	 * keep its NetworkState reachable. If that state has been collected, the callback does nothing
	 * and the chain stops.
	 */
	private FallbackListener fallbackListener = new FallbackListener(this);
	private DomainRecordListener domainRecordListener = new DomainRecordListener(this);

	/**
	 * Stage counter for advanceProbe, which only ever increments it. Setting it back through
	 * setFailureCount is the only way to rerun earlier stages.
	 */
	private int failureCount = 0;

	private boolean connected = false;
	private String apnName = null;
	private NetworkType type = NetworkType.NONE;
	private AccessPoint accessPoint = AccessPoint.NONE;

	private static NetworkState instance;

	/**
	 * Shared object returned by fromNetworkInfo for null info. It is returned as is, so setters
	 * called on it change every such result.
	 */
	private static final NetworkState DEFAULT = new NetworkState(false, null, AccessPoint.NONE, NetworkType.NONE);

	/**
	 * Receives the result of a domain-to-IP query: success rewrites and stores the address,
	 * failure moves to the next stage.
	 */
	private static class DomainRecordListener extends Callback {
		private WeakReference<NetworkState> owner;

		public DomainRecordListener(NetworkState target) {
			owner = new WeakReference<NetworkState>(target);
		}

		@Override
		public void onSuccess(ResultInfo result) {
			NetworkState target = owner.get();
			if (target != null) {
				target.handleDomainRecord(result);
			}
		}

		@Override
		public void onFailure(ResultInfo result) {
			NetworkState target = owner.get();
			if (target != null) {
				target.advanceProbe();
			}
		}

	}

	/**
	 * Receives the first step of the stages built on Config.dnsPodAddress: success forwards the
	 * returned host to a domain query, failure moves on.
	 */
	private static class FallbackListener extends Callback {
		private WeakReference<NetworkState> owner;

		public FallbackListener(NetworkState target) {
			owner = new WeakReference<NetworkState>(target);
		}

		@Override
		public void onSuccess(ResultInfo result) {
			NetworkState target = owner.get();
			if (target != null) {
				target.handleFallback(result);
			}
		}

		@Override
		public void onFailure(ResultInfo result) {
			NetworkState target = owner.get();
			if (target != null) {
				target.advanceProbe();
			}
		}

	}

	private NetworkState() {

	}

	private NetworkState(boolean connected, String apnName, AccessPoint accessPoint, NetworkType type) {
		this.setConnected(connected);
		this.setApnName(apnName);
		this.setAccessPoint(accessPoint);
		this.setType(type);
	}

	/**
	 * Lazily creates the singleton that owns the probe chain. States from fromNetworkInfo are
	 * separate objects with their own counter.
	 */
	public static synchronized NetworkState getInstance() {
		if (instance == null) {
			synchronized (NetworkState.class) {
				if (instance == null) {
					instance = new NetworkState();
				}
			}
		}
		return instance;
	}

	/**
	 * Maps a TelephonyManager subtype to a generation; any subtype not listed gives OTHERS. For
	 * example, NETWORK_TYPE_HSPAP gives MOBILE_3G and NETWORK_TYPE_LTE gives MOBILE_4G.
	 */
	private static NetworkType toNetworkType(int subtype) {

		NetworkType networkType = NetworkType.OTHERS;

		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networkType = NetworkType.MOBILE_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkType = NetworkType.MOBILE_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkType = NetworkType.MOBILE_4G;
			break;
		default:
			networkType = NetworkType.OTHERS;
			break;
		}
		return networkType;
	}

	private void handleDomainRecord(ResultInfo result) {

		String data = result.getResultData();

		try {
			URL url = new URL(result.getResultSource());

			// Only the first comma-separated entry is used. An empty first entry means no usable
			// record, and the chain advances.
			String[] convertedDomains = data.split(",");

			if (convertedDomains.length >= 1 && !TextUtils.isEmpty(convertedDomains[0])) {
				URL refreshedUrl = new URL(url.getProtocol(), convertedDomains[0], url.getPort(), url.getFile());
				String refreshedAddress = refreshedUrl.toString();
				// Stored under the source address, the same key probeSavedAddress reads on a later
				// pass.
				saveAddress(refreshedAddress, result.getResultSource());
				Config.currentAddress = refreshedAddress;
				AddressUpdater.refresh(0);
			} else {
				advanceProbe();
			}
		} catch (MalformedURLException e) {
			advanceProbe();
		}
	}

	private void saveAddress(String refreshedAddress, String source) {
		Context appContext = AppContextHolder.getInstance().getContext();
		if (appContext != null) {
			// Nothing is stored when the context is unset; commit writes synchronously before
			// returning.
			SharedPreferences spf = appContext.getSharedPreferences("statistics_preference", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString(source, refreshedAddress);
			editor.commit();
		}
	}

	private void handleFallback(ResultInfo result) {
		// The host returned by the first query becomes the target of a domain query for the same
		// source; an empty host counts as a failure.
		String tencentIp = result.getResultHost();

		if (!TextUtils.isEmpty(tencentIp)) {
			NetworkHelper.queryDomainIp(AppContextHolder.getInstance().getContext(), tencentIp, result.getResultSource(), domainRecordListener);
		} else {
			advanceProbe();
		}
	}

	/**
	 * Blocking HTTP fetch that returns true only when getContent finishes without throwing; a bad
	 * URL or any I/O error gives false. Because it blocks, advanceProbe calls it on a new thread.
	 */
	private boolean isReachable(String addr) {
		boolean result = false;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(addr).openConnection();
			try {
				urlConnection.getContent();
				result = true;
			} catch (Exception e) {
			} finally {
				urlConnection.disconnect();
			}
		} catch (Exception e) {
		}

		return result;
	}

	private void probeSavedAddress(String address) {
		Context appContext = AppContextHolder.getInstance().getContext();
		if (appContext != null) {
			SharedPreferences spf = appContext.getSharedPreferences("statistics_preference", Context.MODE_MULTI_PROCESS);
			// Reads the address saved earlier under this original address; "" means none was saved
			// and the chain moves on.
			String refreshedAddress = spf.getString(address, "");
			if (!TextUtils.isEmpty(refreshedAddress)) {
				URL url = null;
				try {
					url = new URL(refreshedAddress);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					advanceProbe();
				}
				NetworkHelper.queryDomainIp(AppContextHolder.getInstance().getContext(), url.getHost(), address, domainRecordListener);
			} else {
				advanceProbe();
			}
		} else {
			advanceProbe();
		}
	}

	/**
	 * Resolves the address's host with the system resolver, which blocks, and passes the resulting
	 * IP to a domain query. A missing host, unknown host or malformed URL advances the chain.
	 */
	private void resolveByDns(String address) {

		try {

			String concreteDomain = new URL(address).getHost();

			InetAddress raw = null;

			if (!TextUtils.isEmpty(concreteDomain)) {
				raw = InetAddress.getByName(concreteDomain);
			}

			String ip = null;

			if (raw != null) {
				ip = raw.getHostAddress();
			}

			if (!TextUtils.isEmpty(ip)) {
				NetworkHelper.queryDomainIp(AppContextHolder.getInstance().getContext(), ip, address, domainRecordListener);
			} else {
				advanceProbe();
			}

		} catch (UnknownHostException e) {
			advanceProbe();
		} catch (MalformedURLException e) {
			advanceProbe();
		}
	}

	private void probeDnsPod(String address) {
		try {
			URL url = new URL(address);
			String host = url.getHost();
			// Appends the host followed by a dot as the dn parameter and a fixed ip parameter. The
			// reply goes to fallbackListener with the original address as its source.
			String reqStr = Config.dnsPodAddress + "/d?dn=" + host + ".&ip=1.1.1.1";
			NetworkHelper.queryTencentIp(AppContextHolder.getInstance().getContext(), reqStr, address, fallbackListener);
		} catch (MalformedURLException e) {
			advanceProbe();
		}
	}

	/**
	 * Builds a new state from platform info. The result has its own listeners and counter,
	 * separate from the singleton.
	 */
	public NetworkState fromNetworkInfo(NetworkInfo info) {
		if (info == null) {
			return DEFAULT;
		}

		NetworkState networkState = new NetworkState();
		networkState.setConnected(info.isConnected());
		networkState.setApnName(info.getExtraInfo());
		networkState.setAccessPoint(AccessPoint.fromApnName(networkState.getApnName()));

		// Every mobile variant maps by subtype, Wi-Fi maps to WIFI, and anything else maps to
		// OTHERS.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_MOBILE_SUPL:
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
			networkState.setType(toNetworkType(info.getSubtype()));

			break;
		case ConnectivityManager.TYPE_WIFI:
			networkState.setType(NetworkType.WIFI);

			break;
		default:
			networkState.setType(NetworkType.OTHERS);
			break;
		}

		networkState.setNetworkInfo(info);

		return networkState;
	}

	public void setAccessPoint(AccessPoint accessPoint) {
		this.accessPoint = accessPoint;
	}

	public void setType(NetworkType type) {
		this.type = type;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getApnName() {
		// A null APN reads as "", so equals can compare APN names without null checks.
		return this.apnName == null ? "" : this.apnName;
	}

	public NetworkType getType() {
		return this.type;
	}

	public void advanceProbe() {

		// Each stage ends either in a callback or in a direct call that comes back here on
		// failure, so repeated failures walk stages 1 to 6 in order. From the seventh call on,
		// each call starts another reachability thread.
		++failureCount;

		if (failureCount == 1) {
			// 1st try, use the address saved in preferences for the primary
			// address
			probeSavedAddress(Config.primaryAddress);
		} else if (failureCount == 2) {
			// 2nd try, use the address saved in preferences for the backup
			// address
			probeSavedAddress(Config.backupAddress);
		} else if (failureCount == 3) {
			// 3rd try, use DNS to resolve the domain name of primary address
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs on its own thread because the name lookup blocks.
					resolveByDns(Config.primaryAddress);
				}

			}).start();

		} else if (failureCount == 4) {
			// 4th try, use DNS to resolve the domain name of backup address
			new Thread(new Runnable() {

				@Override
				public void run() {
					resolveByDns(Config.backupAddress);
				}

			}).start();

		} else if (failureCount == 5) {
			// 5th try, use tencent DNS pod
			probeDnsPod(Config.primaryAddress);
		} else if (failureCount == 6) {
			// 6th try, use tencent DNS pod
			probeDnsPod(Config.backupAddress);
		} else {
			// all probes used up, fall back to whichever default address answers
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Picks primary if it answers at all, otherwise backup without testing it; in
					// both cases the updater is then refreshed.
					if (isReachable(Config.primaryAddress)) {
						Config.currentAddress = Config.primaryAddress;
					} else {
						Config.currentAddress = Config.backupAddress;
					}
					AddressUpdater.refresh(0);
				}

			}).start();
		}

	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (o instanceof NetworkState) {
			NetworkState other = (NetworkState) o;
			// Compares only the connected flag, type and APN name; access point, failure count and
			// raw info are ignored.
			return ((other.isConnected() == this.isConnected()) && other.getType().equals(this.getType()) && other.getApnName().equals(this.getApnName()));
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "NetworkState [connected=" + connected + ", apnName=" + apnName + ", type=" + type + ", accessPoint=" + accessPoint + "]";
	}

}
