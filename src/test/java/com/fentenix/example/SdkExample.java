/*
 * Runs the SDK end to end as a host would: device facts, a parsed rule, one encrypted message, an
 * upload and an address probe, printing each result. Every network step talks to a local
 * SdkServer, and the Config addresses are redirected to it before anything is sent.
 */
package com.fentenix.example;

import android.app.Application;

import com.fentenix.alpha.AppContextHolder;
import com.fentenix.alpha.utils.crypto.SecureMessage;
import com.fentenix.alpha.utils.device.DeviceInfo;
import com.fentenix.alpha.utils.rule.Rule;
import com.fentenix.alpha.utils.rule.RuleParser;
import com.fentenix.alpha.utils.rule.RuleParserTest;
import com.fentenix.net.config.Config;
import com.fentenix.net.http.NetworkHelper;
import com.fentenix.net.http.NetworkHelperTest;
import com.fentenix.network.NetworkState;
import com.fentenix.stub.SdkServer;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A host app's part, against the server in stubs/: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContextHolder holder = AppContextHolder.getInstance();
		holder.init(app);
		// Port 0 lets the system pick a free port, which getPort reads back; primary and backup
		// both point at the same live server.
		SdkServer server = new SdkServer(0);
		Config.primaryAddress = "http://localhost:" + server.getPort() + "/";
		Config.backupAddress = Config.primaryAddress;
		Config.dnsPodAddress = "http://127.0.0.1:" + server.getPort();

		System.out.println("device id: " + DeviceInfo.getDeviceId() + ", android id: " + holder.getAndroidId()
				+ ", model: " + holder.getModel() + ", OS: " + holder.getOsVersion() + ", SDK: " + AppContextHolder.getUtilVersion());

		Rule rule = RuleParser.parse("IRANGE:1-50");
		System.out.println("IRANGE:1-50 -> min " + RuleParserTest.field(rule.intRange, "min") + ", max "
				+ RuleParserTest.field(rule.intRange, "max") + "; RATE:15 -> " + RuleParser.parseRate("RATE:15"));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// Only the message size is printed; the key pair is created and then discarded, so nothing
		// here can decrypt the message.
		byte[] encrypted = new SecureMessage(1, generator.generateKeyPair().getPublic().getEncoded())
				.encrypt("{\"amount\":100}".getBytes("UTF-8"));
		System.out.println("encrypted message: " + encrypted.length + " bytes");

		NetworkHelperTest.Recorder upload = new NetworkHelperTest.Recorder();
		// The server answers an upload with the count of body bytes it received, so "amount=100"
		// prints 10.
		NetworkHelper.uploadData(app, Config.primaryAddress + "upload", "amount=100", "localhost", "127.0.0.1", upload);
		NetworkHelperTest.await(() -> upload.result != null);
		System.out.println("upload answered: " + upload.result.getResultData() + " bytes received");

		// currentAddress is cleared first so the wait can tell when the probe has set it.
		Config.currentAddress = null;
		NetworkState.getInstance().advanceProbe();
		NetworkHelperTest.await(() -> Config.currentAddress != null);
		System.out.println("advanceProbe found: " + Config.currentAddress);
		server.stop();
	}
}
