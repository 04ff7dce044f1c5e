/*
 * Drives NetworkHelper's requests against a local SdkServer and against a port with nothing
 * listening, then checks what reaches the callback. Recorder captures the single result, and await
 * runs the main looper until that result appears or 20 seconds pass. The probe tests rewrite the
 * global Config addresses and clear currentAddress before calling advanceProbe, so the address
 * being set again marks the end of a probe.
 */
package com.fentenix.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.net.config.Config;
import com.fentenix.network.NetworkState;
import com.fentenix.stub.SdkServer;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

	private Application app;
	private SdkServer server;
	private String address;
	private String deadAddress;

	/**
	 * result is the signal that await polls; success is written before result, so a reader that
	 * sees result also sees the flag.
	 */
	public static class Recorder extends Callback {
		public volatile ResultInfo result;
		public volatile boolean success;

		@Override
		public void onSuccess(ResultInfo resultInfo) {
			success = true;
			result = resultInfo;
		}

		@Override
		public void onFailure(ResultInfo resultInfo) {
			result = resultInfo;
		}
	}

	// Volley delivers on the main looper: run it while waiting
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Each pass runs queued main-looper work and then sleeps 10 ms; after 20000 ms the
		// assertion fails with "timed out".
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppContextHolder.getInstance().init(app);
		server = new SdkServer(0);
		address = "http://localhost:" + server.getPort() + "/";
		// Binding port 0 and closing the socket at once leaves a port that was just free, so calls
		// to deadAddress should be refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			deadAddress = "http://localhost:" + socket.getLocalPort() + "/";
		}
		Config.dnsPodAddress = "http://127.0.0.1:" + server.getPort();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ResultInfo call(Recorder recorder) throws InterruptedException {
		await(() -> recorder.result != null);
		return recorder.result;
	}

	@Test
	public void queryDomainIp() throws Exception {
		Recorder recorder = new Recorder();
		NetworkHelper.queryDomainIp(app, "127.0.0.1", address, recorder);
		ResultInfo result = call(recorder);
		assertTrue(recorder.success);
		assertEquals("127.0.0.1", result.getResultData());
		// The server resolves the literal address to itself, and the result source echoes the URL
		// that was passed in.
		assertEquals(address, result.getResultSource());
	}

	@Test
	public void uploadData() throws Exception {
		Recorder recorder = new Recorder();
		NetworkHelper.uploadData(app, address + "upload", "amount=100", "localhost", "127.0.0.1", recorder);
		// "amount=100" is 10 bytes, and the server replies with the body length it received.
		assertEquals("10", call(recorder).getResultData());
		assertTrue(recorder.success);
	}

	@Test
	public void queryTencentIp() throws Exception {
		Recorder recorder = new Recorder();
		NetworkHelper.queryTencentIp(app, "127.0.0.1", address, recorder);
		// RequestConfig cuts the ';'-separated DNS reply to its first entry, which lands in the
		// result host.
		assertEquals("127.0.0.1", call(recorder).getResultHost());
		assertTrue(recorder.success);
	}

	@Test
	public void callToNothingFails() throws Exception {
		Recorder recorder = new Recorder();
		NetworkHelper.queryDomainIp(app, "127.0.0.1", deadAddress, recorder);
		// A refused connection is expected to come back as failure code "-1", and an empty URL
		// must still reach onFailure, or call would time out.
		assertEquals("-1", call(recorder).getResultCode());
		assertFalse(recorder.success);

		Recorder noUrl = new Recorder();
		NetworkHelper.queryDomainIp(app, "127.0.0.1", "", noUrl);
		call(noUrl);
		assertFalse(noUrl.success);
	}

	@Test
	public void advanceProbeFindsAnAddressAndStartsOver() throws Exception {
		Config.primaryAddress = address;
		Config.backupAddress = deadAddress;
		Config.dnsPodAddress = deadAddress;
		// The probe is expected to report the live server under its resolved IP form and to store
		// it in shared preferences keyed by the primary address.
		String found = "http://127.0.0.1:" + server.getPort() + "/";

		Config.currentAddress = null;
		NetworkState.getInstance().advanceProbe();
		await(() -> Config.currentAddress != null);
		assertEquals(found, Config.currentAddress);
		assertEquals(found, app.getSharedPreferences("statistics_preference", Context.MODE_PRIVATE).getString(address, ""));

		// a probe that went on from where it stopped would end at isReachable(primary), the primary address itself
		Config.currentAddress = null;
		NetworkState.getInstance().advanceProbe();
		await(() -> Config.currentAddress != null);
		assertEquals(found, Config.currentAddress);
	}

	@Test
	public void advanceProbeFallsBackToBackup() throws Exception {
		// With primary, backup and DNS all unreachable, the probe is still expected to settle on
		// the backup address.
		Config.primaryAddress = deadAddress;
		Config.backupAddress = deadAddress + "backup/";
		Config.dnsPodAddress = deadAddress;

		Config.currentAddress = null;
		NetworkState.getInstance().advanceProbe();
		await(() -> Config.currentAddress != null);
		assertEquals(Config.backupAddress, Config.currentAddress);
	}
}
