/*
 * Manages the logged-in user's trips. Deletion sends an HTTPS POST to the server and, when the
 * reply body carries code 200, removes the same ids from the local database; single and paged
 * lookups read only the local database. Results and errors go to listener callbacks, and a null
 * listener is tolerated throughout. Apart from empty-input rejections, each call checks login
 * through checkError, which reports 1104. mDBCore is fetched lazily by initDB, which must run
 * before any use of it, and deleteTripList only joins ids and hands them to deleteTripById.
 */
package com.zennoro.sdk;

import android.util.Log;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.network.HttpRequest;
import com.zennoro.sdk.network.HttpRequestCallback;
import com.zennoro.sdk.network.entity.RestTripDelete;
import com.zennoro.sdk.util.JsonUtils;
import com.zennoro.sdk.util.StrPair;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * sdk 行程数据管理，操作行程数据
 *
 */
public class STMTripManager {

	private static final String TAG = "STMTripManager";
	/**
	 * Database handle shared by all methods; stays null until initDB runs.
	 */
	DBCore mDBCore = null;
	
	/**
	 * 基本异常处理
	 * @param listener
	 * onFailure 1104,代表用户尚未成功登录
	 * @return
	 * true-无异常, false-有异常
	 */
	private boolean checkError(STMOnResultListListener listener){
		// Returns false even when no listener is given, so callers stop either way.
		if(!STMEngine.getInstance().isUserLogined()){
			if(listener != null){
				listener.onFailure(1104, STMError.getDescription(1104));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 基本异常处理
	 * @param listener
	 * onFailure 1104,代表用户尚未成功登录
	 * @return
	 * true-无异常, false-有异常
	 */
	private boolean checkError(STMOnResultListener listener){
		if(!STMEngine.getInstance().isUserLogined()){
			if(listener != null){
				listener.onFailure(1104, STMError.getDescription(1104));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 求差集  a-b-c
	 * @param a
	 * @param b
	 * @param c
	 * @return a集合中刨除b和c之后的集合
	 */
	private List<String> getDiffString(String a, String b, String c){
		// Returns null when a is null or empty; removeAll drops every occurrence. Example: a
		// "1,2,3,4", b "2", c "4,5" gives ["1","3"].
		List<String> array = null;
		if(a != null && a.length() != 0){
			array = getStringDivide(a);
			List<String> _b = getStringDivide(b);
			List<String> _c = getStringDivide(c);
			try {
				if(_b != null && _b.size() != 0){
					array.removeAll(_b);
				}
				// Skips subtracting c once nothing is left.
				if(array.size() > 0 && _c != null && _c.size() != 0){
					array.removeAll(_c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	/**
	 * Returns null for null or empty input. Pieces are not trimmed, and String.split drops
	 * trailing empty pieces: "a, b," gives ["a"," b"]. The copy into an ArrayList makes the list
	 * resizable, because the fixed-size list from Arrays.asList would throw on removeAll.
	 */
	final List<String> getStringDivide(String str){
		List<String> array = null;
		if(str != null && str.length() != 0){
			array = new ArrayList<String>(Arrays.asList(str.split(",")));
		}
		return array;
	}
	
	/**
	 * Gets the DBCore through STMEngine's context only on first use.
	 */
	final void initDB(){
		if(mDBCore == null){
			mDBCore = DBCore.getInstance(STMEngine.getInstance().getContext());
		}
	}
	
	/**
	 * Uses the standard description for the code.
	 */
	final void setResultListenerData(STMOnResultListener<Integer> listener, int code){
		if(listener != null){
			listener.onFailure(code, STMError.getDescription(code));
		}
	}
	
	/**
	 * Uses the caller's message instead of the standard description.
	 */
	final void setResultListenerData(STMOnResultListener<Integer> listener, int code, String msg){
		if(listener != null){
			listener.onFailure(code, msg);
		}
	}
	
	/**
	 * 根据tripId删除对应trip, a,b,c... 用逗号分隔
	 * @param tripId 多个时, 逗号分隔
	 * @param listener
	 * onSuccess 删除成功
	 * onFailure 1996代表传入的tripId无效, 1204代表参数错误, 1995代表服务器异常，1997代表无法求出删除数据, 1998代表传入的tripId无效
	 */
	public void deleteTripById(String tripId, final STMOnResultListener<Integer> listener){
		// Empty ids are rejected before the login check, so 1998 is reported even when logged out.
		if(tripId == null || tripId.length() == 0){
			setResultListenerData(listener, 1998);
		}else if(checkError(listener)){
			// Refreshes the token before it is read into the request below.
			STMEngine.getInstance().refreshToken();
			HttpRequest httpRequest = new HttpRequest("/trip/trip_delete", 0, 1);
			httpRequest.setHttps(true);
			httpRequest.addParameter(new StrPair("tripIds", tripId));
			httpRequest.addParameter(new StrPair("token", STMEngine.getInstance().getToken()));
			httpRequest.sendPost(new HttpRequestCallback() {
				@Override
				public void onSuccess(String resultData) {
					Log.e(TAG, "deleteTripById success:" + resultData);
					if(resultData != null && resultData.length() != 0){
						try {
							RestTripDelete tripDelete = JsonUtils.parseObject(resultData, RestTripDelete.class);
							if(tripDelete != null){
								// On 200 every requested id is deleted locally, including ids the
								// server lists as deleted before or not existing.
								if(tripDelete.getCode() == 200){
									String _tripDeletedBefore = tripDelete.getTripDeletedBefore();
									String _tripNotExists = tripDelete.getTripNotExists();
									initDB();
									mDBCore.deleteDriveList(getStringDivide(tripId));
									// Both lists set gives 1405 with "before-notExists" as the
									// message, for example 1405 "t1-t2"; only deleted-before gives
									// 1403; only not-exists gives 1404; neither gives
									// onSuccess(0).
									if(_tripDeletedBefore != null && _tripDeletedBefore.length() > 0){
										if(_tripNotExists != null && _tripNotExists.length() > 0){
											setResultListenerData(listener, 1405, _tripDeletedBefore + "-" + _tripNotExists);
										}else{
											setResultListenerData(listener, 1403, _tripDeletedBefore);
										}
									}else{
										if(_tripNotExists != null && _tripNotExists.length() > 0){
											setResultListenerData(listener, 1404, _tripNotExists);
										}else if(listener != null){
											listener.onSuccess(0);
										}
									}
								}else{
									// A body code other than 200 becomes 1402.
									setResultListenerData(listener, 1402);
								}
							}else{
								setResultListenerData(listener, 1995);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse or database exception is reported as 1995.
							setResultListenerData(listener, 1995);
						}
					}else{
						// An empty response body becomes 1205.
						setResultListenerData(listener, 1205);
					}
				}
				
				@Override
				public void onFailure(int statusCode, int resultStatus) {
					Log.e(TAG, "deleteTripById onFailure:" + statusCode + " resultCode" + resultStatus);
					// HTTP 204 maps to 1996, 400 to 1204 and 500 to 1997.
					if(statusCode == HttpStatus.SC_NO_CONTENT){
						setResultListenerData(listener, 1996);
					}else if(statusCode == HttpStatus.SC_BAD_REQUEST){
						setResultListenerData(listener, 1204);
					}else if(statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR){
						setResultListenerData(listener, 1997);
					}else if(statusCode == 1000){
						// 1000: 网络异常, 使用具体的结果码
						setResultListenerData(listener, resultStatus);
					}else{
						// Any other status is passed through unchanged as the code.
						setResultListenerData(listener, statusCode);
					}
				}
			});
		}
	}
	
	/**
	 * 根据tripId列表 删除对应trips, a,b,c... 
	 * @param tripId
	 * @param listener
	 * onSuccess 删除成功
	 * onFailure 1996代表传入的tripId无效, 1204代表参数错误, 1995代表服务器异常，1997代表无法求出删除数据, 1998代表传入的tripId无效
	 */
	public void deleteTripList(List<String> tripId, final STMOnResultListener<Integer> listener){
		if(tripId == null || tripId.size() == 0){
			setResultListenerData(listener, 1998);
		}else{	
			StringBuilder ids = new StringBuilder();
			// Example: ["a","b"] builds "a,b," and deleteCharAt trims it to "a,b". Elements are
			// not checked, so a null element becomes "null".
			for(String _id : tripId){
				ids.append(_id);
				ids.append(',');
			}
			ids.deleteCharAt(ids.length()-1);
			deleteTripById(ids.toString(), listener);
		}		
	}
	
	/**
	 * 根据tripId获取对应trip
	 * @param tripId
	 * @param listener
	 * onSuccess STMTrip对象
	 * onFailure 1998代表传入的tripId无效, 1996代表无该trip数据
	 */
	public void getTripById(String tripId, STMOnResultListener<STMTrip> listener){
		// Here login is checked before the id, the reverse of deleteTripById.
		if(checkError(listener)){
			if(tripId == null || tripId.length() == 0){
				if(listener != null){
					listener.onFailure(1998, STMError.getDescription(1998));
				}
				return;
			}
			initDB();
			// The lookup is scoped to the current user's id, so another user's trip reads as
			// missing (1996).
			DriveInfoEntity _entity = mDBCore.getDriveInfoEntityById(STMEngine.getInstance().getUserId(), tripId);
			if(listener != null){
				if(_entity != null){
					listener.onSuccess(_entity.toSTMTrip());
				}else{
					listener.onFailure(1996, STMError.getDescription(1996));
				}
			}
		}
	}
	
	/**
	 * 根据时间降序查询 如: pageNum 1, pageSize 10, 取出第1页 时间最新的10条数据
	 * @param pageNum 第x页
	 * @param pageSize 每页x条
	 * @param listener
	 * onSuccess ArrayList数组，存放获得的trip列表
	 * onFailure 1998代表传入了错误的分页参数, 1104代表用户尚未成功登录
	 */
	public void getTripList(int pageNum, int pageSize, STMOnResultListListener<STMTrip> listener){
		if(checkError(listener)){
			// Pages are 1-based, so pageNum 0 is rejected.
			if(pageNum <= 0 || pageSize <= 0){
				if(listener != null){
					listener.onFailure(1998, STMError.getDescription(1998));
				}
				return;
			}
			initDB();
			// Offset is pageSize*(pageNum-1): pageNum 3 and pageSize 10 skip 20 rows and take 10.
			List<DriveInfoEntity> _entitys = mDBCore.getDriveInfoEntityListById(STMEngine.getInstance().getUserId(), pageSize * (pageNum - 1), pageSize);
			// No rows still yields onSuccess with an empty list, not a failure.
			List<STMTrip> _STMTrips = new ArrayList<STMTrip>();
			if(_entitys != null && _entitys.size() > 0){
				for(DriveInfoEntity driveInfoEntity : _entitys){
					_STMTrips.add(driveInfoEntity.toSTMTrip());
				}
			}
			if(listener != null){
				listener.onSuccess(_STMTrips);
			}
		}
	}
	
}
