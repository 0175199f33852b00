/*
 * Singleton SDK engine that holds the credentials, the logged-in user and the token, logs a driver
 * in or out over HTTPS, and starts or stops the trip-recording service. init must run first: it
 * keeps the application context, restores the persisted user, token, mode and distance, and starts
 * the service if a user is stored. A successful login stores the token and user, then starts the
 * service and the trip sync. Logout clears them only after the server confirms. Trip events posted
 * to the shared Handler go to the single static listener.
 */
package com.zennoro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennoro.sdk.drive.AutoModeService;
import com.zennoro.sdk.network.DriveDataUpload;
import com.zennoro.sdk.network.HttpRequest;
import com.zennoro.sdk.network.HttpRequestCallback;
import com.zennoro.sdk.network.entity.OathEntity;
import com.zennoro.sdk.util.GPSHelper;
import com.zennoro.sdk.util.JsonUtils;
import com.zennoro.sdk.util.LogUtils;
import com.zennoro.sdk.util.NetworkUtils;
import com.zennoro.sdk.util.SharedPreferencesUtils;
import com.zennoro.sdk.util.StrPair;

import org.json.JSONException;

import java.util.Date;

public class STMEngine {
	protected static final String TAG = "STMEngine";

	static class STMEngineHolder {
		public static final STMEngine instance = new STMEngine();

		private STMEngineHolder() {
		}
	}

	// Forwards trip events (1 start, 2 changed, 3 stop, 4 error) to the listener.
	static class MyHandler extends Handler {

		/**
		 * A message that arrives while no listener is set is dropped. Case 4 ignores msg.obj and
		 * always reports error 1301, and any other what value is ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("handleMessage=====", msg.what + " mListener:" + mListener);
			if (mListener != null) {
				switch (msg.what) {
					case 1:
						mListener.onTripStart((STMTrip) msg.obj);
						break;
					case 2:
						mListener.onTripChanged((STMTrip) msg.obj);
						break;
					case 3:
						mListener.onTripStop((STMTrip) msg.obj);
						break;
					case 4:
						mListener.onError(1301, STMError.getDescription(1301));
						break;
				}
			}
		}
	}

	/**
	 * Static and shared by every caller. Only one listener is held, so setTripListener replaces
	 * the previous one.
	 */
	static STMOnTripListener mListener = null;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * initializes STMEngine. That thread must have a Looper, normally the main thread, or the
	 * constructor throws.
	 */
	private static Handler mUIhandler = new MyHandler();

	private Context mContext = null;

	private String mSdkKey = null;
	private String mSdkSecret = null;
	long mTenantId = 0;
	private String mCarId = null;
	private String mDeviceInfo = null;

	String mToken = null;
	String mEncryptKey = null;
	long mTokenExpiredTime;
	String mUserId = null;

	private int mTripMode = 0;
	/**
	 * 500 is also the fallback when no stored value exists and when setMinTripDistance gets a
	 * non-positive distance.
	 */
	private int mMinTripDistance = 500;
	boolean mNeedSync = false;

	STMEngine() {

	}

	final void callbackFailure(STMOnResultListener<Integer> listener,
			int resultCode, String description) {
		if (listener != null) {
			listener.onFailure(resultCode, description);
		}
	}

	/**
	 * Always reports 0 to the listener. Only when login is true does it also start the trip
	 * service and the user-data sync; logout avoids both by passing false.
	 */
	final void callbackSuccess(STMOnResultListener<Integer> listener,
			boolean login) {
		if (listener != null) {
			listener.onSuccess(0);
		}

		if (login) {
			startTripService();
			doAfterLoginSuccess();
		}
	}

	private void clearLocalUserInfo() {
		mUserId = null;
		SharedPreferencesUtils.removeKey("userId");
	}

	final void clearLoginUserInfo() {
		clearLocalUserInfo();
		mToken = null;
		mTokenExpiredTime = 0;
		mEncryptKey = null;
		SharedPreferencesUtils.removeKey("token");
		SharedPreferencesUtils.removeKey("expiredTime");
	}

	final void doAfterLoginSuccess() {
		syncUserData();
	}

