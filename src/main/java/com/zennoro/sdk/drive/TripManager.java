/*
 * Drives the trip lifecycle for the auto-mode listener. drive starts a trip when none is running,
 * running feeds each fix to ModeControl and refreshes an STMTrip for the UI, and stop ends the
 * trip. Each stored point is buffered as a LocationPointEntity and passed to the database with the
 * updated DriveInfoEntity in batches of ten; stopTrip flushes any remainder. Uploads start every
 * configured number of points and once at the end. The UI hears through the engine's handler, with
 * message 1 on start, 2 on each update and 3 on stop.
 */
package com.zennoro.sdk.drive;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zennoro.jni.TripTrack;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMLocationAnalysis;
import com.zennoro.sdk.STMOnTripListener;
import com.zennoro.sdk.STMTrip;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.network.DriveDataUpload;
import com.zennoro.sdk.util.GPSHelper;
import com.zennoro.sdk.util.ObjectId;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录行程过程，协调Engine，ModeControl，UI和数据库的管理器
 */
public class TripManager implements IAutoModeListener {

	private static final String TAG = "TripManager";

	private static TripManager instance = null;

	private STMOnTripListener mSTMOnTripListener = null;

	public ModeControl mModeControl;

	private DBCore mDBCore;

	private STMTrip mSTMTrip = null;

	/**
	 * Gates the lifecycle: drive starts a trip only while this is false, and running and stop act
	 * only while it is true.
	 */
	private boolean isTripRunning = false; // 行程运行标志

	private Context mContext = null; // 上下文

	private STMEngine mSTMEngine;
	/**
	 * Row id returned when the trip's DriveInfoEntity is first saved; every stored point
	 * references it.
	 */
	private long dbId;
    private String tripId;
	/**
	 * Counts points stored since the trip started; every tenth one triggers a batch write.
	 */
	private int pointCounter = 0;
	/**
	 * Counts stored points toward the next upload and goes back to 0 when it reaches the engine's
	 * upload frequency.
	 */
	private int counter = 0;

	private Handler mUIHandler; // Engine中的handler，用于和activity、service进行协调

	DriveInfoEntity driveInfoEntity;
	/**
	 * Points waiting for the next batch write; it is cleared after each write, so the next batch
	 * holds only new points.
	 */
	List<LocationPointEntity> locationPointEntityList = new ArrayList<LocationPointEntity>();

	private float averageSpeed = 0;
	private float maxSpeed = 0;
	private long driveTimes = 0;
	private long startTime = 0;
	private float driveDistances = 0;

	/**
	 * Uses the shared ModeControl, database and engine singletons, so every call acts on the same
	 * scoring state.
	 */
	private TripManager(Context context) {
		mDBCore = DBCore.getInstance(context);

		mModeControl = ModeControl.getInstance(context);

		mSTMEngine = STMEngine.getInstance();
		mUIHandler = mSTMEngine.getUIHandler();
	}

	/**
	 * 清除行程信息
	 */
	private void clearDriveInfo() {
		mSTMTrip = null;
	}

	/**
	 * 获取TripManager实例句柄
	 * @param context
	 */
	public static TripManager getInstance(Context context) {
		if (null == instance)
			instance = new TripManager(context);
		return instance;
	}

	/**
	 * 初始化导航信息
	 */
	private void initDriveInfo(Location location, TripTrack mTripTrack) {
		// Location speed is in metres per second and multiplying by 3.6 gives km/h; for example,
		// 10 m/s becomes 36.
		averageSpeed = location.getSpeed() * 3.6f;
		maxSpeed = location.getSpeed() * 3.6f;
		startTime = System.currentTimeMillis();
		// This is about 0 here, since startTime was just set.
		driveTimes = System.currentTimeMillis() - startTime;
		driveDistances = 0;

		STMLocation stmLocation = new STMLocation();
		stmLocation.setAccuracy(location.getAccuracy());
		stmLocation.setAltitude(location.getAltitude());
		stmLocation.setLatitude(location.getLatitude());
		stmLocation.setLongitude(location.getLongitude());
		stmLocation.setSpeed(location.getSpeed());
		stmLocation.setTime(mTripTrack.getTime());

		STMLocationAnalysis stmLocationAnalysis = new STMLocationAnalysis();
		stmLocationAnalysis.setSafeType(0);
		stmLocation.setSTMLocationAnalysis(stmLocationAnalysis);
		// Seeds the current location so the first setDriveInfoForUI call can measure distance from
		// the trip's first fix.
		mSTMTrip.setCurrSTMLocation(stmLocation);
		mSTMTrip.setMaxSpeed(maxSpeed);
	}

