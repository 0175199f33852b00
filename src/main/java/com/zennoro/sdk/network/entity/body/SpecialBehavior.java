/*
 * One 28-byte record made of an 8-byte timestamp, four floats for longitude, latitude, speed and
 * acceleration, and a 4-byte behaviour code. Floats travel as their IEEE 754 bit patterns via
 * Float.intBitsToFloat and floatToIntBits. toByteArray writes the fields in the same order that
 * fromByteArray reads them.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.util.ByteUtil;

/**
 * 行程里的危险驾驶行为数据
 */
public class SpecialBehavior extends Data {
    /** 时间戳*/
    private long ts;  
    /**经度*/
    private float lng;
    /**纬度*/
    private float lat;
    /**速度*/
    private float speed;  
    /**加速度*/
    private float acceleration;
    /**行为类型*/
    private int type;

    @Override
    public void fromByteArray(byte[] src)  {
        byte[] ts = new byte[8];
        // One 4-byte scratch buffer serves every int and float field, because each copy overwrites
        // all four bytes before they are read.
        byte[] temp = new byte[4];
        // src needs at least 28 bytes, or System.arraycopy throws; bytes past offset 27 are
        // ignored.
        System.arraycopy(src, 0, ts, 0, 8);
        setTs(ByteUtil.byte2Long(ts));
        System.arraycopy(src, 8, temp, 0, 4);
        setLng(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));
        System.arraycopy(src, 12, temp, 0, 4);
        setLat(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));  
        System.arraycopy(src, 16, temp, 0, 4);
        setSpeed(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));  
        System.arraycopy(src, 20, temp, 0, 4);
        setAcceleration(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));
        System.arraycopy(src, 24, temp, 0, 4);
        // The behaviour code is kept as a raw int; no set of valid codes is checked here.
        setType(ByteUtil.byte2Int(temp));  
    }

    public float getAcceleration() {
        return acceleration;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public byte[] toByteArray()  {
        // The write order must mirror the read offsets 0, 8, 12, 16, 20 and 24.
        byte[] result = ByteUtil.long2Byte(ts);
          result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(Float.floatToIntBits(lng)));
          result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(Float.floatToIntBits(lat)));
          result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(Float.floatToIntBits(speed)));
          result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(Float.floatToIntBits(acceleration)));
          result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(type));  
          return result;
    }
    

}
