/*
 * Scores a trip point by point. initMode resets every counter and score, starts the native models
 * and starts touch detection. runMode is then called once per GPS fix: it derives speed,
 * acceleration and bearing against the previous fix, passes them with a snapshot of recent sensor
 * samples to the native analysis, and copies the returned behaviour type, scores and trip totals
 * into public fields. stopMode shuts the models and touch listener down. The public fields are
 * shared state read by a caller after each runMode, and their scores describe the latest point
 * that passed the stationary check.
 */
package com.zennoro.sdk.drive;

import android.content.Context;
import android.location.Location;

import com.zennoro.jni.GPSInfo;
import com.zennoro.jni.ModelAnalyseResult;
import com.zennoro.jni.NDkInterface;
import com.zennoro.jni.TripData;
import com.zennoro.jni.TripTrack;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.util.ConsoleLog;
import com.zennoro.sdk.util.GPSHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ModeControl {
	private static ModeControl instance = null;
	@SuppressWarnings("unused")
	private Location lastLocation;
	/**
	 * Previous fix that acceleration, distance and time span are measured against; initMode must
	 * set it before the first runMode call, and runMode replaces it only when a point passes the
	 * stationary check.
	 */
	private TripTrack lastTripTrack;
	private double speed = 0;
	public double acc = 0;
	private float bearing = 0;
	private double distance = 0;
	private double timespan = 0;
	private long startTime = 0;

	/**
	 * Set to false when runMode skips a point because both this fix and the previous one report
	 * zero speed; a caller can use it to ignore that point.
	 */
	public boolean modelFlag = true;
	private Context context;

	// 安全驾驶次数
	public int mHardAccelerationNum = 0;
	public int mAggressiveBreakingNum = 0;
	public int mHighSpeedTurningNum = 0;
	public int mHardingTurningNum = 0;
	public int mGreatTurningNum = 0;
	public int mSmoothStartupNum = 0;
	public int mNonSmoothStartupNum = 0;
	public int mSmoothParkingNum = 0;
	public int mNonSmoothParkingNum = 0;
	// 操作行为
	public int mOperationNum = 0;

	// 行程信息
	public float totalDistance = 0;
	public float totalTime = 0;
	public float averageSpeed = 0;
	public float maxSpeed = 0;

	/**
	 * Bit value for the behaviour detected at the latest point: 1, 2, 4, 8, 16, 32 or 64, or 0
	 * when none was detected.
	 */
	public int pointSafeType = 0; // 一个点的安全驾驶行为类型

	public int operationType = 0;// 一个点的不良操作行为

	// 实时评分
	private float TravelTime = 0;
	private float RrdFrq = 1;

	// 安全、经济、平稳、环境、专注度评分
	public int ECOScore = 0;
	public float RealTimeECO = 0;
	public int OperateScore = 0;
	public int SafeScore = 0;
	public float TotalScore = 0;

	public int SteerStyleScore = 0;
	public int FocusScore = 0;
	public int EnvironmentScore = 0;

	// 判断行程是否有效
	public int isTripValid = 0;

	private float curve = 0;

	private TouchPhoneAlarm mTouchPhoneAlarm;

	private ModeControl(Context context) {
		this.context = context;
		mTouchPhoneAlarm = new TouchPhoneAlarm(context);
	}

	/**
	 * Returns 0 when GPSHelper cannot parse the two track times, so a bad timestamp gives no
	 * acceleration instead of an exception.
	 */
	private double calculateAcceleration(TripTrack lastTripTrack,
			TripTrack mTripTrack) {
		double acceleration = 0;
		try {
			acceleration = GPSHelper.GetAcceleration(lastTripTrack.getSpeed(),
					mTripTrack.getSpeed(), lastTripTrack.getTime(),
					mTripTrack.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return acceleration;
	}

	/**
	 * Same fallback as calculateAcceleration: an unparsable time gives a span of 0.
	 */
	private double calculateTimeSpan(TripTrack lastTripTrack,
			TripTrack mTripTrack) {
		double timeSpan = 0;
		try {
			timeSpan = GPSHelper.GetTimeSpan(lastTripTrack.getTime(),
					mTripTrack.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeSpan;
	}

	/**
	 * 获取ModeControl实例句柄
	 * @param context
	 */
	public static ModeControl getInstance(Context context) {
		// Creates the instance on first use; only the context from that first call is kept, and
		// later arguments are ignored.
		if (instance == null)
			instance = new ModeControl(context);
		return instance;
	}

	/**
	 * 获取综合评分
	 * @param safeScore
	 * @param ecoScore
	 * @param operateScore
	 * @param environmentScore
	 * @param focusScore
	 */
	public static float getTotalScore(float safeScore, float ecoScore,
			float operateScore, float environmentScore, float focusScore) {
		// The weights 0.45, 0.1, 0.1, 0.05 and 0.3 sum to 1, so the result stays on the scale of
		// the inputs. For example, safe 90, eco 70, operate 60, environment 50 and focus 80 give
		// 40.5 + 7 + 6 + 2.5 + 24 = 80.
		return 0.45f * safeScore + 0.1f * ecoScore + 0.1f * operateScore
				+ 0.05f * environmentScore + 0.3f * focusScore;
	}

	/**
	 * 初始化安全驾驶次数
	 */
	private void initSafeTypeNum() {
		mHardAccelerationNum = 0;
		mAggressiveBreakingNum = 0;
		mHighSpeedTurningNum = 0;
		mHardingTurningNum = 0;
		mGreatTurningNum = 0;
		mSmoothStartupNum = 0;
		mNonSmoothStartupNum = 0;
		mSmoothParkingNum = 0;
		mNonSmoothParkingNum = 0;
		mOperationNum = 0;
	}

	/**
	 * 初始化行程信息
	 */
	private void initTripInfo() {
		totalDistance = 0;
		totalTime = 0;
		averageSpeed = 0;
		maxSpeed = 0;
	}

	/**
	 * 初始化驾驶模式
	 * @param curLocation 当前位置信息
	 * @param curTrack    当前GPS信息
	 */
	public void initMode(Location curLocation, TripTrack curTrack) {
		ConsoleLog.v("model===", "initMode");
		lastTripTrack = curTrack;
		lastLocation = curLocation;
		initSafeTypeNum();
		initTripInfo();
		TravelTime = 0;
		pointSafeType = 0;
		operationType = 0;// 没有不良行为
		ECOScore = 0;
		RealTimeECO = 0;
		OperateScore = 0;
		SafeScore = 0;
		SteerStyleScore = 0;
		FocusScore = 0;
		EnvironmentScore = 0;

		speed = curTrack.getSpeed();
		acc = 0;
		bearing = curLocation.getBearing();
		distance = 0;
		startTime = System.currentTimeMillis();

		// Resets the native models and track filter so that getModelAnalyseResult and
		// TrackFilterModProcess in runMode start from a fresh trip.
		mNDkInterface.InitSDKModels();
		mNDkInterface.InitTrackFilterModParam();

		//3.触屏检测
		mTouchPhoneAlarm.startTouchPhoneListener();
		// Drops touches recorded before the trip, so the first point's operationType reflects only
		// touches made during the trip.
		mTouchPhoneAlarm.clearTouchPhone();
	}

	private NDkInterface mNDkInterface = new NDkInterface();

	ModelAnalyseResult mModelAnalyseResult = new ModelAnalyseResult();

	GPSInfo mGPSInfo = new GPSInfo();

	TripData mTripData = new TripData();

	private List<SensorData> mSensorList = new ArrayList<SensorData>();

	/**
	 * 行程过程打分方法
	 * @param curLocation 当前位置信息
	 * @param curTrack    当前GPS信息
	 */
	public void runMode(Location curLocation, TripTrack curTrack) {
		ConsoleLog.v("model===", "runMode");
		speed = curTrack.getSpeed();
		// Both values are derived from lastTripTrack before it is replaced at the end of this
		// method, so they describe the step from the previous fix to this one.
		acc = calculateAcceleration(lastTripTrack, curTrack);
		bearing = curLocation.getBearing();
		distance += GPSHelper.GetDistance(lastTripTrack.getLatitude(),
				lastTripTrack.getLongitude(), curTrack.getLatitude(),
				curTrack.getLongitude());
		timespan = calculateTimeSpan(lastTripTrack, curTrack);
		TravelTime = (System.currentTimeMillis() - startTime) / 1000;
		// Reset for each point, so a point with no detected behaviour reports 0 rather than the
		// previous point's value.
		pointSafeType = 0;
		operationType = 0;

		// A stationary pair of fixes returns early without touching scores, counters or
		// lastTripTrack, so the next moving fix is measured against the last fix processed before
		// the stop.
		if (speed == 0 && lastTripTrack.getSpeed() == 0) {
			modelFlag = false;
			return;
		} else {
			modelFlag = true;
		}

		//--------------------------
		//1.触屏警报
		operationType = mTouchPhoneAlarm.touchPhoneType();
		if (operationType != 0) {
			mOperationNum += 1; //不良操作点
		}
		//--------------------

		mGPSInfo.setmLongitude((float) curLocation.getLongitude()); // 当前位置信息  经度
		mGPSInfo.setmLatitude((float) curLocation.getLatitude()); // 当前位置信息 纬度
		mGPSInfo.setmSpeed((float) speed); // 当前位置信息 速度
		mGPSInfo.setmBearing(bearing); // 当前位置信息 角度
		mGPSInfo.setmAccuracy(curLocation.getAccuracy()); // 当前位置信息 精度
		mGPSInfo.setmAcceleration((float) acc); // 当前位置信息 加速度
		mGPSInfo.setOperationType(operationType); // 当前位置信息  不良操作检测
		mGPSInfo.setmTime(curTrack.getTime() / 1000); // 当前位置信息 时间
		mTouchPhoneAlarm.clearTouchPhone();

		//3.一个点的安全驾驶行为(传感器检测)
		mSensorList = new ArrayList<SensorData>(SensorEvent.getInstance(context).getmSensorList());
		synchronized (mSensorList) {
			mModelAnalyseResult = mNDkInterface.getModelAnalyseResult(mGPSInfo, mSensorList, mModelAnalyseResult);
		}

		int behaviorType = mModelAnalyseResult.getBehaviorType();
		ConsoleLog.v("model==behaviorType", behaviorType + "");
		// Maps native behaviour codes 1 to 7 to distinct bit values; for example, code 3 gives
		// pointSafeType 4 and code 5 gives 16. Any other code leaves pointSafeType at 0 and
		// changes no counter.
		switch (behaviorType) {
		case 1:  //急加速
			mHardAccelerationNum += 1;
			pointSafeType = 1;
			break;
		case 2:  //急刹车
			mAggressiveBreakingNum += 1;
			pointSafeType = 2;
			break;
		case 3:  //高速转弯
			mHighSpeedTurningNum += 1;
			pointSafeType = 4;
			break;
		case 4:  //急转弯
			mHardingTurningNum += 1;
			pointSafeType = 8;
			break;
		case 5:  //大转弯
			mGreatTurningNum += 1;
			pointSafeType = 16;
			break;
		case 6:  //平稳起步
			mSmoothStartupNum += 1;
			pointSafeType = 32;
			break;
		case 7:  //平稳停车
			mSmoothParkingNum += 1;
			pointSafeType = 64;
			break;
		default:
			break;
		}

		//----------------------------
		//4.轨迹预处理的接口调用,行程是否有效的判断
		//最短行程里程单位:千米
		isTripValid = mNDkInterface.TrackFilterModProcess(mGPSInfo,
				STMEngine.getInstance().getMinTripDistance() / 1000.0f);
		ConsoleLog.v("model==isTripValid", isTripValid + "");
		//--------------------------------

		//5.综合安全驾驶指数(安全性)
		SteerStyleScore = mModelAnalyseResult.getStyleGoal();
		SafeScore = SteerStyleScore;
		ConsoleLog.v("model==SteerStyleScore", SteerStyleScore + "");

		//6.综合经济环保指数（实时的）
		RealTimeECO = mModelAnalyseResult.getRealTimeECO();
		ConsoleLog.v("model==RealTimeECO", RealTimeECO + "");

		//7.综合经济环保指数（综合的）
		ECOScore = mModelAnalyseResult.getEcoGoal();
		ConsoleLog.v("model==ECOScore", ECOScore + "");

		//8.综合速度平稳度指数(舒适性)
		OperateScore = mModelAnalyseResult.getSmoothGoal();
		ConsoleLog.v("model==OperateScore", OperateScore + "");

		//9.综合道路环境指数
		EnvironmentScore = mModelAnalyseResult.getRoadGoal();
		ConsoleLog.v("model==EnvironmentScore", EnvironmentScore + "");

		//10.专注度指数
		FocusScore = mModelAnalyseResult.getFocusGoal();
		ConsoleLog.v("model==FocusScore", FocusScore + "");

		//11.综合检测分数
		TotalScore = getTotalScore(SafeScore, ECOScore, OperateScore,
				EnvironmentScore, FocusScore);
		ConsoleLog.v("model==TotalScore", TotalScore + "");

		//12.行程信息
		totalDistance = mModelAnalyseResult.getTotalDistance();
		totalTime = mModelAnalyseResult.getTotalTime();
		averageSpeed = mModelAnalyseResult.getAverageSpeed();
		maxSpeed = mModelAnalyseResult.getMaxSpeed();

		// Updated last, so the next call measures its step from this fix.
		lastLocation = curLocation;
		lastTripTrack = curTrack;
	}

	/**
	 * 行程过程打分停止
	 */
	public void stopMode() {
		// Releases the native models and the touch listener; initMode must run again before
		// runMode is used for another trip.
		mNDkInterface.ExitSDKModels();
		mTouchPhoneAlarm.stopTouchPhoneListener();
	}
}