	/**
	 * 存储行程主信息到DB
	 * @param location        当前位置信息
	 * @param mTripTrack	  当前GPS信息
	 */
	private void saveDriveInfoToDB(Location location, TripTrack mTripTrack) {
		// Only updates the reused entity in memory. It goes to saveDriveData together with the
		// buffered points in running's batch step and in stopTrip.
		driveInfoEntity.setAverageSpeed(mSTMTrip.getAverageSpeed());
		driveInfoEntity.setDriveDistances(mSTMTrip.getTripDistance());
		driveInfoEntity.setDriveId(mSTMTrip.getTripId());
		driveInfoEntity.setDriveTimes(mSTMTrip.getTripTime());

		driveInfoEntity.setEconomyScore((float) mModeControl.ECOScore); //经济环保评分
		driveInfoEntity.setMaxSpeed(mSTMTrip.getMaxSpeed());
		driveInfoEntity.setSafeScore((float) mModeControl.SafeScore);  //安全性评分
		driveInfoEntity.setSmoothScore((float) mModeControl.OperateScore); //舒适性评分
		// 设置环保和专注度评分
		driveInfoEntity.setEnvironmentScore((float) mModeControl.EnvironmentScore);
		driveInfoEntity.setFocusScore((float) mModeControl.FocusScore);
		driveInfoEntity.setTotalScore(mModeControl.TotalScore);

		driveInfoEntity.setUserId(STMEngine.getInstance().getUserId());
		driveInfoEntity.setUploadStatus(0);
		// Validity comes from the native track filter's latest result, so it can change as the
		// trip grows.
		driveInfoEntity.setValid(mModeControl.isTripValid);
	}

	/**
	 * 存储行程的每个GPS的信息
	 */
	private void saveGpsPointInfo(Location location, Location modifyLocation,
			TripTrack mTripTrack) {
		LocationPointEntity locationPointEntity = new LocationPointEntity();
		locationPointEntity.setDriveInfoEntityId(dbId);//行程id
		locationPointEntity.setAccuracy(location.getAccuracy());
		locationPointEntity.setAltitude(location.getAltitude());
		locationPointEntity.setBearing(location.getBearing());
		locationPointEntity.setLatitude(location.getLatitude());
		locationPointEntity.setLongitude(location.getLongitude());
		locationPointEntity.setSpeed((float) (location.getSpeed() * 3.6));
		locationPointEntity.setAcceleration(mModeControl.acc);//加速度
		locationPointEntity.setTime(mTripTrack.getTime()); //时间

		locationPointEntity.setSafeType(mModeControl.pointSafeType); //安全行为
        //一个点的不良操作行为
		locationPointEntity.setOperationType(mModeControl.operationType);
		locationPointEntity.setUploadStatus(0);

		locationPointEntity.setCorrectLongitude(modifyLocation.getLongitude());
		locationPointEntity.setCorrectLatitude(modifyLocation.getLatitude());
		locationPointEntity.setCorrectSpeed((float) (modifyLocation
				.getSpeed() * 3.6));
		locationPointEntity.setCorrectBearing(modifyLocation.getBearing());

		locationPointEntityList.add(locationPointEntity);
	}

