/*
 * Runs the Http post builder end to end against the stub server, which startStub sets up once
 * before the class's tests. post sends one parameter and waits until either callback fires. It
 * keeps success and failure in separate slots, so a test can check that only one was filled. The
 * tests cover a guest login, a server error code and a connection to a port with no listener.
 */
package com.zennoro.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.MainUserInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.StrPair;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	@BeforeClass
	public static void startStub() {
		TestSupport.stub();
	}

	/** Posts to the URL and waits for the callback; [0] is the model, [1] the failure's code. */
	private static Object[] post(String url, String key, String value) {
		// Slot 0 takes the parsed model and slot 1 the failure's ResultCode; done is an array so
		// the callbacks can set it.
		final Object[] result = new Object[2];
		final boolean[] done = new boolean[1];
		Http.post().setUrl(url).addParam(new StrPair(key, value)).build()
				.asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {
					@Override
					public void onSuccess(MainUserInfo response) {
						result[0] = response;
						done[0] = true;
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						result[1] = resultCode;
						done[0] = true;
					}
				});
		// Both callbacks set done, so the wait ends on either outcome.
		TestSupport.idleUntil(() -> done[0]);
		return result;
	}

	@Test
	public void replyReachesOnSuccessWithTheModelFilled() {
		Object[] result = post(HttpConfig.getAppServCmdHttpUrl("/user/guestLogin"), "deviceid", "dev-1");
		MainUserInfo info = (MainUserInfo) result[0];
		assertNotNull(info);
		assertEquals("guest", info.user_type);
		// The stub's guest token is 32 characters long.
		assertEquals(32, info.access_token.length());
		assertNull(result[1]);
	}

	@Test
	public void failuresCarryTheServerOrLocalCodeAndItsMessage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A rejected token makes the stub answer with error 40001, which getNetErrorStr maps to
		// its string resource.
		ResultCode code = (ResultCode) post(HttpConfig.getAppServCmdHttpUrl("/ucenter/userInfo"), "access_token", "nope")[1];
		assertEquals(40001, code.errCode);
		assertEquals(context.getString(R.string.request_error_40001), HttpConfig.getNetErrorStr(code, context));

		int closedPort;
		// Binding port 0 gets a free port; closing the socket right away leaves that port with no
		// listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// The connection fails locally, so the code is NET_CONNECTION_EXCEPTION in statusCode
		// rather than a server errCode.
		code = (ResultCode) post("https://127.0.0.1:" + closedPort + "/user/guestLogin", "deviceid", "x")[1];
		assertEquals(HttpConfig.NET_CONNECTION_EXCEPTION, code.statusCode);
		assertEquals(context.getString(R.string.net_connection_exception), HttpConfig.getNetErrorStr(code, context));
	}
}
