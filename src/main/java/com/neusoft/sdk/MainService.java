/*
 * Turns lifecycle calls for activities, fragments, named views and custom events into flat JSON
 * records passed to DataCore, and decides when a new session starts. Each resume or start call
 * stores a name, a start time and a pair of flags in a singleton bean. The matching pause or end
 * call checks those flags and the name, then builds a record whose duration du is end minus start.
 * lastPageName and lastPageTime are shared by every page path: pauses refresh the time, and
 * resumes compare the gap against a stored sessionTimeout to open a new session through
 * NeuDispatcher. Calls are expected in resume/pause and start/end pairs, and an out-of-order call
 * is logged and, except in onPageStart, dropped.
 */
package com.neusoft.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.neusoft.sdk.bean.ActivityBean;
import com.neusoft.sdk.bean.EventBean;
import com.neusoft.sdk.bean.FragmentBean;
import com.neusoft.sdk.bean.ViewBean;
import com.neusoft.sdk.util.Utils;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MainService {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the page and session state below.
	 */
	private static MainService service = new MainService();
	/**
	 * Assigned only while it is empty and lastPageTime is 0, which is the first resume or page
	 * start this instance sees; later calls only compare against it.
	 */
	private String lastPageName = "";
	/**
	 * Wall-clock seconds, set on the first page seen, on each new session, and after every
	 * recorded activity, fragment or view pause.
	 */
	private long lastPageTime = 0;
	/**
	 * Each bean holds one name, start and end times and two flags, so at most one activity, one
	 * fragment-or-object, one view and one timed event are tracked at a time.
	 */
	private ActivityBean activityBean = ActivityBean.getInstance();
	private FragmentBean fragmentBean = FragmentBean.getInstance();
	private ViewBean viewBean = ViewBean.getInstance();
	private EventBean eventBean = EventBean.getInstance();
	/**
	 * Reused record buffers, one per record kind, each locked while it is filled and handed to
	 * DataCore; onEvent has its own eventTemp2 so it never shares a buffer with onEventEnd.
	 */
	private JSONObject activityTemp = new JSONObject();
	private JSONObject fragmentTemp = new JSONObject();
	private JSONObject pageTemp = new JSONObject();
	private JSONObject eventTemp = new JSONObject();
	private JSONObject eventTemp2 = new JSONObject();
	/**
	 * Last account passed to setAccount; when non-empty it is applied again each time a new
	 * session is started.
	 */
	public String username = "";

	private MainService() {

	}

	public static MainService getInstance() {
		return service;
	}

	public void onResume(Context context, long startTime, String pageName) {
		synchronized (activityBean) {
			activityBean = ActivityBean.getInstance();
			// A resume flag that is still set means the previous onPause never arrived; returning
			// keeps the first start time instead of overwriting it.
			if (activityBean.isResumeFlag()) {
				Utils.logger("e", "missing NeuService.onPause()");
				return;
			}
			activityBean.setResumeFlag(true);
			activityBean.setPauseFlag(false);
			// A null or empty pageName falls back to the activity's short class name, so context
			// must be an Activity here.
			if (null != pageName && !"".equals(pageName)) {
				activityBean.setName(pageName);
			} else {
				StringBuilder cn = new StringBuilder();
				cn.append(((Activity) context).getComponentName()
						.getShortClassName());
				String className = null;
				// Keeps only the part after the last dot, e.g. ".ui.MainActivity" becomes
				// "MainActivity"; a name without a dot is used whole.
				if (cn.indexOf(".") != -1) {
					className = cn.substring(cn.lastIndexOf(".") + 1);
				} else {
					className = cn.toString();
				}
				activityBean.setName(className);
			}
			activityBean.setStartTime(startTime);

			// Seconds, the same unit as lastPageTime and the sessionTimeout setting.
			long nvlTime = System.currentTimeMillis() / 1000L;
			// An empty name with a zero time means no page has been seen yet, so this page only
			// seeds the session state.
			if (TextUtils.isEmpty(lastPageName) && lastPageTime == 0) {
				lastPageName = activityBean.getName();
				lastPageTime = nvlTime;
			} else {
				SharedPreferences spfs = context.getSharedPreferences(
						"Neusoft_Stat_SDK_SendRem", Context.MODE_PRIVATE);
				// Timeout in seconds from the SDK's private preferences, 30 when none is stored.
				long sessionTimeout = spfs.getInt("sessionTimeout", 30);
				// A new session needs both a gap longer than the timeout and the same page name as
				// the one stored first. Example: lastPageTime 1000, now 1045 and timeout 30 give
				// 45 > 30, so a matching name starts a new session; at now 1020 the gap is 20 and
				// nothing happens.
				if (nvlTime - lastPageTime > sessionTimeout
						&& lastPageName.equals(activityBean.getName())) {
					Utils.logger("i",
							"MainService:onResume(Context) nvlTime "
									+ (nvlTime - lastPageTime)
									+ " sessionTimeout " + sessionTimeout);
					Utils.logger("i", "reLoad sessionID and indexID.");
					// The index is reset before the new session is opened, and lastPageTime moves
					// to now so the next check measures from this session start.
					NeuDispatcher.getInstance().setIndexID();
					NeuDispatcher.getInstance().onNewSesssion(context);
					lastPageTime = nvlTime;
					
					//在进入新sessionid后
					if(!"".equals(username)){
						setAccount(context, username);
					}
					
					// Uploads at once only when the stored send strategy is "SESSIONID_CHANG";
					// with nothing stored it defaults to "APP_START" and nothing is sent here.
					if ("SESSIONID_CHANG".equals(spfs.getString("sendStrategy", "APP_START"))) {
						NeuDispatcher.getInstance().onUpload(context);
					}
				}
			}
		}
	}

	/**
	 * Same flow as the activity version but on the fragment bean; fragment.getActivity() supplies
	 * the preferences and the session context, so the fragment must be attached.
	 */
	public void onResume(Fragment fragment, long startTime, String pageName) {
		synchronized (fragmentBean) {
			fragmentBean = FragmentBean.getInstance();
			if (fragmentBean.isResumeFlag()) {
				Utils.logger("e", "missing NeuService.onPause()");
				return;
			}
			fragmentBean.setResumeFlag(true);
			fragmentBean.setPauseFlag(false);
			if (null != pageName && !"".equals(pageName)) {
				fragmentBean.setName(pageName);
			} else {
				String className = fragment.getClass().getName().toString();
				// lastIndexOf gives -1 when there is no dot, so the +1 yields 0 and the whole name
				// is kept; "com.app.HomeFragment" becomes "HomeFragment".
				className = className.substring(className.lastIndexOf(".") + 1);
				fragmentBean.setName(className);
			}
			fragmentBean.setStartTime(startTime);

			long nvlTime = System.currentTimeMillis() / 1000L;
			if (TextUtils.isEmpty(lastPageName) && lastPageTime == 0) {
				lastPageName = fragmentBean.getName();
				lastPageTime = nvlTime;
			} else {
				SharedPreferences spfs = fragment.getActivity()
						.getSharedPreferences("Neusoft_Stat_SDK_SendRem",
								Context.MODE_PRIVATE);
				long sessionTimeout = spfs.getInt("sessionTimeout", 30);
				if (nvlTime - lastPageTime > sessionTimeout
						&& lastPageName.equals(fragmentBean.getName())) {
					Utils.logger("i",
							"MainService:onResume(Fragment) nvlTime "
									+ (nvlTime - lastPageTime)
									+ " sessionTimeout " + sessionTimeout);
					Utils.logger("i", "reLoad sessionID and indexID.");
					NeuDispatcher.getInstance().setIndexID();
					NeuDispatcher.getInstance().onNewSesssion(fragment.getActivity());
					lastPageTime = nvlTime;
					//在进入新sessionid后
					if(!"".equals(username)){
						setAccount(fragment.getActivity(), username);
					}
					
					if ("SESSIONID_CHANG".equals(spfs.getString("sendStrategy", "APP_START"))) {
						NeuDispatcher.getInstance().onUpload(fragment.getActivity().getApplicationContext());
					}
				}
			}
		}
	}

	/**
	 * Variant for any object with a public no-argument getActivity(); it shares the fragment bean
	 * with the Fragment overload, so the two cannot be timed at once.
	 */
	public void onResume(Object object, long startTime, String pageName) {
		Context context = getContext(object);
		// A null context means the reflective lookup failed or getActivity returned null, and
		// nothing is recorded.
		if (context == null) {
			Utils.logger("e", "onResume parameter is not legitimate!");
			return;
		}
		synchronized (fragmentBean) {
			fragmentBean = FragmentBean.getInstance();
			if (fragmentBean.isResumeFlag()) {
				Utils.logger("e", "missing NeuService.onPause()");
				return;
			}
			fragmentBean.setResumeFlag(true);
			fragmentBean.setPauseFlag(false);
			if (null != pageName && !"".equals(pageName)) {
				fragmentBean.setName(pageName);
			} else {
				String className = object.getClass().getName().toString();
				className = className.substring(className.lastIndexOf(".") + 1);
				fragmentBean.setName(className);
			}
			fragmentBean.setStartTime(startTime);

			long nvlTime = System.currentTimeMillis() / 1000L;
			if (TextUtils.isEmpty(lastPageName) && lastPageTime == 0) {
				lastPageName = fragmentBean.getName();
				lastPageTime = nvlTime;
			} else {
				SharedPreferences spfs = context.getSharedPreferences(
						"Neusoft_Stat_SDK_SendRem", Context.MODE_PRIVATE);
				long sessionTimeout = spfs.getInt("sessionTimeout", 30);
				if (nvlTime - lastPageTime > sessionTimeout
						&& lastPageName.equals(fragmentBean.getName())) {
					Utils.logger("i",
							"MainService:onResume(Object) nvlTime "
									+ (nvlTime - lastPageTime)
									+ " sessionTimeout " + sessionTimeout);
					Utils.logger("i", "reLoad sessionID and indexID.");
					NeuDispatcher.getInstance().setIndexID();
					NeuDispatcher.getInstance().onNewSesssion(context);
					lastPageTime = nvlTime;
					
					//在进入新sessionid后
					if(!"".equals(username)){
						setAccount(context, username);
					}
					
					if ("SESSIONID_CHANG".equals(spfs.getString("sendStrategy", "APP_START"))) {
						NeuDispatcher.getInstance().onUpload(context);
					}
				}
			}
		}
	}

	public void onPause(Context context, long endTime, String pageName) {
		synchronized (activityBean) {
			activityBean = ActivityBean.getInstance();
			// A pause flag that is still set means no resume came since the last pause; the call
			// is dropped so no record is built from a stale start time.
			if (activityBean.isPauseFlag()) {
				Utils.logger("e", "missing NeuService.onResume()");
				return;
			}
			// An empty pageName skips the check; any other value must equal the name stored at
			// resume, and a null would reach pageName.equals and throw.
			if (!"".equals(pageName)) {
				if (!pageName.equals(activityBean.getName())) {
					Utils.logger("e", "onPause:与对应onResume的pageName不匹配。");
					return;
				}
			}
			synchronized (activityTemp) {
				// The flags are flipped before the record is built, so the pair counts as closed
				// even if building or storing the record throws below.
				activityBean.setResumeFlag(false);
				activityBean.setPauseFlag(true);
				activityBean.setEndTime(endTime);
				try {
					clearTemp(activityTemp);
					activityTemp.put("ty", "P");
					activityTemp.put("cl", "A");
					activityTemp.put("nu", 1);
					// Only reached when resume stored an empty name; the name is then rebuilt from
					// the activity's short class name as in onResume.
					if ("".equals(activityBean.getName())) {
						StringBuilder cn = new StringBuilder();
						cn.append(((Activity) context).getComponentName()
								.getShortClassName());
						if (cn.indexOf(".") != -1) {
							activityTemp.put("na",
									cn.substring(cn.lastIndexOf(".") + 1));
						} else {
							activityTemp.put("na", cn.toString());
						}
					} else {
						activityTemp.put("na", activityBean.getName());
					}

					// Duration uses the caller's time units; a resume at 5000 and a pause at 8000
					// give du 3000 and ti 8000.
					long during = endTime - activityBean.getStartTime();
					activityTemp.put("du", during);
					activityTemp.put("ti", endTime);
					Utils.logger("i", "onPause out : " + activityTemp.toString());
					DataCore.getInstance().putRecordInfo(context,
							activityTemp);
					// Marks the pause moment, so the next resume's timeout check measures the time
					// spent away from the page.
					lastPageTime = System.currentTimeMillis() / 1000L;
				} catch (Exception e) {
					Utils.logger("e", "onPause error", e);
				}
			}
		}
	}

	/**
	 * Fragment counterpart of the activity pause; the record has class "F" and is stored with the
	 * fragment's activity as context.
	 */
	public void onPause(Fragment fragment, long endTime, String pageName) {
		synchronized (fragmentBean) {
			fragmentBean = FragmentBean.getInstance();
			if (fragmentBean.isPauseFlag()) {
				Utils.logger("e", "missing NeuService.onResume()");
				return;
			}
			if (!"".equals(pageName)) {
				if (!pageName.equals(fragmentBean.getName())) {
					Utils.logger("e", "onPause:与对应onResume的pageName不匹配。");
					return;
				}
			}
			synchronized (fragmentTemp) {
				fragmentBean.setResumeFlag(false);
				fragmentBean.setPauseFlag(true);
				fragmentBean.setEndTime(endTime);
				try {
					clearTemp(fragmentTemp);
					fragmentTemp.put("ty", "P");
					fragmentTemp.put("cl", "F");
					fragmentTemp.put("nu", 1);
					if ("".equals(fragmentBean.getName())) {
						StringBuilder cn = new StringBuilder();
						// The fallback name here is the hosting activity's class, not the
						// fragment's.
						cn.append(fragment.getActivity()
								.getComponentName().getShortClassName());
						if (cn.indexOf(".") != -1) {
							fragmentTemp.put("na",
									cn.substring(cn.lastIndexOf(".") + 1));
						} else {
							fragmentTemp.put("na", cn.toString());
						}
					} else {
						fragmentTemp.put("na", fragmentBean.getName());
					}

					long during = endTime - fragmentBean.getStartTime();
					fragmentTemp.put("du", during);
					fragmentTemp.put("ti", endTime);
					Utils.logger("i", "onPause out : " + fragmentTemp.toString());
					DataCore.getInstance().putRecordInfo(fragment.getActivity(),
							fragmentTemp);
					lastPageTime = System.currentTimeMillis() / 1000L;
				} catch (Exception e) {
					Utils.logger("e", "onPause error", e);
				}
			}
		}
	}

	/**
	 * Object counterpart of the fragment pause, using the context found by reflection; the record
	 * is again class "F".
	 */
	public void onPause(Object object, long endTime, String pageName) {
		Context context = getContext(object);
		if (context == null) {
			Utils.logger("e", "onResume parameter is not legitimate!");
			return;
		}
		synchronized (fragmentBean) {
			fragmentBean = FragmentBean.getInstance();
			// A stray pause is logged and the else branch is skipped rather than returning, with
			// the same effect.
			if (fragmentBean.isPauseFlag()) {
				Utils.logger("e", "missing  NeuService.onResume()");
			} else {
				if (!"".equals(pageName)) {
					if (!pageName.equals(fragmentBean.getName())) {
						Utils.logger("e", "onPause:与对应onResume的pageName不匹配。");
						return;
					}
				}
				synchronized (fragmentTemp) {
					fragmentBean.setResumeFlag(false);
					fragmentBean.setPauseFlag(true);
					fragmentBean.setEndTime(endTime);
					try {
						clearTemp(fragmentTemp);
						fragmentTemp.put("ty", "P");
						fragmentTemp.put("cl", "F");
						fragmentTemp.put("nu", 1);

						if ("".equals(fragmentBean.getName())) {
							StringBuilder cn = new StringBuilder();
							cn.append(((Activity) context)
									.getComponentName().getShortClassName());
							if (cn.indexOf(".") != -1) {
								fragmentTemp.put("na",
										cn.substring(cn.lastIndexOf(".") + 1));
							} else {
								fragmentTemp.put("na", cn.toString());
							}
						} else {
							fragmentTemp.put("na", fragmentBean.getName());
						}
						long during = endTime - fragmentBean.getStartTime();
						fragmentTemp.put("du", during);
						fragmentTemp.put("ti", endTime);
						Utils.logger("i",
								"onPause out : " + fragmentTemp.toString());
						DataCore.getInstance().putRecordInfo(context,
								fragmentTemp);
						lastPageTime = System.currentTimeMillis() / 1000L;
					} catch (Exception e) {
						Utils.logger("e", "onPause error", e);
					}
				}
			}
		}
	}

	/**
	 * 页面开始统计，对应onPageEnd
	 */
	public void onPageStart(Context context, String name, long startTime) {
		// Unlike the activity and fragment paths, a second start without an end is only logged,
		// and the new name and start time replace the stored ones.
		synchronized (viewBean) {
			viewBean = ViewBean.getInstance();
			if (viewBean.isResumeFlag()) {
				Utils.logger("e", "missing NeuService.onPageEnd()");
			}
			long nvlTime = System.currentTimeMillis() / 1000L;
			if (TextUtils.isEmpty(lastPageName) && lastPageTime == 0) {
				lastPageName = name;
				lastPageTime = nvlTime;
			} else {
				SharedPreferences spfs = context.getSharedPreferences(
						"Neusoft_Stat_SDK_SendRem", Context.MODE_PRIVATE);
				long sessionTimeout = spfs.getInt("sessionTimeout", 30);// 从本地配置中读取
				if (nvlTime - lastPageTime > sessionTimeout
						&& lastPageName.equals(name)) {
					Utils.logger("i",
							"MainService:onPageStart() nvlTime "
									+ (nvlTime - lastPageTime)
									+ " sessionTimeout " + sessionTimeout);
					Utils.logger("i", "reLoad sessionID and indexID.");
					NeuDispatcher.getInstance().setIndexID();
					NeuDispatcher.getInstance().onNewSesssion(context);
					lastPageTime = nvlTime;
					
					//在进入新sessionid后
					if(!"".equals(username)){
						setAccount(context, username);
					}
				}
			}
			if ("NeuService.PauseFlag".equals(name)) {// PauseFlag 重新开始当前记录的页面
				// With no stored view name the sentinel has nothing to restart, so the flags stay
				// as they were.
				if (!"".equals(viewBean.getName())) {
					viewBean.setResumeFlag(true);
					viewBean.setPauseFlag(false);
					viewBean.setStartTime(startTime);
				}
			} else {
				viewBean.setResumeFlag(true);
				viewBean.setPauseFlag(false);
				viewBean.setName(name);
				viewBean.setStartTime(startTime);
			}
		}
	}

	/**
	 * 页面结束统计
	 * 
	 * @param name
	 *            与onPageStart对应的页面名称
	 */
	public void onPageEnd(Context context, String name, long endTime) {
		synchronized (viewBean) {
			viewBean = ViewBean.getInstance();
			if (viewBean.isPauseFlag()) {
				Utils.logger("e", "missing NeuService.onPageStart()");
				return;
			}
			// The sentinel name skips the match so it can close whatever view is stored; any other
			// name must equal the stored one and must not be null.
			if (!"NeuService.PauseFlag".equals(name)) {
				if (!name.equals(viewBean.getName())) {
					Utils.logger("e", "onPageEnd:与对应onPageStart的pageName不匹配。");
					return;
				}
			}
			synchronized (pageTemp) {
				// An empty stored name means no view was started, so no record is written and the
				// flags are left alone.
				if (!"".equals(viewBean.getName())) {
					viewBean.setResumeFlag(false);
					viewBean.setPauseFlag(true);
					viewBean.setEndTime(endTime);
					try {
						clearTemp(pageTemp);
						if ("NeuService.PauseFlag".equals(name)) {// PauseFlag 结束当前记录的页面
							pageTemp.put("na", viewBean.getName());
						} else {
							pageTemp.put("na", name);
						}
						pageTemp.put("ty", "P");
						pageTemp.put("cl", "V");
						pageTemp.put("nu", 1);
						long during = endTime - viewBean.getStartTime();
						pageTemp.put("du", during);
						pageTemp.put("ti", endTime);
						Utils.logger("i", "onPause out : " + pageTemp.toString());
						DataCore.getInstance().putRecordInfo(context, pageTemp);
						lastPageTime = System.currentTimeMillis() / 1000L;
					} catch (Exception e) {
						Utils.logger("e", "onPageEnd error", e);
					}
				}
			}
		}
	}

	/**
	 * 事件开始统计，对应onEventEnd
	 */
	public void onEventStart(Context context, String event_id, String lable,
			long startTime) {
		synchronized (eventBean) {
			eventBean = EventBean.getInstance();
			// Only one timed event can be open; a second start before its end is ignored, keeping
			// the first event's id, label and start time.
			if (eventBean.isStartFlag()) {
				Utils.logger("e", "missing NeuService.onEventEnd()");
				return;
			}
			eventBean.setStartFlag(true);
			eventBean.setEndFlag(false);
			eventBean.setEvent_id(event_id);
			eventBean.setLable(lable);
			eventBean.setStartTime(startTime);
		}
	}

	/**
	 * 事件结束统计
	 */
	public void onEventEnd(Context context, String event_id, String lable,
			long endTime) {
		synchronized (eventBean) {
			eventBean = EventBean.getInstance();
			// An end flag that is still set means the last event was already closed, so this end
			// has no start and is dropped.
			if (eventBean.isEndFlag()) {
				Utils.logger("e", "missing NeuService.onPageStart()");
				return;
			}
			// Both event_id and lable must match the open event, and neither may be null since
			// equals is called on them.
			if (!event_id.equals(eventBean.getEvent_id())
					|| !lable.equals(eventBean.getLable())) {
				Utils.logger("e", "onEventEnd:与对应onEventStart的event_id和lable不匹配。");
				return;
			}
			synchronized (eventTemp) {
				eventBean.setStartFlag(false);
				eventBean.setEndFlag(true);
				eventBean.setEndTime(endTime);
				try {
					clearTemp(eventTemp);
					eventTemp.put("ty", "E");
					eventTemp.put("cl", "E");
					// A timed event is stored with count 0 and its measured duration, while
					// onEvent carries a caller-given count and zero duration.
					eventTemp.put("nu", 0);
					eventTemp.put("na", event_id);
					long during = endTime - eventBean.getStartTime();
					eventTemp.put("du", during);
					eventTemp.put("ti", endTime);
					eventTemp.put("la", lable);
					eventTemp.put("va", String.valueOf("0"));
					Utils.logger("i", "onEventEnd out : " + eventTemp.toString());
					DataCore.getInstance().putRecordInfo(context, eventTemp);
				} catch (Exception e) {
					Utils.logger("e", "onEventEnd error", e);
				}
			}
		}
	}

	/**
	 * 事件统计
	 * 
	 * @param num
	 *            事件触发次数
	 */
	public void onEvent(Context context, String event_id, String lable,
			long time, int num) {
		// Writes a counted event at once, with no start/end pairing and no bean state, so it can
		// run any number of times and alongside a timed event.
		synchronized (eventTemp2) {
			try {
				clearTemp(eventTemp2);
				eventTemp2.put("ty", "E");
				eventTemp2.put("cl", "E");
				eventTemp2.put("nu", num);
				eventTemp2.put("na", event_id);
				eventTemp2.put("du", 0);
				eventTemp2.put("ti", time);
				eventTemp2.put("la", lable);
				eventTemp2.put("va", String.valueOf("0"));
				Utils.logger("i", "onEvent out : " + eventTemp2.toString());
				DataCore.getInstance().putRecordInfo(context, eventTemp2);
			} catch (Exception e) {
				Utils.logger("e", "onEvent error", e);
			}
		}
	}

	public void setAccount(Context context, String username) {
		// Kept in memory for reuse on later new sessions as well as persisted through DataCore.
		this.username = username;
		DataCore.getInstance().saveUsername(context, username);
		Utils.logger("e", "setAccount out : " + username);

	}

	public String getAccount(Context context) {
		// Reads the persisted value from DataCore, not the in-memory username field.
		return DataCore.getInstance().getUsername(context);
	}

	// 通过反射调用 getActivity() 取得 Context，失败时返回 null
	static Context getContext(Object ActivityOrFragment) {
		// Any Throwable is swallowed, so a missing method, an exception inside getActivity, a
		// result that is not a Context or a null argument all leave null.
		Context context = null;
		Class[] param = new Class[] {};
		Object[] argobj = new Object[] {};
		Method method;
		try {
			method = ActivityOrFragment.getClass()
					.getMethod("getActivity", param);
			context = (Context) method.invoke(ActivityOrFragment, argobj);
		} catch (Throwable e) {

		}
		return context;
	}

	private void clearTemp(JSONObject json) {
	}
}