	/**
	 *  设置当前行程信息
	 */
	private void setDriveInfoForUI(Location mLocation, TripTrack mTripTrack) {
		// Distance from the previous current location to this fix. The current location is
		// replaced later in this method, so each call covers one step.
		double locationDistance = GPSHelper.GetDistance(
				mSTMTrip.getCurrSTMLocation().getLatitude(), mSTMTrip
						.getCurrSTMLocation().getLongitude(), mLocation
						.getLatitude(), mLocation.getLongitude());//当前GPS与上一个点GPS的距离
		driveDistances += locationDistance;

		driveTimes = (System.currentTimeMillis() - startTime) / 1000;

		// Gives distance per hour in the unit GPSHelper.GetDistance returns, since driveTimes is
		// in seconds; for example, 0.5 over 60 s gives 30.
		averageSpeed = 3600 * driveDistances / driveTimes;

		float maxSpeed_temp = mLocation.getSpeed() * 3.6f;
		if (mSTMTrip.getMaxSpeed() < maxSpeed_temp) {
			maxSpeed = maxSpeed_temp;
		} else {
			maxSpeed = mSTMTrip.getMaxSpeed();
		}

		//STMTrip对象的设置（分别用于实时显示或统计）
		mSTMTrip.setAverageSpeed(mModeControl.averageSpeed);
		mSTMTrip.setDbId(dbId);
		mSTMTrip.setTripDistance(mModeControl.totalDistance);
		mSTMTrip.setTripId(tripId);
		mSTMTrip.setTripTime(driveTimes);
		mSTMTrip.setMaxSpeed(mModeControl.maxSpeed);
		mSTMTrip.setCurrECO(mModeControl.RealTimeECO);

		STMLocation stmLocation = new STMLocation();
		stmLocation.setAccuracy(mLocation.getAccuracy()); //精度
		stmLocation.setAltitude(mLocation.getAltitude()); //海拔
		stmLocation.setLatitude(mLocation.getLatitude());
		stmLocation.setLongitude(mLocation.getLongitude());
		stmLocation.setBearing(mLocation.getBearing()); //角度
		stmLocation.setSpeed(mLocation.getSpeed() * 3.6f); //速度
		stmLocation.setTime(mTripTrack.getTime());

		STMLocationAnalysis stmLocationAnalysis = new STMLocationAnalysis();
		stmLocationAnalysis.setSafeType(mModeControl.pointSafeType); //安全行为
		stmLocationAnalysis.setOperationType(mModeControl.operationType); //不良操作行为
		stmLocationAnalysis.setAcceleration((float) mModeControl.acc);  //加速度

		stmLocation.setSTMLocationAnalysis(stmLocationAnalysis);
		// Becomes the reference point for the next call's distance step.
		mSTMTrip.setCurrSTMLocation(stmLocation); //当前位置信息

		mSTMTrip.setEconomyScore(mModeControl.ECOScore); //经济环保评分
		mSTMTrip.setSafeScore(mModeControl.SafeScore);
		mSTMTrip.setSmoothScore(mModeControl.OperateScore);
		mSTMTrip.setFocusScore(mModeControl.FocusScore);
		mSTMTrip.setRoadScore(mModeControl.EnvironmentScore);
		mSTMTrip.setTotalScore(mModeControl.TotalScore);

		//安全驾驶行为统计
		mSTMTrip.setHardAccelerationNum(mModeControl.mHardAccelerationNum);
		mSTMTrip.setAggressiveBreakingNum(mModeControl.mAggressiveBreakingNum);
		mSTMTrip.setHighSpeedTurningNum(mModeControl.mHighSpeedTurningNum);
		mSTMTrip.setHardingTurningNum(mModeControl.mHardingTurningNum);
		mSTMTrip.setGreatTurningNum(mModeControl.mGreatTurningNum);
		mSTMTrip.setSmoothStartupNum(mModeControl.mSmoothStartupNum);
		mSTMTrip.setSmoothParkingNum(mModeControl.mSmoothParkingNum);
		mSTMTrip.setOperationNum(mModeControl.mOperationNum);

		mSTMTrip.setLocationStatus(0);  // 定位状态标识
		mSTMTrip.setValid(mModeControl.isTripValid);

	}

	/**
	 * Starts a trip on the first call; repeated calls while a trip runs do nothing, and the result
	 * is true either way.
	 */
	@Override
	public boolean drive(TripTrack mTripTrack, Location mLocation) {
		Log.i(TAG, "drive");
		if (!isTripRunning) { // 行程未运行
			startTrip(mTripTrack, mLocation);
		}
		return true;
	}

	public String getTripId() {
		return tripId;
	}

	/**
	 * 行程是否运行标志
	 * @return true /false
	 */
	public boolean isTripRun() {
		return isTripRunning;
	}

