/*
 * Carries a list of 28-byte SpecialBehavior records after the part decoded by DataMessageBody. No
 * record count is sent: the count is the remaining length divided by 28. toByteArray appends the
 * records after the base class's bytes.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.network.entity.DataMessageBody;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程里的危险驾驶行为 数据包
 */
public class SpecialBehaviorMessageBody extends DataMessageBody {

    /** 危险驾驶行为数据 **/
    private List<Data> dataList = new ArrayList<Data>();

    public SpecialBehaviorMessageBody() {
        type = 4;
    }

    public void addSpecialBehavior(Data data) {
        dataList.add(data);
    }

    @Override
    public void fromByteArray(byte[] src, MessageHeader msgHeader)
            throws CodecException {
        super.fromByteArray(src, msgHeader);
        // The skipped prefix is the header's driver, trip, car and device-info lengths plus 8
        // bytes; len is what follows it.
        long len = src.length
                - (msgHeader.getDriverIDLenth() + 8 + msgHeader.getTripIDLenth()
                        + msgHeader.getCarIDLenth() + msgHeader
                        .getDeviceInfoLenth());
        // Example: a 104-byte body with a 20-byte prefix leaves 84 bytes, which is 3 records; 85
        // bytes would be rejected here.
        if (len % 28 != 0)
            throw new CodecException("消息体格式不正确");
        int count = (int) len / 28;
        int index = msgHeader.getDriverIDLenth() + 8
                + msgHeader.getTripIDLenth() + msgHeader.getCarIDLenth()
                + msgHeader.getDeviceInfoLenth();
        for (int i = 0; i < count; i++) {
            byte[] dst = new byte[28];
            System.arraycopy(src, i * 28 + index, dst, 0, 28);
            // Records are appended to the existing list in wire order.
            Data data = new SpecialBehavior();
            data.fromByteArray(dst);
            addSpecialBehavior(data);
        }

    }

    @Override
    protected int getDataCount() {
        return dataList.size();
    }

    @Override
    public byte[] toByteArray() throws CodecException {
        byte[] result = super.toByteArray();
        for (int i = 0; i < dataList.size(); i++) {
            result = ByteUtil.byteMerge(result, dataList.get(i).toByteArray());
        }
        return result;
    }

}
