package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.network.entity.DataMessageBody;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Trip Info List body <br/>
 *   Type:0x0005
 * @see com.zennoro.sdk.network.entity.body.TripInfo
 */
public class TripInfoMessageBody extends DataMessageBody {
    private List<Data> dataList = new ArrayList<Data>();

    public TripInfoMessageBody() {
        // 0x0005 marks this body as a trip info list.
        type =0x0005;
    }
    public void addTrip(Data trip){
        dataList.add(trip);
    }
    @Override
    protected int getDataCount() {
        return dataList.size();
    }
    @Override
    public void fromByteArray(byte[] data, MessageHeader header) throws CodecException {
        super.fromByteArray(data,header);
        // The body begins after an 8-byte fixed part plus the four header-declared variable
        // lengths. For example, a 248-byte array with 24 bytes of variable fields leaves 248 - 32
        // = 216 bytes, which is 2 trips.
        int tripDataSum=data.length - ( 8+header.getDriverIDLenth()+header.getTripIDLenth()+header.getCarIDLenth()+header.getDeviceInfoLenth());
        // Zero remaining bytes passes the check below and decodes no trips.
        int count =tripDataSum;
        // each trip info record is 108 bytes, as TripInfo writes it
        if (tripDataSum % 108 != 0 ){
            throw new CodecException("消息体格式不正确");
        } else{
            count=tripDataSum/108;
            int pos =8+header.getDriverIDLenth()+header.getTripIDLenth()+header.getCarIDLenth()+header.getDeviceInfoLenth();
            for (int i=0; i<count; i++) {
                byte [] temp =new byte[108];
                // Record i starts at pos + 108*i, so records must be contiguous with no padding
                // between them.
                System.arraycopy(data,pos+108*i,temp,0,108);
                Data info=new  TripInfo();
                info.fromByteArray(temp);
                addTrip(info);
            }

        }
    }

    @Override
    public byte[] toByteArray() throws CodecException {
        // Superclass bytes come first and trips are appended in list order. This must mirror the
        // layout fromByteArray reads.
        byte[] data =super.toByteArray();
        for (int i=0; i<dataList.size(); i++) {
            data = ByteUtil.byteMerge(data,dataList.get(i).toByteArray());
        }
        return data;
    }

    public Data get(int position) {
        // An index past the end gives null, but a negative index still throws from the list.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    public int getSize() {
        return dataList.size();
    }

    public List<Data> getDataList() {
        // Returns the live list, so changes made by callers affect serialization.
        return dataList;
    }

    public void setDataList(List<Data> list) {
        dataList = list;
    }
}
