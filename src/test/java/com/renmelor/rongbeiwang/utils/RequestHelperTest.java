package com.renmelor.rongbeiwang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import localserver.LocalServer;

/**
 * RequestHelper's round trip with the local server: a signed request answered with code 1, a
 * request the server refuses, and a server that is down.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

	private LocalServer server;
	private final List<Message> received = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() {
		server = LocalServer.start(0);
		System.setProperty("rongbeiwang.server", "http://127.0.0.1:" + server.getPort());
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = Message.obtain();
				copy.copyFrom(msg);
				received.add(copy);
			}
		};
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("rongbeiwang.server");
	}

	/** Drains the main looper until a message arrives, for at most ten seconds. */
	private Message awaitMessage() throws InterruptedException {
		for (int i = 0; i < 500 && received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (received.isEmpty()) {
				Thread.sleep(20);
			}
		}
		assertFalse("no reply within 10 s", received.isEmpty());
		return received.remove(0);
	}

	private String requestTimestamp() throws InterruptedException {
		RequestHelper.requestTimestamp(handler, 0);
		Message msg = awaitMessage();
		assertEquals(0, msg.what);
		assertEquals("1", msg.getData().getString("maintain"));
		String timestamp = msg.getData().getString("timestamp");
		assertNotNull(timestamp);
		return timestamp;
	}

	private static List<NameValuePair> bannerParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("getBanner", "getBanner"));
		return params;
	}

	@Test
	public void signedRequestSendsWhatWithTheReply() throws Exception {
		String timestamp = requestTimestamp();
		RequestHelper.request("getBanner", bannerParams(), timestamp, handler, 15);
		Message msg = awaitMessage();
		assertEquals(15, msg.what);
		JSONObject reply = new JSONObject(msg.getData().getString("successMsg"));
		assertEquals(1, reply.getInt("code"));
	}

	@Test
	public void refusedRequestSendsOneWithTheMessage() throws Exception {
		requestTimestamp();
		// A timestamp the server never issued makes the sign wrong.
		RequestHelper.request("getBanner", bannerParams(), "not-a-timestamp", handler, 15);
		Message msg = awaitMessage();
		assertEquals(1, msg.what);
		String errorMsg = msg.getData().getString("errorMsg");
		assertNotNull(errorMsg);
		assertFalse("errorMsg is the reply's msg, not the raw reply", errorMsg.startsWith("{"));
	}

	@Test
	public void serverDownSendsTwo() throws Exception {
		server.stop();
		server = null;
		RequestHelper.requestTimestamp(handler, 0);
		Message msg = awaitMessage();
		assertEquals(2, msg.what);
		RequestHelper.request("getBanner", bannerParams(), "1", handler, 15);
		msg = awaitMessage();
		assertEquals(2, msg.what);
		assertNull(msg.getData().getString("successMsg"));
		assertTrue(received.isEmpty());
	}
}
