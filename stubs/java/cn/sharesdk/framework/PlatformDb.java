/*
 * Stand-in for the ShareSDK sign-in and share service: what a platform knows of its signed-in account.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId = "";

	public String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}
}
