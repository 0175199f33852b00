package com.zennoro.sdk;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.LocationPointEntity;

import java.io.Serializable;

/**
 * 行程数值相关的信息
 */
public class STMTrip implements Serializable {
	/**
	 * Fixed so that instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = -6352578754667723087L;
	
	/**
	 * Values stored through setValid. isValid is true only for VALID (0); the initial -1 counts as
	 * not valid.
	 */
	public static final int INVALID_SHORT_DISTANCE = 0x01;
	public static final int INVALID_LOW_SPEED = 0x02;
	public static final int INVALID_SHIFT = 0x03;
	public static final int VALID = 0x00;

	/**
	 * 不好的
	 */
	public static final int LOCATION_STATUS_BAD = 1;
	
	/**
	 * 好的
	 */
	public static final int LOCATION_STATUS_GOOD = 0;
	/**
	 * NUM_NOT_INIT (-1) marks a counter that has not been loaded, so its getter reads it from the
	 * DB once and caches it. NUM_INIT (0) is a real zero and makes getters skip the DB.
	 */
	private static final int NUM_NOT_INIT = -1;
	private static final int NUM_INIT = 0;
	private String mTripId;
	private long mDbId;
	private long mTripTime;	//单位：秒
	private float mTripDistance;	//单位：千米
	private float mAverageSpeed;	//单位：千米/小时
	private float mMaxSpeed;	//单位：千米/小时
	/**
	 * 行程路线起始位置
	 */
	private String mStartLocationPointName;
	/**
	 * 行程路线结束位置
	 */
	private String mEndLocationPointName;
	/**
	 * 当前ECO转速
	 */
	private float mCurrECO;
	private STMLocation mCurrLocationPoint;
	/**
	 * 总评分
	 */
	private float mTotalScore;
	/**
	 * 安全驾驶评分
	 */
	private float mSafeScore;
	/**
	 * 经济驾驶评分
	 */
	private float mEconomyScore;
	/**
	 * 平稳驾驶评分
	 */
	private float mSmoothScore;
	/**
	 * 道路属性评分
	 */
	private float mRoadScore;
	/**
	 * 专注度评分
	 */
	private float mFocusScore;
	
	/**
	 * 急加速次数
	 */
	private int mHardAccelerationNum = NUM_NOT_INIT;
	/**
	 * 急刹车次数
	 */
	private int mAggressiveBreakingNum = NUM_NOT_INIT;
	/**
	 * 高速转弯次数
	 */
	private int mHighSpeedTurningNum = NUM_NOT_INIT;
	/**
	 * 猛打弯次数
	 */
	private int mHardingTurningNum = NUM_NOT_INIT;
	/**
	 * 急转弯次数
	 */
	private int mGreatTurningNum = NUM_NOT_INIT;
	/**
	 * 平稳起步次数
	 */
	private int mSmoothStartupNum = NUM_NOT_INIT;
	/**
	 * 平稳停车次数
	 */
	private int mSmoothParkingNum = NUM_NOT_INIT;
	/**
	 * 离合、刹车操作
	 */
	private int mOperationNum = NUM_NOT_INIT;
	
	/**
	 * 当前GPS信号状态, GOOD或者BAD
	 */
	private int mLocationStatus = LOCATION_STATUS_BAD;
	
	/**
	 * Cached after the first start-point query. The end point is never cached this way.
	 */
	private LocationPointEntity mStartLocationPointEntity = null;
	
    /**
     * 处理中的终点
     */
	private STMLocation mTmpEndLocationPoint = null;
	
	/**
	 * 是否合法行程
	 */
	private int mIsValid = NUM_NOT_INIT;
	
	private DBCore mDBCore = null;
	
	/**
	 * The DB handle is fetched on first use and reused.
	 */
	private DBCore getDBCore(){
		if (mDBCore == null){
			mDBCore = DBCore.getInstance(STMEngine.getInstance().getContext());
		}
		
		return mDBCore;
	}
	
	/**
	 * The start point is loaded once per object. The end point is queried by mDbId on every call.
	 * Returns null when the DB or the entity is missing.
	 */
	private STMLocation getLocationPointById(boolean isStartLocation){
		DBCore dbCore = DBCore.getInstance(STMEngine.getInstance().getContext());
		if (dbCore != null){
			LocationPointEntity locationPointEntity = null;
			if (isStartLocation){
				if (mStartLocationPointEntity != null){
					locationPointEntity = mStartLocationPointEntity;
				}
				else {
					locationPointEntity = dbCore.getStartLocationPointEntity(mDbId);
					mStartLocationPointEntity = locationPointEntity;
				}
			}
			else {
				locationPointEntity = dbCore.getEndLocationPointEntity(mDbId);
			}
			
			if (locationPointEntity != null){
				return locationPointEntity.toSTMLocation();
			}
		}
		
		return null;
	}


