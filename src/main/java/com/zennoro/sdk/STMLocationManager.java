/*
 * Gives access to the GPS track of one trip, identified by the trip id passed to the constructor.
 * Stored LocationPointEntity rows are read through DBCore and each is converted to an STMLocation.
 * When the trip has no local points, getLocationList syncs that trip from the server through
 * SyncUserData and passes the result on to the caller's listener. getSafeLocatioMapList reads only
 * local data and groups points by their nonzero safe type. The DBCore handle is fetched lazily and
 * kept for reuse.
 */
package com.zennoro.sdk;

import android.util.SparseArray;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供行程中GPS相关查询接口
 */
public class STMLocationManager {
	/**
	 * Set by initDB, which each data method calls before touching the database.
	 */
	private DBCore mDBCore = null;
	
	private String mTripId;
	
	/**
	 * 构造方法
	 * @param tripId 行程ID
	 */
	public STMLocationManager(String tripId){
		mTripId = tripId;
	}
	
	/**
	 * Returns false and reports ERR_NOT_LOGIN to the listener, if there is one, when no user is
	 * logged in. The caller must then return without doing any work.
	 */
	private boolean checkError(STMOnResultListListener<STMLocation> listener){
		if (!STMEngine.getInstance().isUserLogined()){
			if (listener != null){
				listener.onFailure(STMError.ERR_NOT_LOGIN, STMError.getDescription(STMError.ERR_NOT_LOGIN));
			}
			
			return false;
		}

		return true;
	}
	
	private void initDB(){
		if (mDBCore == null){
			mDBCore = DBCore.getInstance(STMEngine.getInstance().getContext());
		}
	}
	
	/**
	 * Keeps the input order, one STMLocation per entity. A null list gives null rather than an
	 * empty list, and an empty list gives an empty list.
	 */
	final List<STMLocation> locationPointEntityList2SMTLocationList(List<LocationPointEntity> locationPointEntityList){
		if (locationPointEntityList != null){
			List<STMLocation> locationList = new ArrayList<STMLocation>(locationPointEntityList.size());
			for (LocationPointEntity locationPointEntity : locationPointEntityList){
				locationList.add(locationPointEntity.toSTMLocation());
			}
			
			return locationList;
		}
		
		return null;
	}
	
	/**
	 * 获取GPS结果列表
	 * @param listener listener 结果监听器
	 */
	public void getLocationList(final STMOnResultListListener<STMLocation> listener) {
		if (!checkError(listener)){
			return;
		}
		
		initDB();
		DriveInfoEntity driveInfoEntity = mDBCore.getDriveInfoEntityById(STMEngine.getInstance().getUserId(), mTripId);
		// Stays -1 when there is no local trip record. Otherwise it holds that record's database
		// id, and either value goes to syncOneTrip.
		long id = -1;
		if (driveInfoEntity != null){
			List<STMLocation> locationList = locationPointEntityList2SMTLocationList(driveInfoEntity.getLocationPointEntityList());
			// An empty local list is treated like a missing one, so it still falls through to the
			// server sync.
			if (locationList != null && locationList.size() > 0){
				if (listener != null){
					listener.onSuccess(locationList);
				}
				
				return;
			}
			
			id = driveInfoEntity.getId();
		}
		
		// 本地没有轨迹点时从服务器同步
		SyncUserData syncUserData = new SyncUserData();
		syncUserData.syncOneTrip(mTripId, id, new STMOnResultListListener<LocationPointEntity>() {
			@Override
			public void onSuccess(List<LocationPointEntity> result) {
				// A null sync result becomes null here and is passed to onSuccess as-is.
				List<STMLocation> locationList = locationPointEntityList2SMTLocationList(result);
				if (listener != null){
					listener.onSuccess(locationList);
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				if (listener != null){
					listener.onFailure(code, message);
				}
			}
		});
	}
	
	/**
	 * 获取不同安全类型的GPS点
	 * @return 不同安全类型GPS结果列表
	 */
	public SparseArray<List<STMLocation>> getSafeLocatioMapList(){
		// Does not check login. Returns null when there is no trip record or its point list is
		// null; otherwise it returns a map, which may be empty.
		initDB();
		DriveInfoEntity driveInfoEntity = mDBCore.getDriveInfoEntityById(STMEngine.getInstance().getUserId(), mTripId);
		if (driveInfoEntity != null){
			List<STMLocation> locationList = locationPointEntityList2SMTLocationList(driveInfoEntity.getLocationPointEntityList());
			if (locationList != null){
				SparseArray<List<STMLocation>> sparseArrayList = new SparseArray<List<STMLocation>>();
				for (STMLocation location : locationList){
					int safeType = location.getSTMLocationAnalysis().getSafeType();
					// Safe type 0 means the point has no safety event, so it is skipped. For
					// example, points with types 0, 2, 2, 4 give {2: [p2, p3], 4: [p4]}.
					if (0 != safeType){
						List<STMLocation> safeLocationList = sparseArrayList.get(safeType);
						if (safeLocationList == null){
							safeLocationList = new ArrayList<STMLocation>();
							safeLocationList.add(location);
							
							// SparseArray.append also works for a key smaller than the existing
							// keys, because it then falls back to put.
							sparseArrayList.append(safeType, safeLocationList);
						}
						else {
							safeLocationList.add(location);
						}
					}
				}
				
				return sparseArrayList;
			}
		}
		
		return null;
	}
}
