/*
 * Encodes and decodes the authentication message body, type 0: an 8-byte tenant id followed
 * directly by the UTF-8 bytes of the driver id and the car id. The body carries no lengths of its
 * own, so decoding relies on the MessageHeader for the byte counts of the driver and car ids.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.MessageBody;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class AuthenticationMessageBody extends MessageBody {
	private long tenantID;
	private String driverID;
	private String carID;

	public AuthenticationMessageBody() {
		this.type = 0;
	}

	/**
	 * Slices driverID from offset 8 and carID right after it, using the header lengths. For
	 * example, a driver length of 6 and a car length of 7 put the car id at bytes 14–20.
	 */
	@Override
	public void fromByteArray(byte[] arr, MessageHeader header) {
		byte[] b = new byte[8];
		System.arraycopy(arr, 0, b, 0, b.length);
		setTenantID(ByteUtil.byte2Long(b));

		b = new byte[header.getDriverIDLenth()];
		System.arraycopy(arr, 8, b, 0, header.getDriverIDLenth());
		setDriverID(new String(b, Charset.forName("UTF-8")));

		b = new byte[header.getCarIDLenth()];
		System.arraycopy(arr, 8 + header.getDriverIDLenth(), b, 0,
				header.getCarIDLenth());
		setCarID(new String(b, Charset.forName("UTF-8")));
	}

	public String getCarID() {
		return carID;
	}

	@Override
	protected int getDataCount() {
		return 1;
	}

	public String getDriverID() {
		return driverID;
	}

	public long getTenantID() {
		return tenantID;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}

	public void setTenantID(long tenantID) {
		this.tenantID = tenantID;
	}

	/**
	 * Header lengths paired with this output must be UTF-8 byte counts, not character counts: a
	 * two-character Chinese name encodes to 6 bytes.
	 */
	@Override
	public byte[] toByteArray() throws CodecException {
		byte[] b = ByteUtil.long2Byte(this.tenantID);
		byte[] temp;
		try {
			temp = driverID.getBytes("UTF-8");
			b = ByteUtil.byteMerge(b, temp);
			temp =  carID.getBytes("UTF-8");
			b = ByteUtil.byteMerge(b, temp);
		} catch (UnsupportedEncodingException e) {
			throw new CodecException("安全认证消息中信息编码格式不被支持");
		}
		return b;
	}

}
