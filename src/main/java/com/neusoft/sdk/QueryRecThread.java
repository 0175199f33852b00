/*
 * Fetches recommendations for a scenario, and optionally an item, with an HTTP GET, then hands the
 * raw response body to the caller's callback. It reads the service host and app id from the
 * manifest meta-data, identifies the user by the stored username or else the device UDID, and
 * builds the request URL from these. The context and the callback are held weakly, so a queued
 * request does not keep them alive.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.neusoft.sdk.util.DeviceInfoUtil;
import com.neusoft.sdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueryRecThread implements Runnable{

	private WeakReference<Context> contextRef;
	private String scenarioId;
	private WeakReference<RecResultCallback> callbackRef;
	private String itemId;
	public QueryRecThread(Context context,String scenarioId,String itemId,RecResultCallback recResultCallback) {
		contextRef = new WeakReference<Context>(context);
		this.scenarioId = scenarioId;
		callbackRef = new WeakReference<RecResultCallback>(recResultCallback);
		this.itemId = itemId;
	}
	
	@Override
	public void run() {
		String strResult = "";
		if (contextRef != null) {
			try {
				Context context = contextRef.get();
				boolean connFlag = Utils.isConnect(context);
				// With no connection nothing is sent and the callback is not invoked.
				if (connFlag) {
					ApplicationInfo appInfo = context.getApplicationContext()
							.getPackageManager().getApplicationInfo(
									context.getApplicationContext()
											.getPackageName(),
									PackageManager.GET_META_DATA);
					
					String url = appInfo.metaData.getString("NeuSoftSDK_SERVICE_URL");
					String appId =appInfo.metaData.getString("NeuSoftSDK_APP_ID");
					// A missing or empty host entry falls back to the built-in default host.
					if (url == null || "".equals(url)) {
						url = "service.example";
					}
					
					String userId = DBOperate.getUsername(context);
					if (TextUtils.isEmpty(userId)) {
						DeviceInfoUtil dev = new DeviceInfoUtil(context);
						userId = dev.getUdidNew();
					}
					
					if (itemId == null) {
						url = "http://"+url+"/prophet-rest/rest/scenario/"+appId+"/"+scenarioId+"?userId="+Uri.encode(userId);
					} else {
						url = "http://"+url+"/prophet-rest/rest/scenario/"+appId+"/"+scenarioId+"?userId="+Uri.encode(userId)+"&itemId="+Uri.encode(itemId);
					}
					Utils.logger("E", "queryREC url : "+url);
					HttpClient httpClient = new DefaultHttpClient(); 
					HttpGet get = new HttpGet(url); 
					BufferedReader reader = null;
					try {
						// Any failure in this block is swallowed, so strResult stays empty and the
						// callback still runs with "".
						HttpResponse response = httpClient.execute(get); 
						HttpEntity entity = response.getEntity();
						if (entity != null) { 
							InputStream instream = entity.getContent();   
							reader = new BufferedReader(new InputStreamReader(instream));  
							StringBuffer sb = new StringBuffer();
					        String line = "";
					        // Lines are joined without separators, so a multi-line body arrives as
					        // one line.
					        while((line = reader.readLine())!= null) {
					        	sb.append(line);
					        }
					        strResult = sb.toString();
						} 
					}catch(Exception e) {
					} finally {
						if (reader != null) {
							try { reader.close(); } catch (Exception e) {}
						}
						// A new client is made for each request, and shutting down its connection
						// manager releases its connections.
						httpClient.getConnectionManager().shutdown();
					}
					
					if (callbackRef != null) {
						RecResultCallback recResultCallback = callbackRef.get();
						// Invoked on the dispatcher's background thread, not the main thread.
						recResultCallback.resultHandle(strResult);
					}
				}
				
			}catch(Exception e) {
				Utils.logger("e", "QueryRecThread error",e);
			}
		} else {
			Utils.logger("e", "QueryRecThread context is null");
		}
	}
}
