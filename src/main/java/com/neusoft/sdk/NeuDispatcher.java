/*
 * Funnels every tracking call onto one background looper: each public method builds a
 * DispatcherThread task holding a kind code, a start or end time in seconds, a start flag, a name,
 * a count and a label, and posts it to a single HandlerThread. Because there is one thread, tasks
 * run one at a time in posting order. The first call that can open a session (any onResume,
 * onPageStart or onEventStart while firstLoadFlag is set) draws a random indexID and runs onOpen.
 * onOpen queues the config load and the session setup tasks ahead of that call's own task.
 * firstLoadFlag is static and is set back to true only from NeuService.onExit.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;

import com.neusoft.sdk.util.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Singleton; the constructor is private and the one instance is built during class initialization.
 */
public class NeuDispatcher {
	/**
	 * Package-visible so NeuService.onExit can set it back to true, which makes the next opening
	 * call draw a new indexID and run onOpen again.
	 */
	static boolean firstLoadFlag = true;//流程标志，用以判断是否第一次加载
	/**
	 * Empty until onNewSesssion replaces it with a random UUID string.
	 */
	public String sessionID = "";
	/**
	 * Starts at 1 and is replaced by setIndexID on each first load with a value in 0..999999.
	 */
	public int indexID = 1;
	public int uploadTimes = 1;
	public String address = "";
	/**
	 * One thread runs every posted task, so tasks never overlap and keep their posting order.
	 */
	private static HandlerThread handlerThread = new HandlerThread(
			"SessionAnalysisThread");
	private static Handler handler;
	// must be created after handlerThread, the constructor starts it
	private static NeuDispatcher instance = new NeuDispatcher();

	private NeuDispatcher() {
		// The thread must be started before getLooper is called, because getLooper returns null
		// for a thread that was never started.
		handlerThread.start();
		handlerThread.setPriority(Thread.MAX_PRIORITY);
		handler = new Handler(handlerThread.getLooper());
	}

	public static NeuDispatcher getInstance() {
		return instance;
	}
	
	void onOpen(Context context) {//The first life cycle
		// Queued ahead of the session tasks below, so the manifest settings are saved before they
		// run; any upload this task posts lands behind everything already queued.
		handler.post(new SaveConfigThread(context));
		onNewSesssion(context);
	}

	void onNewSesssion(Context context) {
		// Replaced on every call, so each call gives a new session identity.
		sessionID = UUID.randomUUID().toString();
		Utils.logger("d", "NeuDispatcher:onNewSesssion() sessionID: " + sessionID);
		handler.post(new GetStaticDateThread(context));
		handler.post(new SaveLocationInfo(context));
	}

	void setIndexID() {
		// Math.random() lies in [0,1), so the cast gives 0..999999; for example 0.4237 gives
		// 423700.
		indexID = (int) (Math.random() * 1000000);
		Utils.logger("d", "NeuDispatcher:setIndexID() indexID: " + indexID);
	}

	void onUpload(Context context) {
		handler.post(new UploadDataThread(context));
	}
	
	/**
	 * Kind code 1 marks an Activity: the time goes in the start slot with 0 as end, and true marks
	 * a start.
	 */
	public void onResume(Context context, String page_name, long current_time) { //onResume for Activity
		Utils.logger("d", "NeuDispatcher:Activity onResume()");
			// The check-and-clear runs on the caller's thread before anything is posted, so the
			// session setup tasks are queued ahead of this dispatch task.
			if (firstLoadFlag) {
				firstLoadFlag = false;
				setIndexID();
				onOpen(context);
			}
			DispatcherThread dispatchThread = new DispatcherThread(
					current_time, 0, context, null, null, 1, true,page_name,0,"");
			handler.post(dispatchThread);
	}

	/**
	 * Same flow with kind code 2; onOpen gets the fragment's host Activity as its context.
	 */
	public void onResume(Fragment fragment, String page_name, long current_time) { //onResume for Fragment
		Utils.logger("d", "NeuDispatcher:Fragment onResume()");
			if (firstLoadFlag) {
				firstLoadFlag = false;
				setIndexID();
				onOpen(fragment.getActivity());
			}
			DispatcherThread dispatchThread = new DispatcherThread(
					current_time, 0, null, fragment, null, 2, true,page_name,0,"");
			handler.post(dispatchThread);
	}

	/**
	 * Kind code 3; the context for onOpen comes from MainService.getContext.
	 */
	public void onResume(Object ob, String page_name, long current_time) {//onResume for Object
		Utils.logger("d", "NeuDispatcher:Object onResume()");
			if (firstLoadFlag) {
				firstLoadFlag = false;
				setIndexID();
				onOpen(MainService.getContext(ob));
			}
			DispatcherThread dispatchThread = new DispatcherThread(
					current_time, 0, null, null, ob, 3, true,page_name,0,"");
			handler.post(dispatchThread);
	}

	/**
	 * Mirror of the resume call: 0 in the start slot, the time in the end slot, and false as the
	 * flag; pauses never open a session.
	 */
	public void onPause(Context context, String page_name, long current_time) { //onPause for Activity
		Utils.logger("d", "NeuDispatcher:Activity onPause()");
		DispatcherThread dispatchThread = new DispatcherThread(0, current_time,
				context, null, null, 1, false,page_name,0,"");
		handler.post(dispatchThread);
	}

