/*
 * Packs and unpacks the message header: 16 fixed bytes, followed by a 32-byte access token when
 * the message is not reused and not a RETURN. The fixed part holds the length byte, a flag byte
 * with the version in its high nibble, the type, four id lengths, a byte with placeholder and
 * padding nibbles, a 16-bit sequence number, a 16-bit message count and a 32-bit total length,
 * each multi-byte value big-endian. The header length that is reported and written is derived from
 * isReused and type, so those two fields decide the layout.
 */
package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.common.MessageConstant;
import com.zennoro.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;

public class MessageHeader {
	/**
	 * Set by setHeaderLength and fromByteArray, while getHeaderLength and toByteArray derive the
	 * value instead of reading it.
	 */
	private int headerLength;		// HEADER的长度
	private int version;		// 版本号

	/** 是否是回话中的第一个消息 */
	private boolean isNewSession;
	/** 是否原始消息是加密的 如果属于加密，则在这里标记为true */
	private boolean isEncrypt;
	/** 是否原始消息是经过压缩的 如果是经过压缩的，则在这里表记为true */
	private boolean isCompressed;
	/** 是否是短连接 如果是短连接,则在这里表记为FALSE */
	private boolean isReused;
	
	private int type;

	
	/** 占位符，用来补齐字节 */
	private int placeholader;
	
	/** 填充字节数 */
	private int padding;
	/** 认证字符串 如果有 才有长度，这里是识别是否在message中带有accessToken */
	private String accessToken;
	/** The total message length includes the length of this header.所有消息，无论长链还是短链都必须参加计算 */
	private int totalLength;
	private int messageCount;
	/** 第几个消息 */
	private int seqNo;
	
	/**
	 * Byte lengths of the UTF-8 ids in the body; toByteArray writes each into one byte, so each
	 * must stay within 0 to 255.
	 */
	private int driverIDLenth;
	private int carIDLenth;
	private int tripIDLenth;
	private int deviceInfoLenth;
	
    public MessageHeader() {
	}

	public static void main(String[] args) {
		new MessageHeader();
		System.out.println(Byte.toString((byte)0));
	}

