/*
 * Builds and sends one HTTP GET or POST to a host chosen from NetworkConfig by service type and
 * version, then reports the outcome on the Android main thread. Callers add headers and key=value
 * parameters, optionally switch to https, then call sendGet or sendPost. These start a SendThread
 * that runs doGet or doPost off the main thread. Both methods record the HTTP status and a result
 * code in the shared mRespResult and return the body text. SendThread then posts onSuccess or
 * onFailure through mHandler, based on that body and status.
 */
package com.zennoro.sdk.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennoro.sdk.util.StrPair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
	
	private static final String TAG = "HttpRequest";
	
	/**
	 * Host plus path prefix taken from NetworkConfig; stays null when the constructor gets a
	 * service type or version it does not match.
	 */
	private String mReqHost;
	private String mReqUri;
	private int mVersion;
	/**
	 * Both lists keep insertion order and duplicates, and each entry is sent as added.
	 */
	private List<StrPair> mReqHeadList;
	private List<StrPair> mReqParaList;
	/**
	 * Selects only the scheme; host and URI are the same for http and https.
	 */
	private boolean mIsHttps = false;
	
	private static final int REQ_TYPE_GET = 0;
	private static final int REQ_TYPE_POST = 1;
	
	public static final int REQ_REST = 0;
	public static final int REQ_OATH = 1;
	
	/**
	 * REST maps to HTTP_SERVER_HOST1 or HTTP_SERVER_HOST2 and OATH to OATH_HOST1 or OATH_HOST2, by
	 * version. Any other combination leaves mReqHost null, which String.format then writes into
	 * the URL as the text null.
	 */
	public HttpRequest(String uri, int serviceType, int version) {
		mReqUri = uri;
		mReqParaList = new ArrayList<StrPair>();
		mReqHeadList = new ArrayList<StrPair>();
		mRespResult = new RespResult();
		mVersion = version;
		if (serviceType == REQ_REST) {
			if (mVersion == NetworkConfig.V1) {
				mReqHost = NetworkConfig.HTTP_SERVER_HOST1;
			}
			else if (mVersion == NetworkConfig.V2) {
				mReqHost = NetworkConfig.HTTP_SERVER_HOST2;
			}
		}
		else if (serviceType == REQ_OATH) {
			if (mVersion == NetworkConfig.V1) {
				mReqHost = NetworkConfig.OATH_HOST1;
			}
			else if (mVersion == NetworkConfig.V2) {
				
				mReqHost = NetworkConfig.OATH_HOST2;
			}
		}
		
	}
	
	/**
	 * Blocks on network I/O, so it is called from SendThread. Returns the joined body for status
	 * 200 and an empty string otherwise, leaving both codes in mRespResult for the caller.
	 */
	final String doGet() {
		
	    HttpURLConnection urlConnection = null;
	    StringBuffer buffer = new StringBuffer();
	    
	    try {
	    	String para = getParaString();
	    	URL url = null;
	    	// The ? is added only when getParaString returns text, so with no parameters the URL
	    	// is just scheme, host and URI.
	    	if (mIsHttps) {
	    		if (para.length() > 0) {
	    			url = new URL(String.format("https://%s%s?%s", mReqHost, mReqUri, para));
	    		}
	    		else {
	    			url = new URL(String.format("https://%s%s", mReqHost, mReqUri));
	    		}
	    	}
	    	else {
	    		if (para.length() > 0) {
	    			url = new URL(String.format("http://%s%s?%s", mReqHost, mReqUri, para));
	    		}
	    		else {
	    			url = new URL(String.format("http://%s%s", mReqHost, mReqUri));
	    		}
	    	}
	    	urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.setRequestMethod("GET");

	        urlConnection.setConnectTimeout(NetworkConfig.HTTP_SERVER_CONNECT_TIMEOUT);
		    urlConnection.setReadTimeout(NetworkConfig.HTTP_SERVER_READ_TIMEOUT);
		    urlConnection.setUseCaches(false);

	        // addRequestProperty appends rather than replaces, so two pairs with the same key both
	        // reach the server.
	        for (StrPair pair:mReqHeadList) {
	        	urlConnection.addRequestProperty(pair.key, pair.value);
	        }
	        
	        Log.e(TAG, "urlConnection:" + urlConnection + " request method:" + urlConnection.getRequestMethod());

	        mRespResult.mResponseCode = urlConnection.getResponseCode();
	        
	        Log.e(TAG, "urlConnection status Code:" + mRespResult.mResponseCode);
	        // Logs every response header by index, stopping at the first index that has no field.
	        int i = 0;
	        String header = null;
	        
	        while((header = urlConnection.getHeaderField(i)) != null) {
	        	Log.e(TAG, "urlConnection header:" + urlConnection.getHeaderFieldKey(i) + " value:" + header);
	        	i++;
	        }
	        
	        if(mRespResult.mResponseCode == 200){
	        	InputStream is = urlConnection.getInputStream();
	        	InputStreamReader isr = new InputStreamReader(is);
	        	BufferedReader br = new BufferedReader(isr);
	        	String str = null;
	        	// readLine drops line terminators, so a multi-line body comes back joined without
	        	// newlines.
	        	while((str = br.readLine()) != null) {
	        		buffer.append(str);
	        	}
	        	br.close();
	        	isr.close();
	        	is.close();
	        }
	        else {
	        	// The body is not read for any non-200 status. A resultCode response header, when
	        	// present, becomes the result code; a non-numeric value makes parseInt throw, and
	        	// the generic catch turns that into 1204.
	        	String headerResultCode = urlConnection.getHeaderField("resultCode");
	        	if (null != headerResultCode) {
	        		mRespResult.mResultCode = Integer.parseInt(headerResultCode);
	        	}
	        	else {
	        		mRespResult.mResultCode = mRespResult.mResponseCode;
	        	}
	        }
	        
	    } catch (SocketTimeoutException e) {
	    	// mResponseCode keeps its last value (200 on a fresh request), and the result code is
	    	// fixed per exception: 1202 timeout, 1201 refused connection, 1203 unresolved host,
	    	// 1204 anything else. The empty buffer then makes SendThread report failure.
	    	mRespResult.mResultCode = 1202;
	    	e.printStackTrace();
	    } catch (ConnectException e) {
	    	mRespResult.mResultCode = 1201;
	    	e.printStackTrace();
	    } catch (UnknownHostException e) {//hostname resolving fail
	    	mRespResult.mResultCode = 1203;
	    	e.printStackTrace();
	    } catch (Exception e) {
	    	mRespResult.mResultCode = 1204;
	    	e.printStackTrace();
	    } finally {
	        // Runs on every path, including after an exception, so the connection is always
	        // released.
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
	    
	    return buffer.toString();
	}
	
	/**
	 * Same flow as doGet, but the parameters are sent as a UTF-8 request body instead of a query
	 * string, and response headers are not logged.
	 */
	final String doPost() {

	    HttpURLConnection urlConnection = null;
	    StringBuffer buffer = new StringBuffer();
	    
	    try {
	    	URL url = null;
	    	if (mIsHttps) {
	    		url = new URL(String.format("https://%s%s", mReqHost, mReqUri));
	    	}
	    	else {
	    		url = new URL(String.format("http://%s%s", mReqHost, mReqUri));
	    	}
	    	urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.setRequestMethod("POST");

	        urlConnection.setConnectTimeout(NetworkConfig.HTTP_SERVER_CONNECT_TIMEOUT);
		    urlConnection.setReadTimeout(NetworkConfig.HTTP_SERVER_READ_TIMEOUT);
		    urlConnection.setUseCaches(false);
		    // setDoOutput has to be set before getOutputStream is requested, or writing the body
		    // fails.
		    urlConnection.setDoOutput(true);
		    urlConnection.setDoInput(true);

	        for (StrPair pair:mReqHeadList) {
	        	urlConnection.addRequestProperty(pair.key, pair.value);
	        }
	        
	        String body = getParaString();
	        Log.e(TAG, "POST urlConnection:" + urlConnection + " request method:" + urlConnection.getRequestMethod());
	        // getParaString returns a string in every case, so the body stream is opened even when
	        // there are no parameters.
	        if (body != null) {
		        OutputStreamWriter os = new OutputStreamWriter(urlConnection.getOutputStream(),"utf-8");
		        os.write(body);
		        os.flush();
		        os.close();
	        }

	        mRespResult.mResponseCode = urlConnection.getResponseCode();
	        
	        Log.e(TAG, "POST urlConnection status Code:" + mRespResult.mResponseCode);
	        
	        if(mRespResult.mResponseCode == 200){
	        	InputStream is = urlConnection.getInputStream();
	        	InputStreamReader isr = new InputStreamReader(is);
	        	BufferedReader br = new BufferedReader(isr);
	        	String str = null;
	        	while((str = br.readLine()) != null) {
	        		buffer.append(str);
	        	}
	        	br.close();
	        	isr.close();
	        	is.close();
	        }
	        else {
	        	String headerResultCode = urlConnection.getHeaderField("resultCode");
	        	if (null != headerResultCode) {
	        		mRespResult.mResultCode = Integer.parseInt(headerResultCode);
	        	}
	        	else {
	        		mRespResult.mResultCode = mRespResult.mResponseCode;
	        	}
	        }
	        
	    } catch (SocketTimeoutException e) {
	    	mRespResult.mResultCode = 1202;
	    	e.printStackTrace();
	    } catch (ConnectException e) {
	    	mRespResult.mResultCode = 1201;
	    	e.printStackTrace();
	    } catch (UnknownHostException e) {//hostname resolving fail
	    	mRespResult.mResultCode = 1203;
	    	e.printStackTrace();
	    } catch (Exception e) {
	    	mRespResult.mResultCode = 1204;
	    	e.printStackTrace();
	    } finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }

	    return buffer.toString();
	}
	
	private static final int REQ_FAIL_RETRY_TIMES = 1;
	HttpRequestCallback mCallback;
	
	/**
	 * Bound to the main looper when the request is constructed, so callbacks run on the main
	 * thread whichever thread created or sent it.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Build the key=value&... parameter string.
	 */
	private String getParaString() {
		
		// Appends each pair as key=value followed by &, then deletes the trailing &; pairs
		// (a,1),(b,2) give a=1&b=2. The size check keeps deleteCharAt away from an empty builder,
		// so no parameters give an empty string.
		StringBuilder sb = new StringBuilder();
		if (mReqParaList.size() > 0) {
			for (StrPair pair:mReqParaList) {
				sb.append(pair.key);
				sb.append("=");
				sb.append(pair.value);
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		
		return sb.toString();
	}
	
	/**
	 * Add a header to request.
	 */
	public void addHeader(StrPair pair) {
		mReqHeadList.add(pair);
	}
	
	public void addParameter(StrPair pair) {
		mReqParaList.add(pair);
	}
	
	/**
	 * With a null callback no thread starts and nothing is sent. The callback is stored on the
	 * instance, so a second send on the same request replaces it and shares mRespResult.
	 */
	public void sendGet(HttpRequestCallback callback) {
		mCallback = callback;
		
		if (mCallback != null) {
			new SendThread(this, REQ_TYPE_GET).start();
		}
	}
	
	public void sendPost(HttpRequestCallback callback) {
		mCallback = callback;
		
		if (mCallback != null) {
			new SendThread(this, REQ_TYPE_POST).start();
		}
	}

	RespResult mRespResult;
	/**
	 * Both codes start at 200, and doGet or doPost overwrite them depending on the path taken.
	 */
	static class RespResult {
		public int mResponseCode = 200;
		public int mResultCode = 200;
	}
	
	static class SendThread extends Thread {
		
		final HttpRequest request;
		
		private int mReqType = REQ_TYPE_GET;
		
		public SendThread(HttpRequest req, int type) {
			super();
			request = req;
			mReqType = type;
		}

		@Override
		public void run() {
			
			String strResult = null;
			
			// A type other than GET or POST leaves strResult null, which is reported as failure.
			if (mReqType == REQ_TYPE_GET) {
				strResult = request.doGet();
			}
			else if (mReqType == REQ_TYPE_POST) {
				strResult = request.doPost();
			}
			
			final String response = strResult;
			final HttpRequestCallback callback = request.mCallback;
			
			Handler handler = request.mHandler;
			
			// Success needs both a non-empty body and status RESP_STATUS_CODE_SUCCESS. A 200 with
			// an empty body still goes to onFailure, with codes 200 and 200.
			if (response == null || response.length() == 0
					|| request.mRespResult.mResponseCode != NetworkConfig.RESP_STATUS_CODE_SUCCESS) {
				handler.post(new Runnable(){
					@Override
					public void run() {
						callback.onFailure(request.mRespResult.mResponseCode, request.mRespResult.mResultCode);
					}
				});
				
			}
			else {
				handler.post(new Runnable(){
					@Override
					public void run() {
						callback.onSuccess(response);
					}
				});
			}
		}
		
	}

	/**
	 * The scheme is read when doGet or doPost builds the URL, so this has to be set before sendGet
	 * or sendPost.
	 */
	public void setHttps(boolean b) {
		mIsHttps = b;
	}

}