	public void onPause(Fragment fragment, String page_name, long current_time) {//onPause for Fragment
		Utils.logger("d", "NeuDispatcher:Fragment onPause()");
		DispatcherThread dispatchThread = new DispatcherThread(0, current_time,
				null, fragment, null, 2, false,page_name,0,"");
		handler.post(dispatchThread);
	}

	public void onPause(Object ob, String page_name, long current_time) {//onPause for Object
		Utils.logger("d", "NeuDispatcher:Object onPause()");
		DispatcherThread dispatchThread = new DispatcherThread(0, current_time,
				null, null, ob, 3, false,page_name,0,"");
		handler.post(dispatchThread);
	}

	/**
	 * Kind code 4 with the page id in the name slot; like onResume it can open the session.
	 */
	public void onPageStart(Context context, String page_id, long start_time) {//onPageStart for open SDK
		Utils.logger("d", "NeuDispatcher:onPageStart()");
		if (firstLoadFlag) {
			setIndexID();
			firstLoadFlag = false;
			onOpen(context);
		}
		DispatcherThread dispatcherThread = new DispatcherThread(start_time, 0,
				context, null, null, 4, true, page_id,0,"");
		handler.post(dispatcherThread);
	}

	public void onPageEnd(Context context, String page_id, long end_time) {//onPageEnd for open SDK
		Utils.logger("d", "NeuDispatcher:onPageEnd()");
		DispatcherThread dispatcherThread = new DispatcherThread(0, end_time,
				context, null, null, 4, false, page_id,0,"");
		handler.post(dispatcherThread);
	}
	
	/**
	 * Kind code 5 carries the label; a timed event start can also open the session.
	 */
	public void onEventStart(Context context, String event_id,String label,long start_time) {//onEventStart for open SDK
		Utils.logger("d", "NeuDispatcher:onEventStart()");
		if (firstLoadFlag) {
			setIndexID();
			firstLoadFlag = false;
			onOpen(context);
		}
		DispatcherThread dispatcherThread = new DispatcherThread(start_time, 0,
				context, null, null, 5, true,event_id,0,label);
		handler.post(dispatcherThread);
	}
	
	public void onEventEnd(Context context, String event_id, String label,long end_time) {//onEventEnd for open SDK
		Utils.logger("d", "NeuDispatcher:onEventEnd()");
		DispatcherThread dispatcherThread = new DispatcherThread(0, end_time,
				context, null, null, 5, false,event_id,0,label);
		handler.post(dispatcherThread);
	}
	
	/**
	 * Kind code 6 with a count of 1 and the time in the end slot; this call does not open a
	 * session.
	 */
	public void onEvent(Context context, String event_id, String label,long end_time) {//onEventEnd_onEventStart for open SDK
		Utils.logger("d", "NeuDispatcher:onEvent()");
		DispatcherThread dispatcherThread = new DispatcherThread(0, end_time,
				context, null, null, 6, false,event_id,1,label);
		handler.post(dispatcherThread);
	}
	
	/**
	 * Same as the one-shot event but passes the caller's count instead of 1.
	 */
	public void onEvent(Context context, String event_id, String label,long end_time,int num) {//onEventEnd_For_Counter for open SDK
		Utils.logger("d", "NeuDispatcher:onEvent() param:num");
		DispatcherThread dispatcherThread = new DispatcherThread(0, end_time,
				context, null, null, 6, false,event_id,num,label);
		handler.post(dispatcherThread);
	}
	
	/**
	 * Kind code 7 with both times 0; the account id, hashed or not, goes in the name slot.
	 */
	public void setAccount(Context context,String username,boolean md5_flag) {//setAccount for open SDK
		
		String ac_id = "";
		if (md5_flag) {
			ac_id = Md5(username);
		} else {
			ac_id = username;
		}
		
		DispatcherThread dispatcherThread = new DispatcherThread(0, 0,
				context, null, null, 7, false, ac_id,0,"");
		handler.post(dispatcherThread);
	  }
	
	public void doQueryRec(Context context, String scenario_id, String item_id,RecResultCallback recResultCallback) {//doQueryRec for open SDK
		// Runs on the same background thread as the tracking tasks, so the request starts only
		// after the tasks queued before it; a null item_id selects the scenario-only URL.
		handler.post(new QueryRecThread(context, scenario_id,item_id,recResultCallback));
	}
	
	/**
	 * Hex-encodes the MD5 digest of the string's bytes: the 16 digest bytes give 32 lowercase hex
	 * characters. It returns an empty string if MD5 is unavailable.
	 */
	private String Md5(String plainText) {
		String resultString = "";
		try {
			// 加密后的16进制 
			MessageDigest md = MessageDigest.getInstance("MD5");  
			md.update(plainText.getBytes());  
			byte[] results = md.digest();
			System.out.println(results.length);
			
			StringBuffer sb = new StringBuffer(""); // MD5加密结果   
			for (int i=0; i<results.length; i++) {  
				int num = results[i];  
				// Java bytes are signed; adding 256 maps -1 to 255, which is written as ff.
				if(num<0){  
					num = results[i]+256;  
				}  
		      
				// Pads single-digit values so every byte takes two characters: 10 becomes 0a, not
				// a.
				if(num<16){  
					sb.append("0");  
				}  
		      
				sb.append(Integer.toHexString(num));  
			}  
		      
			resultString = sb.toString(); 	
		}catch(NoSuchAlgorithmException e) {  
			Utils.logger("E", "Md5 error :", e);
		}		
		
		return resultString;
	}

}
