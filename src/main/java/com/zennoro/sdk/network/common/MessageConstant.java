package com.zennoro.sdk.network.common;

/**
 * Type codes go into header byte 2. MessageHeader.setType keeps only 0..14, so every code here
 * fits. TYPE_RETURN messages use a 16-byte header with no access token.
 */
public class MessageConstant {
	public final static int TYPE_AUTHENTICATION = 0;		// 安全认证
	public final static int TYPE_HEARTBEAT = 0x01;			// 维持长链接
	public final static int TYPE_RETURN = 0x02;
	public final static int TYPE_GPS_OPERATION = 0x03;		// GPS OPERATION
	public final static int TYPE_SPECIAL = 0x04;			// 实时数据
	public final static int TYPE_TRIP_ANALYSIS = 0x05;		// 行程分析
	public final static int TYPE_OBD = 0x06;				// OBD
	public final static int TYPE_GPS_OBD = 0x07;			// GPS OBD
	public final static int TYPE_SENSORS = 0x08;			// SENSOR
	public final static int TYPE_GPS_SENSORS = 0x09;		// GPS SENSOR
	public final static int TYPE_GPS_OBD_SENSORS = 0x0A;	// GPS OBD SENSORS
	public final static int TYPE_GPS_SENSORS_OPERATION = 0x0B;// GPS SENSORS OPERATION
}
