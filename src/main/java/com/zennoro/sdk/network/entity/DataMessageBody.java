/*
 * Encodes and decodes the identity block shared by data message bodies: an 8-byte tenant id
 * followed by the UTF-8 driver, trip, car and device ids with no separators. Since the body holds
 * no lengths, decoding takes each id's byte length from the MessageHeader, which Message.setBody
 * fills from these same fields before encoding.
 */
package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;

public abstract class DataMessageBody extends MessageBody{
	// public so that Message.setBody can find them through getFields()
	public long tenantID = 0;
	public String driverID = "";
	public String carID = "";
	public String tripID = "";
	public String deviceInfo = "";
	
	
	@Override
	public void fromByteArray(byte[] body, MessageHeader header) throws CodecException {
		// Reads at fixed offsets: with a 3-byte driver id and a 5-byte trip id, the trip id starts
		// at 11 and the car id at 16. The body must hold 8 bytes plus the four header lengths,
		// otherwise arraycopy throws IndexOutOfBoundsException.
		byte[] tenantIDByte = new byte[8];
		System.arraycopy(body, 0, tenantIDByte, 0, 8);
		setTenantID(ByteUtil.byte2Long(tenantIDByte));
		
		try {
			byte[] driverIDByte = new byte[header.getDriverIDLenth()];
			System.arraycopy(body, 8, driverIDByte, 0, header.getDriverIDLenth());
			setDriverID(new String(driverIDByte, "UTF-8"));
			
			byte[] tripIDByte = new byte[header.getTripIDLenth()];
			System.arraycopy(body, 8 + header.getDriverIDLenth(), tripIDByte, 0, header.getTripIDLenth());
			setTripID(new String(tripIDByte, "UTF-8"));
			
			byte[] carIDByte = new byte[header.getCarIDLenth()];
			System.arraycopy(body, 8 + header.getDriverIDLenth() + header.getTripIDLenth(), carIDByte, 0, header.getCarIDLenth());
			setCarID(new String(carIDByte, "UTF-8"));
			
			byte[] deviceInfoByte = new byte[header.getDeviceInfoLenth()];
			System.arraycopy(body, 8 + header.getDriverIDLenth() + header.getTripIDLenth() + header.getCarIDLenth(), deviceInfoByte, 0, header.getDeviceInfoLenth());
			setDeviceInfo(new String(deviceInfoByte, "UTF-8"));
		
		}catch(UnsupportedEncodingException e) {
			throw new CodecException("消息体中信息的编码格式不支持");
		}
		
	}

	public String getCarID() {
		return carID;
	}
	
	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getDriverID() {
		return driverID;
	}

	public long getTenantID() {
		return tenantID;
	}

	public String getTripID() {
		return tripID;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setTenantID(long tenantID) {
		this.tenantID = tenantID;
	}
	
	public void setTripID(String tripID) {
		this.tripID = tripID;
	}
	
	@Override
	public byte[] toByteArray() throws CodecException {
		// Writes ids in the order driver, trip, car, device, which differs from the header's byte
		// order of driver, car, trip, device; fromByteArray reads the same body order. Every id
		// must be non-null here.
		byte[] result = ByteUtil.long2Byte(tenantID);
		
		try {
			result = ByteUtil.byteMerge(result, driverID.getBytes("UTF-8"));
			result = ByteUtil.byteMerge(result, tripID.getBytes("UTF-8"));
			result = ByteUtil.byteMerge(result, carID.getBytes("UTF-8"));
			result = ByteUtil.byteMerge(result, deviceInfo.getBytes("UTF-8"));
			
		} catch (UnsupportedEncodingException e) {
			throw new CodecException("安全认证消息中信息编码格式不被支持");
		}
		
		return result;
	}
}
