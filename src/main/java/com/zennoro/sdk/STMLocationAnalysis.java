package com.zennoro.sdk;

import java.io.Serializable;

/**
 * 点分析信息
 */
public class STMLocationAnalysis implements Serializable
{
	/**
	 * Fixed so that instances serialized earlier can still be read; changing it breaks
	 * deserializing them.
	 */
	private static final long serialVersionUID = 8230502514377267553L;
	
	/**
	 * Both type fields start at 0, meaning none. getSafeLocatioMapList skips points whose safe
	 * type is 0.
	 */
	private int mSafeType = 0;
	private int mOperationType = 0;
	private float mAcceleration = 0.0f;

	/**
	 * 获取加速度
	 * @return 加速度
	 */
	public float getAcceleration() {
		return mAcceleration;
	}
	
	/**
	 * 获取离合刹车操作。
	 * @return 操作类型，返回0表示未有离合刹车
	 */
	public int getOperationType() {
		return mOperationType;
	}

	
	/**
	 * 获取安全类型
	 * @return 安全类型，返回0表示未有安全类型。
	 */
	public int getSafeType() {
		return mSafeType;
	}

	/**
	 * 设置加速度
	 * @param acceleration 加速度
	 */
	public void setAcceleration(float acceleration) {
		this.mAcceleration = acceleration;
	}
	
	/**
	 * 设置离合刹车操作类型
	 * @param operationType 操作类型
	 */
	public void setOperationType(int operationType) {
		this.mOperationType = operationType;
	}

	/**
	 * 设置安全类型
	 * @param safeType 安全类型
	 */
	public void setSafeType(int safeType) {
		this.mSafeType = safeType;
	}
}
