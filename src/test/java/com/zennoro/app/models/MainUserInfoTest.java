/*
 * Checks that JsonUtil.parse fills MainUserInfo's fields from a login reply despite an unknown
 * nested key, and that the app's string resources resolve by id.
 */
package com.zennoro.app.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zennoro.app.R;
import com.zennoro.app.utils.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class MainUserInfoTest {

	@Test
	public void loginReplyFillsUserAndAppResourcesResolveByTheirIds() throws Exception {
		MainUserInfo info = JsonUtil.parse("{\"access_token\":\"t0k\",\"user_id\":\"7\",\"user_type\":\"member\","
				+ "\"phone\":\"13800000000\",\"unknown\":{\"a\":[1,2]},\"npi\":\"72.5\"}", MainUserInfo.class);
		assertEquals("t0k", info.access_token);
		assertEquals("7", info.user_id);
		assertEquals("member", info.user_type);
		assertEquals("13800000000", info.phone);
		assertEquals("72.5", info.npi);
		assertEquals(0x7f07002f, R.string.app_name);
		assertEquals("行车助手", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