	/**
	 * Does nothing until drive has started a trip. A null mLocation marks a location error but
	 * still sends an update. Only points with a location that ModeControl did not skip as
	 * stationary are stored.
	 */
	@Override
	public void running(TripTrack mTripTrack, Location mLocation,
			Location modifyLocation) {
		Log.i(TAG, "running");
		if (isTripRunning) { // 行程运行
			if (mTripTrack != null) {  //GPS检测有效
				if (mLocation != null) {  //GPS校验有效
					
					// 为了实时显示，STMTrip设定值，模型评分
					mModeControl.runMode(mLocation, mTripTrack);
					setDriveInfoForUI(mLocation, mTripTrack);
				}

				else {
					// LocationError 状态
					mSTMTrip.setLocationStatus(1);
				}

				// 每次都发送 结果 到UI 控制端
				sendMessageToUIHandler(mSTMTrip, 2);
				// 保存相关数据到DB
				if (mLocation != null && mModeControl.modelFlag) {
					counter++;
					// With an upload frequency of 5, for example, an upload starts on the 5th,
					// 10th and 15th stored point.
					if (counter == STMEngine.getInstance()
							.getUploadFrequency()) {
						DriveDataUpload.getInstance().start();
						counter = 0;
					}
					pointCounter++;
					// 存储每个点信息
					saveGpsPointInfo(modifyLocation, mLocation, mTripTrack);
					// 存储主类信息
					saveDriveInfoToDB(mLocation, mTripTrack);
					// Writes after points 10, 20 and so on; points 21 to 25, for example, stay
					// buffered until the next batch or stopTrip.
					if (pointCounter % 10 == 0) {
						mDBCore.saveDriveData(driveInfoEntity,
								locationPointEntityList, null, null);
						locationPointEntityList.clear();
					}
				}
			}
		}
	}

	/**
	 * 通过handle来协调engine和主控activity
	 * @param mSTMTrip object
	 * @param result int
	 */
	public void sendMessageToUIHandler(STMTrip mSTMTrip, int result) {
		// Obtaining the message from the handler makes that handler its target; a null trip leaves
		// obj unset.
		Message message = Message.obtain(mUIHandler);
		message.what = result;
		if (mSTMTrip != null)
			message.obj = mSTMTrip;
		// Removing queued messages with the same code keeps only the newest message of that code
		// pending.
		mUIHandler.removeMessages(result);
		mUIHandler.sendMessage(message);
		Log.i(TAG, "sendMessageToUIHandler");
	}

	public void setDrivingListener(STMOnTripListener mSTMOnTripListener) {
		this.mSTMOnTripListener = mSTMOnTripListener;
	}

	/**
	 * 启动行程相关的模块
	 */
	public void startTrip(TripTrack mTripTrack, Location location) {
		// A new hex ObjectId names each trip and is stored on both the database entity and the
		// STMTrip.
		tripId = ObjectId.get().toHexString();
		Log.i(TAG, "tripId=" + tripId);
		isTripRunning = true;
		pointCounter = 0;
		counter = 0;
		// ModeControl must be reset before the first running call, since runMode measures against
		// the track stored here.
		mModeControl.initMode(location,mTripTrack);

		driveInfoEntity = new DriveInfoEntity();
		driveInfoEntity.setDriveId(tripId);
		driveInfoEntity.setUserId(STMEngine.getInstance().getUserId());
		// The entity is saved once now to obtain dbId, which every point of this trip then
		// references.
		dbId = mDBCore.saveDriveInfoEntity(driveInfoEntity);

		mSTMTrip = new STMTrip();
		mSTMTrip.initSafeTypeNum();
		initDriveInfo(location, mTripTrack);

		sendMessageToUIHandler(mSTMTrip, 1);
	}

	@Override
	// 停止行程和相关打分模块
	public boolean stop() {
		Log.i(TAG, "stop");
		if (isTripRunning) {// 当前行程运行
			stopTrip();
		}
		return true;
	}

	/**
	 * 停止行程和数据库保存
	 */
	public void stopTrip() {
		Log.i(TAG, "stopTrip");
		isTripRunning = false;
		tripId = null;
		pointCounter = 0;
		// Buffered points are written before the trip object is cleared, so points left over after
		// the last batch of ten still reach the database.
		if (locationPointEntityList.size() > 0) {
			mDBCore.saveDriveData(driveInfoEntity, locationPointEntityList,
					null, null);
			locationPointEntityList.clear();
		}

		// Sent before clearDriveInfo sets mSTMTrip to null, so the UI receives the final trip
		// state with message 3.
		sendMessageToUIHandler(mSTMTrip, 3);
		clearDriveInfo();
		// 行程结束后，停止模型
		mModeControl.stopMode();
		// 行程结束上传一次数据
		DriveDataUpload.getInstance().start();
	}

}
