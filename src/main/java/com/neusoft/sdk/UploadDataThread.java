/*
 * Runs as a background task that uploads the locally cached data to a collection server. It checks
 * connectivity and the Wi-Fi-only setting, reads the cached records from DataCore, and builds the
 * endpoint from the app's manifest meta-data or the built-in default host. When the stored encrypt
 * flag is set, it switches to the HTTPS action and Base64-encodes the JSON array. It then posts
 * through HttpsClient. Only an "ok" result makes DataCore delete its old cache, so a failed upload
 * keeps the data for a later run.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.neusoft.sdk.util.Const;
import com.neusoft.sdk.util.HttpsClient;
import com.neusoft.sdk.util.URLConfig;
import com.neusoft.sdk.util.Utils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 功能描述：数据异步上传处理线程
 */
public class UploadDataThread implements Runnable {

	/**
	 * Held weakly, so this task does not keep the Context reachable; get() returns null once the
	 * Context has been collected.
	 */
	private WeakReference<Context> contextRef;

	public UploadDataThread(Context ctx) {
		this.contextRef = new WeakReference<Context>(ctx);
	}

	public void run() {

		if (this.contextRef != null) {
			try {
				Context ctx = null;
				ctx = this.contextRef.get();
				// Without an available active network the whole upload is skipped silently, with
				// no log entry.
				if (Utils.isConnect(ctx)) {
				    
                    final SharedPreferences mPreferences = ctx.getSharedPreferences(
                            Const.SHARED_PREF, Context.MODE_PRIVATE);
				    // Defaults to false, so uploads use any network unless the preference was
				    // stored as true.
				    boolean onlyWIFI = mPreferences.getBoolean(Const.ONLY_WIFI, false);
	                if (onlyWIFI && !(Utils.isWifiActive(ctx))) {
	                    Utils.logger("e", "由于配置ONLY_WIFI为true，并且未检测到WIFI，将跳过上传！ ");
	                } else {
	                    // 取Cache数据
	                    DataCore dc = DataCore.getInstance();
	                    // The records are read from the "Data" array of the returned object; if
	                    // the key is missing, getJSONArray throws and the outer catch logs it.
	                    JSONObject dataJsonResult = dc.getAllCache(ctx);		
	                    String dataResult = dataJsonResult.getJSONArray("Data")
	                            .toString();

	                    // An empty cache serializes to "[]", so no request is sent and nothing is
	                    // deleted.
	                    if (!"[]".equalsIgnoreCase(dataResult)) {
	                        // The meta-data value is joined directly after the scheme below, so it
	                        // must be a host, with an optional port or path, and no scheme.
	                        String serviceUrl = ctx.getApplicationContext()
	                                .getPackageManager()
	                                .getApplicationInfo(
	                                        ctx.getApplicationContext()
	                                                .getPackageName(),
	                                        PackageManager.GET_META_DATA).metaData
	                                .getString("NeuSoftSDK_SERVICE_URL");
	                        
	                        // Falls back to URLConfig.SERVICE_URL when the meta-data entry is
	                        // absent or empty.
	                        if (serviceUrl == null || "".equals(serviceUrl)) {
	                            serviceUrl = URLConfig.SERVICE_URL;
	                        }
	                        
	                        // 默认上传地址URL
	                        String postUrl = "http://" + serviceUrl +
	                        		"/ubm/ubm/mbcollect.action";
	                        
	                        // With the flag set, both the scheme and the action path change, and
	                        // the body becomes the Base64 text of the UTF-8 JSON. Base64.DEFAULT
	                        // wraps the output with line breaks every 76 characters.
	                        boolean encryptFlag = mPreferences.getBoolean(Const.ENCRYPT_FLAG, false);
	                        if (encryptFlag) {
	                        	postUrl = "https://" + serviceUrl
                                        + "/ubm/ubm/mbandroid2collect.action";
	                        	
	                        	//Base64でエンコード
								byte[] postDataArr = dataResult.getBytes("UTF-8");
								
								byte[] encodeByte = Base64
										.encode(postDataArr, Base64.DEFAULT);
								dataResult = new String(encodeByte);
	                        }
	
	                        Utils.logger("d", "UploadDataThread:HTTP url: "+ postUrl);
	                        
	                        // HTTPクライアント生成
	                        HttpsClient hclient = new HttpsClient(postUrl);
	                        Utils.logger("i", "UploadDataThread:HTTP data: "
	                                + dataResult);
	                        // 送信
	                        String result = hclient.requestHttp(ctx, dataResult, "POST");
	                        
	                        // requestHttp returns "ok" only for HTTP 200; any other result leaves
	                        // the cache for the next run.
	                        if ("ok".equals(result)) {
	                            // 通信完了有り、、、、
	                            // もし送信成功の場合,Cache データを削除します。
	                            DataCore mydc = DataCore.getInstance();
	                            mydc.deleteOldCache(ctx);
	                        } else {
	                            // ここ通信完了無し！！！
	                            Utils.logger("e", "Upload data fail.");
	                        }
	                    }
	                }
				}
			} catch (Exception e) {
				// JSON, meta-data lookup, encoding and network errors all end here, and they are
				// logged only when Utils.LOG_FLAG is true.
				Utils.logger("e", "UploadDataThread error", e);;
			}
		} else {
			Utils.logger("e", "UploadDataThread context is null");
		}
	}

}
