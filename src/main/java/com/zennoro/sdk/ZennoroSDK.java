package com.zennoro.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennoro.sdk.db.AccelerometerEntity;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.GyroscopeEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.drive.AutoModeService;
import com.zennoro.sdk.network.DriveDataUpload;
import com.zennoro.sdk.network.HttpRequest;
import com.zennoro.sdk.network.HttpRequestCallback;
import com.zennoro.sdk.network.entity.OathEntity;
import com.zennoro.sdk.util.ConsoleLog;
import com.zennoro.sdk.util.JsonUtils;
import com.zennoro.sdk.util.LogUtils;
import com.zennoro.sdk.util.NetworkUtils;
import com.zennoro.sdk.util.ObjectId;
import com.zennoro.sdk.util.SharedPreferencesUtils;
import com.zennoro.sdk.util.StrPair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/***

total usage: 

initialize--->login(CallbackListener)---> startAutoDriveService
(onDriveStart(DriveInfo) ---> onDriveInfoChanged(DriveInfo) * ---->  onDriveStop(DriveInfo) ---> loop)  ----> logout (stops the auto drive service)

This class is the interface of the SDK. If you call startAutoDriveService, you should also call stopAutoDriveService later. 

While the auto drive service runs, changes of driving information are reported by the loop: 
---> onDriveStart(DriveInfo) ---> onDriveInfoChanged(DriveInfo) * ----> onDriveStop(DriveInfo)
	 
**/

public class ZennoroSDK {

    /**
     * LOG TAG, not empty
     */
    protected static final String TAG = "ZennoroSDK";
    
    /**
     * Context reference
     */
    private Context mContext = null;
    

	/**
     * Developer account's key 
     */
    private String mSdkKey = null;

    /**
     * Developer account's secret key
     */
    private String mSdkSecret = null;

    /**
     * Tenant id, taken from the login response
     */
    private long mTenantId = 0;

    /**
     * Vehicle ID
     */
    private String mCarId = null;

    /**
     * Terminal IMSI&IMEI, get by TelephonyManager 
     */
    private String mDeviceInfo = null;
    
    /**
     * Auth token
     */
    private String mToken = null;
    private long   mTokenExpiredTime; // millisecond

    /**
     * secret key for some encrypt data
     */
    private String mEncryptKey = null;

    /**
     * Logged in user id, null when no user is logged in
     */
    private String mAccount = null;
    
    /**
     * auto drive on/off, default is true
     */
    private boolean mAutoDriveOnOff = true;

    /**
     * data upload frequency, 10(second)-600(second), default 300 seconds
     */
    private int mUploadFrequency = 300;
    		
		   /**
		    * Receives drive start, change and stop callbacks
		    */
		    private OnDrivingListener mListener = null;
		    
	
		    
		   /**
         * Send driving info to application ui 
         */
        private Handler mUIhandler = null;


    /**
     * Last drive info passed to the listener
     */
    public DriveInfo uiDriveInfo;
    

    /**
     * Singleton 
     */
    private ZennoroSDK() {

    }

    /**
     * Singleton 
     */
    public static ZennoroSDK getInstance() {
        // The holder class is loaded on first call only, and JVM class initialization makes the
        // single instance creation thread-safe without locking.
        return ZennoroSDKHolder.instance;
    }

    /**
     * Singleton
     */
    private static class ZennoroSDKHolder {
        public static final ZennoroSDK instance = new ZennoroSDK();
    }

    /**
     * Initialize auto drive sevice parameters, start to operate log module
     * 
     * @param context Application context
     * @param key Account's key, not null
     * @param secret Account's secret, not null
     */
    public void init(Context context, String key, String secret) {
        // A null context leaves any earlier context in place; the application context is kept so
        // the long-lived singleton does not hold an Activity.
        if (context != null) mContext = context.getApplicationContext();
        mSdkKey = key;
        mSdkSecret = secret;
        // Placeholder tenant id until a successful login replaces it with the server value.
        mTenantId = 100;

        // read saved settings
        readPreference();
        
        // log module start
        LogUtils.getInstance(mContext).start();
    }

    // mark: login logout -----------------------------------------------------------
    
