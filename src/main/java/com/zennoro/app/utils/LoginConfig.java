/*
 * Keeps the session and settings in a named private SharedPreferences file behind one shared
 * instance. Every getter and setter uses mPreferences directly, so a call before loadConfig throws
 * NullPointerException. Setters use apply, which updates memory at once and writes to disk in the
 * background. Defaults when a key is absent: logout and signed false, sound and notice true,
 * counters 0.
 */
package com.zennoro.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user and the app's switches, kept in SharedPreferences: each setter saves at once,
 * and string getters give "" when nothing is stored. loadConfig must come first.
 */
public class LoginConfig {
	/**
	 * Created on the first getInstance call and holds no preferences until loadConfig is called.
	 */
	private static LoginConfig instance;
	private SharedPreferences mPreferences;

	public static synchronized LoginConfig getInstance() {
		if (instance == null) {
			instance = new LoginConfig();
		}
		return instance;
	}

	public void loadConfig(Context context, String name) {
		// The application context keeps no Activity alive, and MODE_PRIVATE limits the file to
		// this app; calling again with another name switches every later read and write to that
		// file.
		mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		// A key stored under another type, such as a boolean, makes getString throw
		// ClassCastException.
		return mPreferences.getString(key, "");
	}

	private void putString(String key, String value) {
		// Each setter opens its own editor, so saving several values means one apply each.
		mPreferences.edit().putString(key, value).apply();
	}

	private void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	private void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}

	public String getAccessToken() {
		return getString("accessToken");
	}

	public void setAccessToken(String accessToken) {
		putString("accessToken", accessToken);
	}

	public String getMemberId() {
		return getString("memberId");
	}

	public void setMemberId(String memberId) {
		putString("memberId", memberId);
	}

	public String getHeadImage() {
		return getString("headImage");
	}

	public void setHeadImage(String headImage) {
		putString("headImage", headImage);
	}

	public String getNickName() {
		return getString("nickName");
	}

	public void setNickName(String nickName) {
		putString("nickName", nickName);
	}

	public String getMemberType() {
		return getString("memberType");
	}

	public void setMemberType(String memberType) {
		putString("memberType", memberType);
	}

	public String getMobliePhone() {
		return getString("mobliePhone");
	}

	public void setMobliePhone(String mobliePhone) {
		putString("mobliePhone", mobliePhone);
	}

	public String getWxOpenId() {
		return getString("wxOpenId");
	}

	public void setWxOpenId(String wxOpenId) {
		putString("wxOpenId", wxOpenId);
	}

	public String getQqOpenId() {
		return getString("qqOpenId");
	}

	public void setQqOpenId(String qqOpenId) {
		putString("qqOpenId", qqOpenId);
	}

	/**
	 * The coin count is stored as a string, not as an int like the counters below.
	 */
	public void setNcoins(String ncoins) {
		putString("ncoins", ncoins);
	}

	public boolean getLogout() {
		return mPreferences.getBoolean("logout", false);
	}

	public void setLogout(boolean logout) {
		putBoolean("logout", logout);
	}

	public boolean getSoundIsOpen() {
		// Sound is on until it is first set to false.
		return mPreferences.getBoolean("soundIsOpen", true);
	}

	public void setSoundIsOpen(boolean soundIsOpen) {
		putBoolean("soundIsOpen", soundIsOpen);
	}

	public boolean getNoticeIsOpen() {
		// Notices are on until switched off.
		return mPreferences.getBoolean("noticeIsOpen", true);
	}

	public void setNoticeIsOpen(boolean noticeIsOpen) {
		putBoolean("noticeIsOpen", noticeIsOpen);
	}

	public boolean isSigned() {
		return mPreferences.getBoolean("signed", false);
	}

	public void setSigned(boolean signed) {
		putBoolean("signed", signed);
	}

	/**
	 * 0 until a count is first stored.
	 */
	public int getGreatNum() {
		return mPreferences.getInt("greatNum", 0);
	}

	public void setGreatNum(int greatNum) {
		putInt("greatNum", greatNum);
	}

	public int getBadNum() {
		return mPreferences.getInt("badNum", 0);
	}

	public void setBadNum(int badNum) {
		putInt("badNum", badNum);
	}

	public void setLastSignDate(long lastSignDate) {
		// Stored as a long under its own key, unlike the string, boolean and int setters above.
		mPreferences.edit().putLong("lastSignDate", lastSignDate).apply();
	}
}
