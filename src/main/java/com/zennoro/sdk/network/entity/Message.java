/*
 * Pairs a MessageHeader with a MessageBody and keeps the header fields in step with the body.
 * setBody copies type, padding and data count from the body, measures the UTF-8 length of each id
 * field through reflection, and records header plus body length as the total. toByteArray then
 * concatenates the header bytes and the body bytes, so the header has to be configured before
 * setBody for the total to match.
 */
package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.common.MessageConstant;
import com.zennoro.sdk.network.entity.body.ReturnMessageBody;
import com.zennoro.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Message {

	/**
	 * Starts as a fresh header so the delegating setters work before setHeader is called;
	 * setHeader replaces it, dropping anything set earlier.
	 */
	private MessageHeader header = new MessageHeader();
	private MessageBody body;
	public Message fromByteAray(byte[] byteArray ) {
		return null;
	}

	/**
	 * Builds a reply from received header bytes: a 16-byte header, an empty token and type RETURN.
	 * setBody sets the total to 16 + 2 + the UTF-8 length of description, so "ok" gives 20. content
	 * must parse as an integer.
	 */
	public void generateReturnMessage(byte[] send, String content, String description) throws CodecException {
		MessageHeader retHeader = new MessageHeader();
		retHeader.fromByteArray(send);
		retHeader.setHeaderLength(16);
		retHeader.setAccessToken("");
		retHeader.setType(MessageConstant.TYPE_RETURN);
		ReturnMessageBody retBody = new ReturnMessageBody();
		retBody.setContent(Integer.valueOf(content));
		retBody.setDescription(description);
		setHeader(retHeader);
		setBody(retBody);
	}
	
	public Message() {
	}
	
	public String getAccessToken() {
		return header.getAccessToken();
	}
	public MessageBody getBody() {
		return body;
	}
	public MessageHeader getHeader() {
		return header;
	}
	public int getMessageCount() {
		return header.getMessageCount();
	}
	public int getSeqNo() {
		return header.getSeqNo();
	}
	public int getType() {
		return body.getType();
	}
	public int getVersion() {
		return header.getVersion();
	}

	public boolean isCompressed() {
		return header.isCompressed();
	}

	public boolean isEncrypt() {
		return header.isEncrypt();
	}

	public boolean isNewSession() {
		return header.isNewSession();
	}

	public boolean isReused() {
		return header.isReused();
	}

	public void setAccessToken(String mAccessToken ) {
		header.setAccessToken(mAccessToken);
	}
	public void setBody(MessageBody body) throws CodecException {
		this.body = body;
		header.setType(body.getType());
		header.setPadding(body.getPadding());
		header.setMessageCount(body.getDataCount());
		// getFields returns public fields only, including inherited ones, so the ids declared
		// public in DataMessageBody are found here.
		Class<?> cls = body.getClass();
		Field[] fs = cls.getFields();
		// read the id fields through their getters to fill in the byte lengths of the header
		for(Field f : fs) {
			
			Object obj = null;
			String fieldGetName ;
			String fieldName = f.getName();
			// Builds the getter name from the field name, for example tripID gives getTripID, and
			// a null value skips the field.
			String methodName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
			fieldGetName = "get"+methodName;
			try {
				Method method = body.getClass().getMethod(fieldGetName);
				obj = method.invoke(body);
				if(obj == null) continue;
			
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			try {
				// Only these four names set a header length, and each length is the UTF-8 byte
				// count, so an id of two Chinese characters gives 6.
				if(fieldName.equals("driverID")) {
					header.setDriverIDLenth(((String)obj).getBytes("UTF-8").length);
					
				}
				if(fieldName.equals("carID")) {
					header.setCarIDLenth(((String)obj).getBytes("UTF-8").length);
				}
				if(fieldName.equals("tripID")) {
					header.setTripIDLenth(((String)obj).getBytes("UTF-8").length);
				}
				if(fieldName.equals("deviceInfo")) {
					header.setDeviceInfoLenth(((String)obj).getBytes("UTF-8").length);
				}
			} catch (UnsupportedEncodingException e) {
				throw new CodecException("消息体中信息的编码格式不支持");
			}
			
		}
		// Serializes the body once just to measure it: a 48-byte header plus a 70-byte body gives
		// 118.
		header.setTotalLength(header.getHeaderLength() + body.toByteArray().length);
	}

	public void setCompressed(boolean isCompressed) {
		header.setCompressed(isCompressed);
	}

	public void setEncrypt(boolean isEncrypt) {
		header.setEncrypt(isEncrypt);
	}

	public void setHeader(MessageHeader header) {
		this.header = header;
		
	}

	public void setMessageCount(int messgeCount) {
		header.setMessageCount(messgeCount);
	}

	public void setNewSession(boolean isNewSession) {
		header.setNewSession(isNewSession);
	}

	public void setReused(boolean isReused) {
		header.setReused(isReused);
	}

	public void setSeqNo(int seqNo) {
		header.setSeqNo(seqNo);
	}

	/**
	 * Versions outside 0 to 14 are ignored and the old value stays.
	 */
	public void setVersion(int version) {
		if (version < 15 && version >= 0)
			header.setVersion(version);
	}
	public byte[] toByteArray() throws CodecException {
		return ByteUtil.byteMerge(header.toByteArray(), body.toByteArray());
	}

	

}