    /**
     * User login 
     * 
     * @param userId User account's id
     * @notice asynchronous login. method return does not indicate login ok! 
     * @see onFailure and onSuccess
     */
    public void login(String userId, CallbackListener listener) {
        Log.e(TAG, "login:" + userId);
        if (userId == null || userId.length() == 0) {
            // An empty or null user id fails at once with -401, synchronously and without a
            // network request.
            callbackFailure(listener, -401);
            return;
        }
        
        doLogin(userId, listener, false);
    }

    /**
     * Login again when the token has expired or is missing
     */
    public void refreshToken() {
    	// mAccount != null means a logined before
        if (mContext == null || mSdkKey == null || mSdkSecret == null || mAccount == null ||
        		!NetworkUtils.isNetworkAvaliable(mContext)) {
            return;
        }

        long curTime = new Date().getTime();
        // Logs in again when the expiry time has passed or an earlier refresh failed and cleared
        // the token.
        if (curTime >= mTokenExpiredTime || mToken == null) {
            doLogin(mAccount, new CallbackListener(){
                @Override
                public void onSuccess() {
                    // A successful refresh restarts the upload on top of the start already done in
                    // callbackSuccess.
                    DriveDataUpload.getInstance().start();
                }
				@Override
				public void onFailure(int errCode) {
				}
            }, true);
        }
    }