	/**
	 * 获取急刹车次数
	 *
	 * @return 急刹车次数
	 */
	public int getAggressiveBreakingNum() {
		// Each counter reads a distinct type value: 1 hard acceleration, 2 braking, 4 high-speed
		// turning, 8 hard turning, 16 great turning, 32 smooth startup, 64 smooth parking. After
		// the first read the value is cached, so later DB changes are not seen unless a setter
		// resets it.
		if (mAggressiveBreakingNum == NUM_NOT_INIT){
			mAggressiveBreakingNum = getDBCore().getDriveSafeNumByType(mTripId, 2);
		}
		
		return mAggressiveBreakingNum;
	}

	/**
	 * 获取平均时速
	 *
	 * @return 平均时速，单位：千米/小时
	 */
	public float getAverageSpeed() {
		return mAverageSpeed;
	}

	/**
	 * 获取当前ECO转速
	 *
	 * @return 当前ECO转速
	 */
	public float getCurrECO() {
		return mCurrECO;
	}

	/**
	 * 获取当前STM位置
	 *
	 * @return 获取当前STM位置
	 */
	public STMLocation getCurrSTMLocation() {
		return mCurrLocationPoint;
	}

	/**
	 * 获取数据库Id
	 *
	 * @return 数据库Id
	 */
	public long getDbId() {
		return mDbId;
	}

	/**
	 * 获取经济驾驶评分
	 *
	 * @return 经济驾驶评分
	 */
	public float getEconomyScore() {
		return mEconomyScore;
	}

	/**
	 * 返回行程的结束点。
	 *
	 * @return 行程的结束位置
	 */
	public STMLocation getEndSTMLocation() {
		// Also refreshes the end point that isFinished compares against.
		mTmpEndLocationPoint = getLocationPointById(false);
		return mTmpEndLocationPoint;
	}

	/**
	 * 获取行程结束位置名称，
	 *
	 * @return 行程结束位置名称
	 */
	public String getEndSTMLocationName() {
		return mEndLocationPointName;
	}

	/**
	 * 获取专注度评分
	 *
	 * @return 专注度评分
	 */
	public float getFocusScore() {
		return mFocusScore;
	}

	/**
	 * 获取急转弯次数
	 *
	 * @return 急转弯次数
	 */
	public int getGreatTurningNum() {
		if (mGreatTurningNum == NUM_NOT_INIT){
			mGreatTurningNum = getDBCore().getDriveSafeNumByType(mTripId, 16);
		}
		
		return mGreatTurningNum;
	}

	/**
	 * 获取急加速次数
	 *
	 * @return 急加速次数
	 */
	public int getHardAccelerationNum() {
		if (mHardAccelerationNum == NUM_NOT_INIT){
			mHardAccelerationNum = getDBCore().getDriveSafeNumByType(mTripId, 1);
		}
		
		return mHardAccelerationNum;
	}

	/**
	 * 获取猛打弯次数
	 *
	 * @return 猛打弯次数
	 */
	public int getHardingTurningNum() {
		if (mHardingTurningNum == NUM_NOT_INIT){
			mHardingTurningNum = getDBCore().getDriveSafeNumByType(mTripId, 8);
		}
		
		return mHardingTurningNum;
	}

	/**
	 * 获取高速转弯次数
	 *
	 * @return 高速转弯次数
	 */
	public int getHighSpeedTurningNum() {
		if (mHighSpeedTurningNum == NUM_NOT_INIT){
			mHighSpeedTurningNum = getDBCore().getDriveSafeNumByType(mTripId, 4);
		}
		
		return mHighSpeedTurningNum;
	}

	/**
	 * 获取用户轨迹（GPS位置信息）
	 * 
	 * @param listener 监听器
	 */
	public void getLocationList(STMOnResultListListener<STMLocation> listener) {
		STMLocationManager locationManager = new STMLocationManager(mTripId);
		locationManager.getLocationList(listener);
	}

	/**
	 * 获取GPS信号状态。GOOD或者BAD。
	 * @return GPS信号状态。GOOD或者BAD
	 */
	public int getLocationStatus() {
		return mLocationStatus;
	}

	/**
	 * 获取最高速度
	 *
	 * @return 最高速度，单位：千米/小时
	 */
	public float getMaxSpeed() {
		return mMaxSpeed;
	}

	/**
	 * 获取离合刹车操作次数
	 *
	 * @return 离合刹车操作次数
	 */
	public int getOperationNum() {
		if (mOperationNum == NUM_NOT_INIT){
			// Operations are counted by a separate DB query, using type 1 within that table.
			mOperationNum = getDBCore().getDriveOperationNumByType(mTripId, 1);
		}
		
		return mOperationNum;
	}