	/**
	 * Posts the SDK key and secret with the client_credentials grant and the driver id. A missing,
	 * empty or unparsable response, or an empty token, ends in error 1205.
	 */
	private void doLogin(final String userId,
			final STMOnResultListener<Integer> listener) {
		final HttpRequest request = new HttpRequest(
				"/auth/token", 1, 0);
		request.setHttps(true);
		request.addParameter(new StrPair("client_id", mSdkKey));
		request.addParameter(new StrPair("client_secret", mSdkSecret));
		request.addParameter(new StrPair("grant_type", "client_credentials"));
		request.addParameter(new StrPair("driver_id", userId));
		request.addHeader(new StrPair("version", getVersion()));
		request.sendPost(new HttpRequestCallback() {

			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "doLogin onSuccess");
				if (response == null || response.length() == 0) {
					callbackFailure(listener, 1205,
							STMError.getDescription(1205));
					return;
				}
				try {
					OathEntity entity = JsonUtils.parseObject(response,
							OathEntity.class);

					if (entity == null) {
						callbackFailure(listener,
								1205,
								STMError.getDescription(1205));
						return;
					}
					mToken = entity.getAccess_token();
					mTenantId = entity.getTenantId();
					// create_time is added as milliseconds and expires_in is scaled from seconds,
					// and the 1000L factor keeps the product in long arithmetic. For example,
					// 1,000,000 plus 7200 × 1000 gives 8,200,000.
					mTokenExpiredTime = entity.getCreate_time()
							+ entity.getExpires_in() * 1000L;
					mEncryptKey = entity.getEncrypt_key();

					SharedPreferencesUtils.setKeyValue(
							"expiredTime", mTokenExpiredTime);
					if (mToken == null || mToken.length() == 0) {
						callbackFailure(listener,
								1205,
								STMError.getDescription(1205));
						return;
					}
					// A first or different user resets mNeedSync, so syncUserData runs a full trip
					// sync for that user.
					if (mUserId == null || !mUserId.equals(userId)) {
						mNeedSync = false;
					}
					mUserId = userId;
					SharedPreferencesUtils.setKeyValue("userId",
							userId);
					SharedPreferencesUtils.setKeyValue(
							"token", mToken);
					callbackSuccess(listener, true);

				} catch (JSONException e) {

					e.printStackTrace();
					callbackFailure(listener, 1205,
							STMError.getDescription(1205));
				}

			}

			@Override
			public void onFailure(int requestCode, int resultCode) {
				Log.d(TAG, "doLogin onFailure:" + requestCode + " resultCode:"
						+ resultCode + " mUserId:" + userId);
				// Only the in-memory token is cleared. Any user id already held stays, so
				// isUserLogined is still true after a failed login.
				mToken = null;
				callbackFailure(listener, resultCode,
						STMError.getDescription(resultCode));
			}
		});
	}

	private void doLogout(final STMOnResultListener<Integer> listener) {
		HttpRequest request = new HttpRequest("/auth/revoke_token",
				1, 0);
		request.addHeader(new StrPair("token_id", mToken));
		request.setHttps(true);
		request.sendPost(new HttpRequestCallback() {

			@Override
			public void onFailure(int requestCode, int resultCode) {
				Log.d("TAG", "onFailure:" + requestCode + " resultCode:"
						+ resultCode);

				callbackFailure(listener, resultCode,
						STMError.getDescription(resultCode));
			}

			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "Result:" + response);
				// The reply is not parsed: success only needs it to contain both the text result
				// and the text true somewhere; anything else reports error 1995.
				if (response != null && response.length() != 0
						&& response.contains("result")
						&& response.contains("true")) {
					callbackSuccess(listener, false);
				} else {
					callbackFailure(listener,
							1995,
							STMError.getDescription(1995));
				}
			}

		});
	}

	public static STMEngine getInstance() {
		return STMEngineHolder.instance;
	}

	/**
	 * A user id already in memory is kept. An absent expiry defaults to one day before now, so
	 * refreshToken treats a missing value as expired.
	 */
	private void readPreference() {
		if (mUserId == null)
			mUserId = SharedPreferencesUtils.getKeyValue(
					"userId", null);
		mToken = SharedPreferencesUtils.getKeyValue(
				"token", null);
		mTripMode = SharedPreferencesUtils.getKeyValue(
				"driveMode", 0);
		mMinTripDistance = SharedPreferencesUtils.getKeyValue(
				"minDistance",
				500);
		mTokenExpiredTime = SharedPreferencesUtils.getKeyValue(
				"expiredTime",
				new Date().getTime() - 86400 * 1000);
	}

	public static void setTripListener(STMOnTripListener listener) {
		mListener = listener;
	}

	public String getCarId() {
		return mCarId;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Built once and cached as IMSI:value,IMEI:value, with either part dropped when null, so a
	 * device with neither caches an empty string. A null TelephonyManager caches nothing and
	 * returns null. mContext must be set, and both identifier calls need the phone-state
	 * permission.
	 */
	public String getDeviceInfo() {
		if (mDeviceInfo == null) {
			StringBuilder sb = new StringBuilder();
			TelephonyManager telephonyManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			if (telephonyManager != null) {
				String imsi = telephonyManager.getSubscriberId();
				String imei = telephonyManager.getDeviceId();
				if (imsi != null)
					sb.append("IMSI:").append(telephonyManager.getSubscriberId())
					.append(",");
				if (imei != null)
					sb.append("IMEI:").append(telephonyManager.getDeviceId());
				mDeviceInfo = sb.toString();
			}
		}
		return mDeviceInfo;
	}

	public String getEncryptKey() {
		return mEncryptKey;
	}

	public int getMinTripDistance() {
		return mMinTripDistance;
	}

	public STMOnTripListener getSTMOnTripListener() {
		return mListener;
	}

	public String getSdkKey() {
		return mSdkKey;
	}

	public String getSdkSecret() {
		return mSdkSecret;
	}

	public long getTenantId() {
		return mTenantId;
	}

	public String getToken() {
		return mToken;
	}

	public int getTripMode() {
		return mTripMode;
	}

	public Handler getUIHandler() {
		return mUIhandler;
	}

	public int getUploadFrequency() {
		return 300;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getVersion() {
		return "Android sdk 1.0.0";
	}

	/**
	 * A null context leaves mContext null, so later login, logout and trip calls report 1100.
	 * Preferences are read before startTripService, so a user persisted by an earlier login counts
	 * as logged in and the service starts at once.
	 */
	public void init(Context context, String sdkKey, String sdkSecret) {
		if (context != null)
			mContext = context.getApplicationContext();
		mSdkKey = sdkKey;
		mSdkSecret = sdkSecret;
		readPreference();
		LogUtils.getInstance(mContext).start();
		startTripService();
	}

	public boolean isUserLogined() {
		return mUserId != null && mContext != null;
	}

	/**
	 * Failures are checked in this order: empty id gives 1102, no context gives 1100. Without
	 * network, the same user as the cached one succeeds locally with no server call, while a first
	 * or different user gets 1200. With network, every case goes to doLogin.
	 */
	public void login(final String userId,
			final STMOnResultListener<Integer> listener) {
		Log.d("STMEngine","login:"+userId);
		if (userId == null || userId.length() == 0) {
			callbackFailure(listener, 1102,
					STMError.getDescription(1102));
			return;
		}

		if (mContext == null) {
			callbackFailure(listener, 1100,
					STMError.getDescription(1100));
			return;
		}
		if (mUserId == null) {
			if (!NetworkUtils.isNetworkAvaliable(mContext)) {
				callbackFailure(listener, 1200,
						STMError.getDescription(1200));
				return;
			}
		} else if (userId.equals(mUserId)) {
			// Same user without network: keep the cached login.
			if (!NetworkUtils.isNetworkAvaliable(mContext)) {
				callbackSuccess(listener, true);
				return;
			}
		} else {
			if (!NetworkUtils.isNetworkAvaliable(mContext)) {
				callbackFailure(listener, 1200,
						STMError.getDescription(1200));
				return;
			}
		}
		doLogin(userId, listener);
	}

	public void logout(final STMOnResultListener<Integer> listener) {
		if (mUserId == null || mUserId.length() == 0) {
			callbackFailure(listener, 1104,
					STMError.getDescription(1104));
			return;
		}
		if (mContext == null) {
			callbackFailure(listener, 1100,
					STMError.getDescription(1100));
			return;
		}
		if (!NetworkUtils.isNetworkAvaliable(mContext)) {
			callbackFailure(listener, 1200,
					STMError.getDescription(1200));
			return;
		}

		// The wrapper stops the service before clearing user info, because stopTripService returns
		// early once isUserLogined is false. On server failure nothing is cleared.
		doLogout(new STMOnResultListener<Integer>() {

			@Override
			public void onFailure(int resultCode, String description) {
				if (listener != null) {
					listener.onFailure(resultCode, description);
				}
			}

			@Override
			public void onSuccess(Integer obj) {
				stopTripService();
				clearLoginUserInfo();
				if (listener != null) {
					listener.onSuccess(obj);
				}
			}
		});
	}

	/**
	 * Does nothing without context, keys, user or network, or while the token is set and
	 * unexpired, and it ignores failures. On success, callbackSuccess and this listener each call
	 * doAfterLoginSuccess, so syncUserData runs twice and mNeedSync limits syncAllTrip to the
	 * first call.
	 */
	public void refreshToken() {
		if (mContext == null || mSdkKey == null || mSdkSecret == null
				|| mUserId == null
				|| !NetworkUtils.isNetworkAvaliable(mContext))
			return;
		if (new Date().getTime() < mTokenExpiredTime && mToken != null)
			return;
		doLogin(mUserId, new STMOnResultListener<Integer>() {

			@Override
			public void onFailure(int resultCode, String description) {
			}

			@Override
			public void onSuccess(Integer obj) {
				doAfterLoginSuccess();
			}
		});

	}

	public void setCarId(String carId) {
		mCarId = carId;
	}

	public void setMinTripDistance(int distance) {
		// Non-positive input falls back to 500: 0 or -3 becomes 500, while 800 stays 800. The
		// result is persisted under minDistance.
		mMinTripDistance = distance <= 0 ? 500
				: distance;
				SharedPreferencesUtils.setKeyValue(
						"minDistance",
						mMinTripDistance);
	}

	/**
	 * Only 0 and 1 are kept; any other value becomes 0, and the choice is persisted. Mode 0 calls
	 * AutoModeService.startTrip(0). Mode 1 stops the sensor and is the only mode in which
	 * startTrip and stopTrip act rather than return 1105.
	 */
	public void setTripMode(int mode) {
		if (mode != 0
				&& mode != 1) {
			mode = 0;
		}
		mTripMode = mode;
		SharedPreferencesUtils.setKeyValue("driveMode",
				mTripMode);
				startTripService();
		if (mode == 0) {
			AutoModeService.startTrip(0);
		} else {
			AutoModeService.stopSensor();
		}
	}

	/**
	 * Returns the first failing check: 1100 for no context, 1104 for not logged in, 1105 for not
	 * in mode 1, 1300 for a disabled GPS provider. Otherwise it asks the service to start a trip
	 * and returns 0.
	 */
	public int startTrip() {
		if (mContext == null) {
			return 1100;
		}
		if (!isUserLogined()) {
			return 1104;
		}
		Log.d(TAG, "startTrip:" + mTripMode);
		if (mTripMode != 1) {
			return 1105;
		}
		if (!GPSHelper.isProviderEnabled()) {
			return 1300;
		}
		AutoModeService.startTrip(1);
		return 0;
	}

	public void startTripService() {
		Log.d(TAG, "startTripService" + isUserLogined());
		if (mContext == null || !isUserLogined())
			return;
		AutoModeService.startAutoModeService(mContext);
	}

	public int stopTrip() {
		if (mContext == null) {
			return 1100;
		}
		if (!isUserLogined()) {
			return 1104;
		}
		if (mTripMode != 1) {
			return 1105;
		}
		AutoModeService.stopTrip();
		return 0;
	}

	public void stopTripService() {
		if (mContext == null || !isUserLogined())
			return;
		DriveDataUpload.getInstance().start();
		AutoModeService.stopAutoModeService(mContext);
	}

	/**
	 * Needs network. Upload starts on every call, but the trip sync starts only while mNeedSync is
	 * false. The flag is set before the async request, so overlapping calls skip the sync. A
	 * failure clears the flag so the next call retries, while success leaves it set.
	 */
	void syncUserData() {
		if (!NetworkUtils.isNetworkAvaliable(mContext))
			return;
		DriveDataUpload.getInstance().start();
		if (!mNeedSync) {
			mNeedSync = true;
			new SyncUserData()
			.syncAllTrip(new STMOnResultListener<Integer>() {

				@Override
				public void onFailure(int resultCode,
						String description) {
					Log.d(TAG,
							"onFailure syncUserData"
									+ resultCode
									+ " description:"
									+ description);
					mNeedSync = false;
				}

				@Override
				public void onSuccess(Integer obj) {
					Log.d(TAG, "onSuccess syncUserData");

				}
			});
		}
	}

}
