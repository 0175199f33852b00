package com.zennoro.sdk;

/**
 * 行车开关事件监听接口<br/>
 */
public interface OnDrivingListener {
	
	/**
	 * 行车开始事件回调<br/>
	 */
	public void onDriveStart(DriveInfo driveInfo);

	/**
	 * 行车结束事件回调<br/>
	 */
	public void onDriveStop(int duration, DriveInfo driveInfo);
	
	/**
	 * 行车信息变化回调<br/>
	 */
	public void onDriveInfoChanged(DriveInfo driveInfo);
	
	/**
	 * 加速度计实时数据变化回调<br/>
	 */
	public void onAccelerometerChanged(AccelerometerPoint accelerometerPoint);
	
	/**
	 * 陀螺仪实时数据变化回调<br/>
	 */
	public void onGyroscopeChanged(GyroscopePoint gyroscopePoint);
	
	/**
	 * 行车错误回调<br/>
	 */
	public void onErrorHappened(int errCode);
	
}
