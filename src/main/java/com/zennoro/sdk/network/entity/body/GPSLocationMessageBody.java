/*
 * Builds and parses the GPS message body, type 3: the prefix handled by DataMessageBody followed
 * by a run of 44-byte GPSLocation records. Decoding appends each parsed record to the list,
 * encoding writes the records out in list order, and getDataCount reports the list size.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.network.entity.DataMessageBody;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class GPSLocationMessageBody extends DataMessageBody {

	private List<Data> gpsDataList = new ArrayList<Data>();

	public GPSLocationMessageBody() {
		this.type = 3;
	}

	public void addGPSLocation(Data location) {
		gpsDataList.add(location);
	}

	@Override
	public void fromByteArray(byte[] body, MessageHeader header)
			throws CodecException {
		super.fromByteArray(body, header);
		// The point bytes are whatever follows an 8-byte field plus the four id lengths from the
		// header. For example, a 120-byte body with ids totalling 24 bytes leaves 88 bytes, which
		// is two 44-byte points.
		int alength = body.length
				- (8 + header.getDriverIDLenth() + header.getTripIDLenth()
						+ header.getCarIDLenth() + header.getDeviceInfoLenth());
		// A remainder means a partial record, so the whole body is rejected rather than the tail
		// being dropped.
		if (0 != (alength % 44)) {
			throw new CodecException("消息体格式不正确");
		}

		int count = alength / 44;
		int offset = 8 + header.getDriverIDLenth() + header.getTripIDLenth()
				+ header.getCarIDLenth() + header.getDeviceInfoLenth();

		byte[] gpsLocationTemp = null;

		for (int i = 0; i < count; i++) {
			gpsLocationTemp = new byte[44];
			System.arraycopy(body, i * 44 + offset, gpsLocationTemp, 0,
					gpsLocationTemp.length);
			Data gpsLocation = new GPSLocation();
			gpsLocation.fromByteArray(gpsLocationTemp);
			addGPSLocation(gpsLocation);
		}

	}

	/**
	 * Returns null for an index past the end; a negative index still reaches List.get and throws.
	 */
	public Data get(int index) {
		return index < gpsDataList.size() ? gpsDataList.get(index) : null;
	}

	@Override
	protected int getDataCount() {
		return gpsDataList.size();
	}

	public List<Data> getGpsDataList() {
		return gpsDataList;
	}

	public int getSize() {
		return gpsDataList.size();
	}

	public void setGpsDataList(List<Data> gpsDataList) {
		this.gpsDataList = gpsDataList;
	}

	@Override
	public byte[] toByteArray() throws CodecException {
		byte[] temp = super.toByteArray();

		byte[] result = temp;
		
		for (int i = 0; i < gpsDataList.size(); i++) {
			result =ByteUtil.byteMerge(result, gpsDataList.get(i).toByteArray());
		}
		
		return result;


	}

}