    /**
     * Mobile terminal IMSI&IMEI
     */
    public String getDeviceInfo() {
        if (mDeviceInfo == null) {
            // Requires init with a non-null context first. The result is cached after the first
            // lookup, even when it is empty because neither id was available.
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
            	String imsi = tm.getSubscriberId();
                String imei = tm.getDeviceId();
                StringBuilder sb = new StringBuilder();
                if(imsi != null) sb.append("IMSI:").append(tm.getSubscriberId()).append(",");
                if(imei != null) sb.append("IMEI:").append(tm.getDeviceId());
                mDeviceInfo = sb.toString();
            }
        }
        return mDeviceInfo;
    }
    
    /**
     * User logout
     *  
     * @return always true
     * @notice asynchronous logout. method return does not indicate logout ok! 
     * @see onFailure and onSuccess
     */
    public boolean logout(CallbackListener listener) {
        // stop all
    	stopAutoDriveService();

        // Only the account is cleared here; the token stays so doLogout can still send it in the
        // revoke request.
        clearLocalUserInfo();
        
        doLogout(listener);
        
        // stop log module
        LogUtils.getInstance(mContext).stop();
        
        return true;
    }
    


    // mark: public interface -----------------------------------------------------------

    /**
     * Start car usage self mode service  
     * @see AutoModeService.startAutoModeService
     */
    public boolean startAutoDriveService() {
    	Log.e(TAG, "startAutoDriveService" + isUserLogined());
        if (!isUserLogined()) {
            // Returns false with error -300 unless a user id and a context are both present.
            ErrorResult.setErrorCode(-300);
            return false;
        }
        AutoModeService.startAutoModeService(mContext);
        
        return true;
    }
    
    /**
     * Stop car usage self mode service  
     * @see AutoModeService.stopAutoModeService
     */
    public void stopAutoDriveService() {
    	DriveDataUpload.getInstance().stop();
        AutoModeService.stopAutoModeService(mContext);
        
    }
    // mark: setting
    
    /**
     * Set auto drive mode
     * @param on auto drive on/off, 
     */
    public void setAutoDriveOnOff(boolean on) {
    	mAutoDriveOnOff = on;
        
        // write preference
        SharedPreferencesUtils.setKeyValue("autoDrive", mAutoDriveOnOff);
    }

    /**
     * Data upload frequency
     * @param seconds valid value is [10s, 600s]
     */
    public void setUploadFrequency(int seconds) {
        // Clamps into [10, 600] instead of rejecting: 5 becomes 10, 900 becomes 600.
        if(seconds < 10)
        	mUploadFrequency = 10;
        else if(seconds > 600) 
        	mUploadFrequency = 600;
        else
        	mUploadFrequency = seconds;
        
        // write preference
        SharedPreferencesUtils.setKeyValue("uploadFrequence", mUploadFrequency);
    }
    
    //application can use this interface to get every current driving situation particulars. 
    //there are three state: driving start---->driving ing---->driving end
    public void setDrivingListener(OnDrivingListener listener) {
        mListener = listener;

        if(mUIhandler == null) {
        	// A Handler built without a Looper binds to the calling thread's Looper, so this
        	// method must be called on a thread that has one, normally the main thread. It is
        	// built once; later calls only swap mListener, which is read when each message is
        	// handled.
        	mUIhandler = new Handler() {

        		@Override
        		public void handleMessage(Message msg) {
        			super.handleMessage(msg);

        			// Messages that arrive while no listener is set are dropped and do not update
        			// uiDriveInfo.
        			if(mListener != null) {
        				ConsoleLog.v("handleMessage=====", msg.what + "");
        				// mark: ui refresh here
        				switch (msg.what) {
        				// Message codes: 1 drive start, 2 drive info changed, 3 drive stop. Other
        				// codes are ignored.
        				case 1:
        					uiDriveInfo = (DriveInfo)msg.obj;
        					mListener.onDriveStart(uiDriveInfo);
        					break;
        				case 2:
        					uiDriveInfo = (DriveInfo)msg.obj;
        					mListener.onDriveInfoChanged(uiDriveInfo);
        					break;
        				case 3:
        					uiDriveInfo = (DriveInfo)msg.obj;
        					// The stop callback always receives 0 as its first argument.
        					mListener.onDriveStop(0, uiDriveInfo);
        					break;
        				default:
        					break;
        				}
        			}
        		}
        	};
        }
        
    }


	/**
	 * Get UI info handler
	 */
	public Handler getUIHandler() {
	    return mUIhandler;
}

	/**
	 * Get UI event listener
	 * @return listener
	 */
	public OnDrivingListener getOnDrivingListener() {
	    return mListener;
	}

	
    /**
     * Set car id
     * @param carId valid string
     */
    public void setCarId(String carId) {
        mCarId = carId;
    }

    /**
     * Get car id
     * @return car id, null if not set
     */
    public String getCarId() {
        return mCarId;
    }

    
    /**
     * Get developer account's key
     * @return Key
     */
    public String getSdkKey() {
        return mSdkKey;
    }

    /**
     * Get developer account's secret
     * @return Secret
     */
    public String getSdkSecret() {
        return mSdkSecret;
    }

    /**
     * Get user account's tenantId
     * @return tenantId
     */
    public long getTenantId() {
        return mTenantId;
    }

    /**
     * User account's id that same as userId logined
     * @return userId
     */
    public String getUserId() {
        return mAccount;
    }

    /**
     * Context
     * @return context
     */
    public Context getContext() {
        return mContext;
    }
    
    /**
     * Get auto drive service on/off
     * @return switch on/off status
     */
    public boolean getAutoDriveOnOff() {
        return mAutoDriveOnOff;
    }

    /**
     * Get upload frequency
     * @return frequency
     */
    public int getUploadFrequency() {
        return mUploadFrequency;
    }

    /**
     * Is user logined
     * @return true logined success
     */
    public boolean isUserLogined() {
        // Checks only that a user id is stored, not that the token is present or unexpired.
        return ((mAccount != null) && (mContext != null));
    }

    /**
     * Auth token
     */
    public String getToken() {
        return mToken;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }
    
    
    // mark: test interface -----------------------------------------------------------

    private void testSync() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDateTime = sdf.format(new Date());
        Log.e("msg", currentDateTime);
        SyncUserData sync = new SyncUserData();
        sync.setSyncListener(new CallbackListener(){
            @Override
            public void onSuccess() {
                Log.e(TAG, "syncUserData onSyncDoneSuccess");
            }
			@Override
			public void onFailure(int errCode) {
				Log.e(TAG, "syncUserData onSyncDoneFailed:" + errCode);
			}
        });
        // The true flag is passed straight to syncAll; its meaning is defined by SyncUserData.
        sync.syncAll(true);
    }


    
    // mark: help function -----------------------------------------------------------
    
    private void readPreference() {
        // user id
        if (mAccount == null) {
        	// A saved user id counts as logged in (see isUserLogined), so after init alone
        	// startAutoDriveService can succeed without calling login again.
        	mAccount = (String)SharedPreferencesUtils.getKeyValue("userId", null);
        }

        // auto drive switch
        mAutoDriveOnOff = (boolean)SharedPreferencesUtils.getKeyValue("autoDrive", true);

        // upload frequency
        mUploadFrequency = (int)SharedPreferencesUtils.getKeyValue("uploadFrequence", 300);
        
        // token expired time, default value is one day ago
        mTokenExpiredTime = (long)SharedPreferencesUtils.getKeyValue("expiredTime", new Date().getTime() - 60*60*24*1000);
    }

    private void callbackSuccess(CallbackListener l) {
    	// The caller's listener runs first, then the data upload is started on every success path.
    	if(l != null) l.onSuccess();
    	// auto upload data
    	DriveDataUpload.getInstance().start();
    }
    
    private void callbackFailure(CallbackListener l, int err) {
    	if(l != null) l.onFailure(err);
    }


    // mark: http help function -----------------------------------------------------------

    private void doLogin(final String user, final CallbackListener l, final boolean fresh) {
    	// login request
    	HttpRequest req = new HttpRequest("/auth/token", 1);
    	req.setHttps(true);
    	
    	// parameters
    	req.addParameter(new StrPair("client_id", mSdkKey));
    	req.addParameter(new StrPair("client_secret", mSdkSecret));
    	req.addParameter(new StrPair("grant_type", "client_credentials"));
    	req.addParameter(new StrPair("driver_id", user));

    	// headers
    	req.addHeader(new StrPair("version", "Android sdk 0.0.1"));

    	// send request
    	req.sendPost(new HttpRequestCallback(){
    		@Override
    		public void onSuccess(String response) {
    			Log.e(TAG, "doLogin onSuccess");
    			if (response == null || response.length() == 0) {
    				// Code -1001 covers an empty response, an unparsable response and an empty
    				// token alike.
    				callbackFailure(l, -1001);
    				return;
    			}

    			try {
    				// save parameters
    				OathEntity oath = JsonUtils.parseObject(response, OathEntity.class);
    				if(oath == null) {
    					callbackFailure(l, -1001);
        				return;
    				} else {
    					
    					mToken = oath.getAccess_token();
    					mTenantId = oath.getTenantId();

    					// token expire time
    					mTokenExpiredTime = oath.getCreate_time() + oath.getExpires_in() * 1000L;
    					mEncryptKey = oath.getEncrypt_key();
    					
    					// write token data to preference
    					SharedPreferencesUtils.setKeyValue("expiredTime", mTokenExpiredTime);
    					
    					// check token
    					if (mToken == null || mToken.length() == 0) {
    						callbackFailure(l, -1001);	
    					} else {
    						// The account is set and saved only when a non-empty token came back.
    						mAccount = user;
    						// write user account to preference
        					SharedPreferencesUtils.setKeyValue("userId", user);
    						callbackSuccess(l);
    					}
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    				callbackFailure(l, -1001);
    				return;
    			}
    		}
    		@Override
    		public void onFailure(int errCode, int reason) {
    			// logined case 1:the first time is auto login without network connected and then networked check token
    			// logined case 2:the before time is auto login and then fresh token timer again
    			Log.e(TAG, "doLogin onFailure:" + errCode + " resultCode:" + reason + " isFreshToken:" + fresh + " mAccount:" + mAccount);
    			// A first login that fails with HTTP 200 or 201 still reports success when an
    			// account is already known, so an earlier login keeps working when the server is
    			// unreachable.
    			if( !fresh ) {
    				if( (reason == 201 || reason == 200)
    						&& (mAccount != null) ) {
    					callbackSuccess(l);
    				} else {
    					callbackFailure(l, reason);
    				}
    			} else {
    				// Clearing the token makes the next refreshToken try again even when the
    				// expiry time has not passed.
    				mToken = null;
    				callbackFailure(l, reason);
    			}
    		}
    	});
    }

    private void doLogout(final CallbackListener l) {
    	// logout request
    	HttpRequest req = new HttpRequest("/auth/revoke_token", 1);

    	// headers
    	req.addHeader(new StrPair("token_id", mToken));

    	// send request
    	req.sendPost(new HttpRequestCallback(){
			@Override
			public void onSuccess(String response) {
				Log.e(TAG, "Result:" + response);
				if(response == null || response.length() == 0) {
					callbackFailure(l, -1001);
				} else {
					// Success is judged by plain substring checks on the raw response, not by
					// parsing JSON.
					if(response.contains("result") && response.contains("true")) {
						// Token, expiry and key are cleared only after the server confirms the
						// revoke; on failure they remain.
						clearLoginUserInfo();
						callbackSuccess(l);
					} else {
						callbackFailure(l, -1001);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, int errCode) {
                Log.e("TAG", "onFailure:" + statusCode + " resultCode:" + errCode);
                callbackFailure(l, errCode);
			}
    	});
    }
    
    /**
     * Removes only the account and its saved key; token data is left for clearLoginUserInfo.
     */
    private void clearLocalUserInfo() {
    	mAccount = null;
    	SharedPreferencesUtils.removeKey("userId");
    }
    
    private void clearLoginUserInfo() {
    	clearLocalUserInfo();
    	mToken = null;
    	mTokenExpiredTime = 0;
    	mEncryptKey = null;
    	SharedPreferencesUtils.removeKey("expiredTime");
    }
    
    private void testData() {
    	DBCore dbCore = DBCore.getInstance(mContext);

    	float average_speed = 10.123f;
    	float drive_distance = 1000.123f;
    	float drive_score = 80.123f;
    	long drive_time = 5000000;

    	// Writes 9 drives (k = 1..9), each with 99 location, accelerometer and gyroscope samples
    	// (i = 1..99).
    	for (int k = 1; k < 10; k++) {

    		DriveInfoEntity drive = new DriveInfoEntity();
    		drive.setAverageSpeed(average_speed * k + 3.0f);
    		drive.setDriveDistances(drive_distance * k);
    		drive.setDriveId(ObjectId.get().toString());
    		drive.setDriveTimes(drive_time + k);
    		drive.setEconomyScore(drive_score * k);
    		
    		drive.setMaxSpeed((k+1) * average_speed);
    		
    			drive.setEconomyScore(drive_score * k + 1.0f);
    			drive.setSafeScore(drive_score * k + 2.0f);
    			drive.setSmoothScore(drive_score * k + 3.0f);
    			drive.setTotalScore(drive_score * k + 9.0f);
    			drive.setFocusScore(drive_score * k + 4.0f);
    		
    		drive.setUserId("testuser1");

    		// The row id returned here links each sample to its drive.
    		long id = dbCore.saveDriveInfoEntity(drive);
    		float average_accuracy = 100.123f;
    		float average_bearing = 100.123f;
    		float average_speed2 = 100.123f;
    		ArrayList<LocationPointEntity> webList = new ArrayList<LocationPointEntity>();
    		ArrayList<AccelerometerEntity> accList = new ArrayList<AccelerometerEntity>();
    		ArrayList<GyroscopeEntity> gyroList = new ArrayList<GyroscopeEntity>();
    		for (int i = 1; i < 100; i++) {
    			LocationPointEntity web = new LocationPointEntity();
    			web.setAccuracy(1.0f + average_accuracy * i);
    			web.setBearing(2.0f + average_bearing * i);
    			web.setDriveInfoEntityId(id);
    			web.setLatitude(41.689568);
    			web.setLongitude(123.432777);
    			web.setAltitude(3434.0);
    			web.setAcceleration(343.343);
    			web.setSafeType(1);
    			web.setSpeed(5.0f + average_speed2 * i);
    			web.setOperationType(k);
    			web.setTime(new Date().getTime());
    			web.setUploadStatus(0);
				webList.add(web);
    			AccelerometerEntity acc = new AccelerometerEntity();
    			acc.setAccDriveInfoEntityId(id);
    			acc.setTime(new Date().getTime());
    			acc.setX(12.12f);
    			acc.setY(22.22f);
    			acc.setZ(22.22f);
    			accList.add(acc);
    			
    			GyroscopeEntity gyro = new GyroscopeEntity();
    			gyro.setGyroDriveInfoEntityId(id);
    			gyro.setTime(new Date().getTime());
    			gyro.setX(12.12f);
    			gyro.setY(22.22f);
    			gyro.setZ(22.22f);
    			gyroList.add(gyro);
    		}
    		dbCore.saveDriveData(drive, webList, gyroList, accList);
    	}
    }
    
}