	/**
	 * 获取道路评分
	 *
	 * @return 道路评分
	 */
	public float getRoadScore() {
		return mRoadScore;
	}

	/**
	 * 获取安全驾驶评分
	 *
	 * @return 安全驾驶评分
	 */
	public float getSafeScore() {
		return mSafeScore;
	}

	/**
	 * 获取平稳停车次数
	 *
	 * @return 平稳停车次数
	 */
	public int getSmoothParkingNum() {
		if (mSmoothParkingNum == NUM_NOT_INIT){
			mSmoothParkingNum = getDBCore().getDriveSafeNumByType(mTripId, 64);
		}
		
		return mSmoothParkingNum;
	}

	/**
	 * 获取平稳驾驶评分
	 *
	 * @return 平稳驾驶评分
	 */
	public float getSmoothScore() {
		return mSmoothScore;
	}

	/**
	 * 获取平稳起步次数
	 *
	 * @return 平稳起步次数
	 */
	public int getSmoothStartupNum() {
		if (mSmoothStartupNum == NUM_NOT_INIT){
			mSmoothStartupNum = getDBCore().getDriveSafeNumByType(mTripId, 32);
		}
		
		return mSmoothStartupNum;
	}

	/**
	 * 返回行程的起始点。
	 *
	 * @return 行程的起始位置
	 */
	public STMLocation getStartSTMLocation() {
		return getLocationPointById(true);
	}

	/**
	 * 获取行程起始位置名称
	 *
	 * @return 行程起始位置名称
	 */
	public String getStartSTMLocationName() {
		return mStartLocationPointName;
	}

	/**
	 * 获取总评分
	 *
	 * @return 总评分
	 */
	public float getTotalScore() {
		return mTotalScore;
	}

	/**
	 * 获取行程里程
	 *
	 * @return 行程里程。单位：千米
	 */
	public float getTripDistance() {
		return mTripDistance;
	}

	/**
	 * 获取行程Id
	 *
	 * @return 行程Id
	 */
	public String getTripId() {
		return mTripId;
	}
	
	/**
	 * 获取行程时长
	 * 
	 * @return 行程时长 单位：秒
	 */
	public long getTripTime() {
		return mTripTime;
	}

	/**
	 * 初始化安全操作的次数为0，并把GPS状态和有效性置为GOOD和VALID
	 */
	public void initSafeTypeNum() {
		setHardAccelerationNum(NUM_INIT);
		setAggressiveBreakingNum(NUM_INIT);
		setHighSpeedTurningNum(NUM_INIT);
		setHardingTurningNum(NUM_INIT);
		setGreatTurningNum(NUM_INIT);
		setSmoothStartupNum(NUM_INIT);
		setSmoothParkingNum(NUM_INIT);
		setOperationNum(NUM_INIT);
		setLocationStatus(0);
		
		setValid(0);
	}

	/**
	 * 校验是结束
	 * @return 完成
	 */
	public boolean isFinished() {
		if (mTmpEndLocationPoint != null){
			// 超过5分钟没更新
			if (System.currentTimeMillis() - mTmpEndLocationPoint.getTime() > 5 * 60 * 1000){
				mTmpEndLocationPoint = getEndSTMLocation();
				if (mTmpEndLocationPoint == null || System.currentTimeMillis() - mTmpEndLocationPoint.getTime() > 5 * 60 * 1000){
					return true;
				}
			}
		}
		else {
			mTmpEndLocationPoint = getEndSTMLocation();
			if (mTmpEndLocationPoint == null || System.currentTimeMillis() - mTmpEndLocationPoint.getTime() > 5 * 60 * 1000){
				return true;
			}
			
		}
		
		return false;
	}

	/**
	 * 是否有效行程。
	 * @return 有效行程。
	 */
	public boolean isValid() {
		return mIsValid == VALID;
	}

	/**
	 * 设置急刹车次数
	 *
	 * @param aggressiveBreakingNum 急刹车次数
	 */
	public void setAggressiveBreakingNum(int aggressiveBreakingNum) {
		mAggressiveBreakingNum = aggressiveBreakingNum;
	}

	/**
	 * 设置平均时速
	 *
	 * @param averageSpeed 单位：千米/小时
	 * */
	public void setAverageSpeed(float averageSpeed) {
		mAverageSpeed = averageSpeed;
	}

	/**
	 * 设置当前ECO转速
	 *
	 * @param currECO 当前ECO转速
	 */
	public void setCurrECO(float currECO) {
		mCurrECO = currECO;
	}

	/**
	 * 设置当前STM坐标
	 *
	 * @param currLocationPoint 当前STM坐标
	 * */
	public void setCurrSTMLocation(STMLocation currLocationPoint) {
		mCurrLocationPoint = currLocationPoint;
	}

