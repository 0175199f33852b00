/*
 * Carries accelerometer and gyroscope samples after the part handled by DataMessageBody. Decoding
 * skips a prefix sized from the header, reads a 4-byte accelerometer count and that many 20-byte
 * records, then a 4-byte gyro count and its 20-byte records, and checks that nothing is left over.
 * toByteArray writes the same sequence after the base class's bytes, so the counts and record
 * sizes must stay in step for a round trip.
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
 * 加速度计陀螺仪
 */
public class SensorMessageBody extends DataMessageBody {

    /** 陀螺仪(角速度)数据 */
    private List<Data> gyroDataList = new ArrayList<Data>();
    /** 加速度计数据 */
    private List<Data> accelerometerDataList = new ArrayList<Data>();

    public SensorMessageBody() {
        type = 8;
    }

    /**
     * @param accelerometer
     *            加速度数据
     */
    public void addAccelerometer(Data accelerometer) {
        accelerometerDataList.add(accelerometer);
    }

    /**
     * @param gyro
     *            陀螺仪（角速度）数据
     */
    public void addGyro(Data gyro) {
        gyroDataList.add(gyro);
    }

    @Override
    public void fromByteArray(byte[] src, MessageHeader msgHeader)
            throws CodecException {
        try {

            super.fromByteArray(src, msgHeader);
            // len is the number of bytes after the prefix. It is checked at the end against the
            // size implied by the two counts.
            long len = src.length
                    - (msgHeader.getDriverIDLenth() + 8
                            + msgHeader.getTripIDLenth()
                            + msgHeader.getCarIDLenth() + msgHeader
                            .getDeviceInfoLenth());

            // The prefix is the header's driver, trip, car and device-info lengths plus 8 bytes.
            int index = msgHeader.getDriverIDLenth() + 8
                    + msgHeader.getTripIDLenth() + msgHeader.getCarIDLenth()
                    + msgHeader.getDeviceInfoLenth();
            byte[] temp = new byte[4];
            System.arraycopy(src, index, temp, 0, 4);
            int accCount = ByteUtil.byte2Int(temp);
            index += 4;
            for (int i = 0; i < accCount; i++) {
                byte[] accByte = new byte[20];
                // Decoded records are appended to whatever the lists already hold.
                System.arraycopy(src, i * 20 + index, accByte, 0, 20);
                Data acc = new Accelerometer();
                acc.fromByteArray(accByte);
                addAccelerometer(acc);
            }
            // Example: with a 20-byte prefix and accCount 2, the records fill offsets 24 to 63,
            // the gyro count sits at 64 to 67, and gyro records start at 68.
            index += accCount * 20;
            byte[] gyroTemp = new byte[4];
            System.arraycopy(src, index, gyroTemp, 0, 4);
            int gyroCount = ByteUtil.byte2Int(gyroTemp);
            index += 4;
            for (int i = 0; i < gyroCount; i++) {
                byte[] gyroByte = new byte[20];
                System.arraycopy(src, i * 20 + index, gyroByte, 0, 20);
                Data gyro = new Gyro();
                gyro.fromByteArray(gyroByte);
                addGyro(gyro);
            }

            // For 2 accelerometer records and 1 gyro record, len must be 4 + 40 + 4 + 20 = 68;
            // extra bytes fail here.
            if (len != 4 + accCount * 20 + 4 + gyroCount * 20) {
                throw new CodecException("消息体格式不正确");
            }
        } catch (Exception e) {
            // Any failure becomes this same CodecException, without the original cause. This
            // includes a short array, a count that runs past the end, or the length mismatch
            // above.
            throw new CodecException("消息体格式不正确");
        }

    }

    public int getAccelerometerCount() {
        return accelerometerDataList.size();
    }

    public List<Data> getAccelerometerDataList() {
        return accelerometerDataList;
    }

    @Override
    protected int getDataCount() {
        // Counts gyro samples only; accelerometer samples are not included.
        return gyroDataList.size();
    }

    public Gyro getGyro(int index) {
        // Returns null when index is at or past the end; a negative index makes List.get throw.
        if (index < gyroDataList.size()) {
            return (Gyro) gyroDataList.get(index);
        } else {
            return null;
        }
    }

    public int getGyroCount() {
        return getGyroDataList().size();
    }

    public List<Data> getGyroDataList() {
        return gyroDataList;
    }

    public int getSize() {
        return gyroDataList.size();
    }

    public void setAccelerometerDataList(List<Data> accelerometerDataList) {
        // Setters replace the list reference, and getters return the live lists, so outside
        // changes appear in later encoding.
        this.accelerometerDataList = accelerometerDataList;
    }

    public void setGyroDataList(List<Data> gyroDataList) {
        this.gyroDataList = gyroDataList;
    }

    @Override
    public byte[] toByteArray() throws CodecException {
        byte[] acc = ByteUtil.int2Byte(getAccelerometerCount());
        byte[] result = ByteUtil.byteMerge(super.toByteArray(), acc);
        for (int i = 0; i < accelerometerDataList.size(); i++) {
            result = ByteUtil.byteMerge(result,
                    accelerometerDataList.get(i).toByteArray());
        }
        byte[] gyro = ByteUtil.int2Byte(getGyroCount());
        result = ByteUtil.byteMerge(result, gyro);
        for (int i = 0; i < gyroDataList.size(); i++) {
            result = ByteUtil.byteMerge(result, gyroDataList.get(i)
                    .toByteArray());

        }
        return result;
    }

}