	public void fromByteArray(byte[] byteArray)
			throws CodecException {
		// Needs at least 16 bytes, and 48 when a token follows, otherwise indexing throws
		// ArrayIndexOutOfBoundsException.
		setHeaderLength(byteArray[0] & 0xff);
		/** version 取高4位 */
		setVersion((byteArray[1] & 0xff) >> 4);
		
		// The low nibble of byte 1 holds the flags: bit 0 new session, bit 1 encrypt, bit 2
		// compressed, bit 3 reused; for example 0x17 is version 1, new session, encrypted,
		// compressed and not reused.
		setNewSession((byteArray[1] & 0x01) == 0x01);
		setEncrypt(((byteArray[1] & 0x02) >> 1) == 0x01);
		setCompressed(((byteArray[1] & 0x04) >> 2) == 0x01);
		setReused(((byteArray[1] & 0x08) >> 3) == 0x01);
		
		setType(byteArray[2]& 0xff);
		setDriverIDLenth(byteArray[3]& 0xff);
		setCarIDLenth(byteArray[4]& 0xff);
		setTripIDLenth(byteArray[5]& 0xff);
		setDeviceInfoLenth(byteArray[6]& 0xff);
		
		/** 占位符 前4位 */
		setPlaceholader((byteArray[7] & 0xff) >> 4);
		/** 填充 低4位 */
		setPadding(byteArray[7] & 0xf);
		
		// Big-endian: bytes 0x01 0x2C give 300.
		setSeqNo(((byteArray[8]&0xff) << 8)|(byteArray[9]&0xff));
		setMessageCount(((byteArray[10]&0xff) << 8)|(byteArray[11]&0xff));
		setTotalLength(((byteArray[12]&0xff) << 24)
				|((byteArray[13]&0xff) << 16)
				|((byteArray[14]&0xff) << 8)
				|(byteArray[15]&0xff));
		
		// isReused and type were decoded above, so these checks use them, and getHeaderLength here
		// reflects those two fields rather than byte 0.
		if(!isReused) {
			if(getHeaderLength() != 48 && type != MessageConstant.TYPE_RETURN){
				throw new CodecException("短连接的消息头长度应该是48字节");
			}
			if(type != MessageConstant.TYPE_RETURN){
			
				byte[] accessTokenByte = new byte[32];
				
				System.arraycopy(byteArray, 16, accessTokenByte, 0, 32);
				
				// Decodes the token with the platform default charset, while toByteArray encodes
				// it as UTF-8.
				setAccessToken(new String(accessTokenByte));
			}
		} else {
			if(getHeaderLength() != 16){
				throw new CodecException("长连接的消息头长度应该是16字节");
			}
		}
		
		
		
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getCarIDLenth() {
		return carIDLenth;
	}

	public int getDeviceInfoLenth() {
		return deviceInfoLenth;
	}

	public int getDriverIDLenth() {
		return driverIDLenth;
	}
	
	public int getHeaderLength() {
		// 48 for a non-reused message of any type but RETURN, 16 otherwise; type 4 without reuse
		// gives 48.
		return (!isReused && type != MessageConstant.TYPE_RETURN) ? 48 : 16;
	}


	public int getMessageCount() {
		return messageCount;
	}

	public int getPadding() {
		return padding;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public int getTotalLength() {
		return totalLength;
	}
	public int getTripIDLenth() {
		return tripIDLenth;
	}

	public int getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	public boolean isCompressed() {
		return isCompressed;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public boolean isNewSession() {
		return isNewSession;
	}

	public boolean isReused() {
		return isReused;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCarIDLenth(int carIDLenth) {
		this.carIDLenth = carIDLenth;
	}

	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}

	public void setDeviceInfoLenth(int deviceInfoLenth) {
		this.deviceInfoLenth = deviceInfoLenth;
	}

	public void setDriverIDLenth(int driverIDLenth) {
		this.driverIDLenth = driverIDLenth;
	}

	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public void setHeaderLength(int headerLength) {
		this.headerLength = headerLength;
	}

	public void setMessageCount(int messgeCount) {
		this.messageCount = messgeCount;
	}

	public void setNewSession(boolean isNewSession) {
		this.isNewSession = isNewSession;
	}

	public void setPadding(int padding) {
		// Values outside 0 to 14 are ignored, which keeps padding within the low nibble of byte 7.
		if (padding < 15 && padding >= 0)
			this.padding = padding;
	}

	public void setPlaceholader(int placeholader) {
		this.placeholader = placeholader;
	}

	public void setReused(boolean isReused) {
		this.isReused = isReused;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public void setTripIDLenth(int tripIDLenth) {
		this.tripIDLenth = tripIDLenth;
	}

	public void setType(int type) {
		// Types outside 0 to 14 are ignored and the previous type stays, so a header whose type is
		// never set keeps type 0.
		if (type < 15 && type >= 0)
			this.type = type;
	}

	public void setVersion(int version) {
		if (version < 15 && version >= 0)
			this.version = version;
	}

	public byte[] toByteArray() throws CodecException {
		byte[] tempByte = new byte[16];
		// The flag byte is built bit by bit in the layout fromByteArray reads; version 1 with new
		// session, encrypt and compressed gives 0x17.
		byte headerLength = (byte)(!isReused && type != MessageConstant.TYPE_RETURN ? 48 : 16);
		byte[] flag = new byte[1];
		flag[0] |= (isNewSession ? 1 : 0)&0xff;
		flag[0] |= ((isEncrypt ? 1 : 0) << 1)&0xff;
		flag[0] |= ((isCompressed ? 1 : 0) << 2)&0xff;
		flag[0] |= ((isReused ? 1 : 0) << 3)&0xff;
		flag[0] |= (version << 4)&0xff;
		tempByte[0] = headerLength; 
		tempByte[1] = flag[0]; 
		tempByte[2] = (byte)type; 
		tempByte[3] = (byte)driverIDLenth; 
		tempByte[4] = (byte)carIDLenth; 
		tempByte[5] = (byte)tripIDLenth; 
		tempByte[6] = (byte)deviceInfoLenth; 
		
		byte[] placeHolder = new byte[1];
		placeHolder[0] = (byte)padding;
		byte header = (byte)placeholader;
		// Moves the low four bits of placeholader into the high nibble above padding: placeholder
		// 5 and padding 3 give 0x53.
		for(int i = 3; i >= 0; --i) {
			placeHolder[0] |= (byte) (((header >> i) & 0x01) << (4 + i));
		}
			
		tempByte[7] = placeHolder[0]; 
		// Values are truncated to their field widths: seqNo and messageCount keep their low 16
		// bits, totalLength its low 32.
		tempByte[8] = (byte)(seqNo >> 8); 
		tempByte[9] = (byte)(seqNo); 
		tempByte[10] = (byte)(messageCount >> 8); 
		tempByte[11] = (byte)(messageCount); 
		tempByte[12] = (byte)(totalLength >> 24); 
		tempByte[13] = (byte)(totalLength >> 16); 
		tempByte[14] = (byte)(totalLength >> 8); 
		tempByte[15] = (byte)(totalLength); 
		
		try {
			// A non-reused header needs a non-null token. It must be exactly 32 UTF-8 bytes, and
			// only a RETURN message may have an empty one; a RETURN message appends nothing.
			if(!isReused){
				byte[] tempAccessToken = accessToken.getBytes("UTF-8");
				//认证字符串的长度 如果有 才有长度，这里是识别是否在message中带有accessToken
				if(tempAccessToken.length == 32) {
					if(type != MessageConstant.TYPE_RETURN)
						tempByte = ByteUtil.byteMerge(tempByte, tempAccessToken);
				} else if(tempAccessToken.length != 0 || type != MessageConstant.TYPE_RETURN) {
					throw new CodecException("accessToken的长度不正确");
				}
				
			}
		} catch (UnsupportedEncodingException e) {
			throw new CodecException("accessToken的编码格式不被支持");
		}
		
		// Returns 16 bytes, or 48 when the token is appended.
		return tempByte;
	}

}