	/**
	 * 设置数据库Id
	 *
	 * @param dbId DB行程Id
	 */
	public void setDbId(long dbId) {
		mDbId = dbId;
	}

	/**
	 * 设置经济驾驶评分
	 *
	 * @param economyScore 经济驾驶评分
	 */
	public void setEconomyScore(float economyScore) {
		mEconomyScore = economyScore;
	}

	/**
	 * 设置行程结束位置名称。
	 *
	 * @param endLocationPointName 行程结束位置名称
	 */
	public void setEndSTMLocationName(String endLocationPointName) {
		mEndLocationPointName = endLocationPointName;
	}

	/**
	 * 设置专注度评分
	 *
	 * @param focusScore 专注度评分
	 */
	public void setFocusScore(float focusScore) {
		mFocusScore = focusScore;
	}

	/**
	 * 设置急转弯次数
	 *
	 * @param greatTurningNum 急转弯次数
	 */
	public void setGreatTurningNum(int greatTurningNum) {
		mGreatTurningNum = greatTurningNum;
	}

	/**
	 * 设置急加速次数
	 *
	 * @param hardAccelerationNum 急加速次数
	 */
	public void setHardAccelerationNum(int hardAccelerationNum) {
		mHardAccelerationNum = hardAccelerationNum;
	}

	/**
	 * 设置猛打弯次数
	 *
	 * @param hardingTurningNum 猛打弯次数
	 */
	public void setHardingTurningNum(int hardingTurningNum) {
		mHardingTurningNum = hardingTurningNum;
	}

	/**
	 * 设置高速转弯次数
	 *
	 * @param highSpeedTurningNum 高速转弯次数
	 */
	public void setHighSpeedTurningNum(int highSpeedTurningNum) {
		mHighSpeedTurningNum = highSpeedTurningNum;
	}

	/**
	 * 设置GPS信号状态。GOOD或者BAD
	 * @param locationStatus GPS信号状态。GOOD或者BAD
	 */
	public void setLocationStatus(int locationStatus) {
		mLocationStatus = locationStatus;
	}

	/**
	 * 设置最高速度
	 *
	 * @param maxSpeed 最高速度，单位：千米/小时
	 */
	public void setMaxSpeed(float maxSpeed) {
		mMaxSpeed = maxSpeed;
	}

	/**
	 * 设置离合刹车操作次数
	 *
	 * @param operationNum 离合刹车操作次数
	 */
	public void setOperationNum(int operationNum) {
		mOperationNum = operationNum;
	}

	/**
	 * 设置道路评分
	 *
	 * @param roadScore 道路评分
	 */
	public void setRoadScore(float roadScore) {
		mRoadScore = roadScore;
	}

	/**
	 * 设置安全驾驶评分
	 *
	 * @param safeScore 安全驾驶评分
	 */
	public void setSafeScore(float safeScore) {
		mSafeScore = safeScore;
	}

	/**
	 * 设置平稳停车次数
	 *
	 * @param smoothParkingNum 平稳停车次数
	 */
	public void setSmoothParkingNum(int smoothParkingNum) {
		mSmoothParkingNum = smoothParkingNum;
	}

	/**
	 * 设置平稳驾驶评分
	 *
	 * @param smoothScore 平稳驾驶评分
	 */
	public void setSmoothScore(float smoothScore) {
		mSmoothScore = smoothScore;
	}

	/**
	 * 设置平稳起步次数
	 *
	 * @param smoothStartupNum 平稳起步次数
	 */
	public void setSmoothStartupNum(int smoothStartupNum) {
		mSmoothStartupNum = smoothStartupNum;
	}

	/**
	 * 设置行程起始位置名称
	 *
	 * @param startLocationPointName 行程起始位置名称
	 */
	public void setStartSTMLocationName(String startLocationPointName) {
		mStartLocationPointName = startLocationPointName;
	}

	/**
	 * 设置总评分
	 *
	 * @param totalScore 总评分
	 */
	public void setTotalScore(float totalScore) {
		mTotalScore = totalScore;
	}

	/**
	 * 设置行程里程。
	 *
	 * @param tripDistance 行程里程，单位：千米
	 */
	public void setTripDistance(float tripDistance) {
		mTripDistance = tripDistance;
	}

	/**
	 * 设置行程Id，行程相关行程返回的相关数值根据行程id。
	 *
	 * @param tripId 行程Id
	 */
	public void setTripId(String tripId) {
		mTripId = tripId;
	}
	
	/**
	 * 设置行程时长
	 * @param tripTime 行程时长 单位：秒
	 */
	public void setTripTime(long tripTime) {
		mTripTime = tripTime;
	}
	
	/**
	 * 设置是否有效行程数据
	 * @param isValid 是否有效行程数据
	 */
	public void setValid(int isValid) {
		mIsValid = isValid;
	}
}
