/*
 * Turns stored sensor readings for one recorded drive into an upload Message. getUnloadDataMessage
 * picks the first drive not yet uploaded for the current user, then fetches a batch of gyroscope
 * rows and then accelerometer rows for it. It builds the message only when both batches are
 * non-empty. The drive and its batches stay in fields, so saveLoadStatus, called afterwards, can
 * judge from the gyroscope batch size whether the drive has more data.
 */
package com.zennoro.sdk.network;

import android.util.Log;

import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.db.AccelerometerEntity;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.GyroscopeEntity;
import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.Message;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.network.entity.body.Accelerometer;
import com.zennoro.sdk.network.entity.body.Gyro;
import com.zennoro.sdk.network.entity.body.SensorMessageBody;

import java.util.List;

public class SensorDataUploader extends DataUploader{

    /**
     * Set by getUnloadDataMessage and read by the other methods, which therefore have to run after
     * it.
     */
    private DriveInfoEntity firstEntity = null;
    private List<GyroscopeEntity> gyro_list = null;
    private List<AccelerometerEntity> accm_list = null;


    public SensorDataUploader(long intervalTime, DBCore dbCore, String accessToken) {
        super(intervalTime, dbCore, accessToken);
    }

    /**
     * Returns null when the tenant id is 0, when the user id or drive id is null, when both lists
     * are empty, or when the body cannot be encoded. A missing car id or device info becomes an
     * empty string.
     */
    private Message buildUploadData() {
        Message message = null;

        long tenantID = STMEngine.getInstance().getTenantId();
        String driverID = STMEngine.getInstance().getUserId();
        String carID = STMEngine.getInstance().getCarId();
        String deviceInfo = STMEngine.getInstance().getDeviceInfo();
        String tripID = firstEntity.getDriveId();
        if (0 == tenantID || driverID == null || tripID == null) {
            return message;
        }

        if (carID == null) {
            carID = "";
        }

        if (deviceInfo == null) {
            deviceInfo = "";
        }

        SensorMessageBody body = new SensorMessageBody();
        body.setTenantID(tenantID);
        body.setTripID(tripID);
        body.setDriverID(driverID);
        body.setCarID(carID);
        body.setDeviceInfo(deviceInfo);
        // Ends at 1 if only accelerometer rows exist and at 2 once any gyroscope row is added.
        // When called from getUnloadDataMessage both lists are non-empty, so it is 2.
        int mesCount = 0 ;

        for (AccelerometerEntity entity :accm_list){
            Accelerometer acc = new Accelerometer();
            acc.setTs(entity.getTime()) ;
            acc.setAccx(entity.getX());
            acc.setAccy(entity.getY());
            acc.setAccz(entity.getZ());
            body.addAccelerometer(acc);
            mesCount = 1 ;
        }

        for(GyroscopeEntity entity :gyro_list){
            Gyro gyro = new Gyro() ;
            gyro.setTs(entity.getTime()) ;
            gyro.setX(entity.getX());
            gyro.setY(entity.getY());
            gyro.setZ(entity.getZ());
            body.addGyro(gyro);
            mesCount = 2 ;
        }
        if (mesCount == 0){
            return message ;
        }

        // build header
        MessageHeader header = new MessageHeader();
        // Every header field is a fixed value except the message count and the access token
        // inherited from DataUploader.
        header.setVersion(1);
        header.setNewSession(true);
        header.setEncrypt(true);
        header.setCompressed(true);
        header.setReused(false);
        header.setType(8);
        header.setSeqNo(1);
        header.setMessageCount(mesCount);
        header.setAccessToken(mAccessToken);
        header.setHeaderLength(48);

        // build message
        message = new Message();
        message.setHeader(header);

        // set message body
        try {
            message.setBody(body);
        } catch (CodecException e) {
            return null ;
        }

        return message;
    }


    private DriveInfoEntity getUnloadDriveInfoEntity() {
        String userId = STMEngine.getInstance().getUserId();
        // Asks for offset 0 and at most one row, so each call handles a single drive.
        List<DriveInfoEntity> infoList = mDBCore.getUnloadDriveInfoEntityListById(userId, mPrevStatus, 0, 1);
        if (infoList == null || infoList.size() == 0) {
            return null;
        }

        return infoList.get(0);
    }

    private List<AccelerometerEntity> getUnloadSensorAccEntity() {

        long driverId = firstEntity.getId();
        List<AccelerometerEntity> acc_List = null;
        // The cast applies before the division. An interval of 10000 ms fetches at most 10
        // accelerometer rows, against at most 100 gyroscope rows under the /100 limit.
        int limit = (int) mIntervalTime / 1000;

        Log.i("DataUploader", "unload Sensor 1 drive id " + driverId);
        acc_List = mDBCore.getUnUploadAccelerometerEntityList(driverId, mPrevStatus, limit);

        // An empty batch marks the drive with upload status 4, saves it, and returns null so that
        // no message is built.
        if (acc_List == null || acc_List.size() == 0) {
            Log.i("DataUploader", "Sensor 1 setUploadStatus");
            firstEntity.setUploadStatus(4);
            mDBCore.saveDriveInfoEntity(firstEntity);
            acc_List = null;
        } else {
            Log.i("DataUploader", "unload drive id 1" + driverId + " count " + acc_List.size());
        }
        return acc_List;
    }

    private List<GyroscopeEntity> getUnloadSensorGyroEntity() {
        long driverId = firstEntity.getId();
        List<GyroscopeEntity> gyro_List = null;
        int limit = (int) mIntervalTime/100;

        Log.i("DataUploader", "unload Sensor drive id " + driverId);
        gyro_List = mDBCore.getUnUploadGyroscopeEntityList(driverId, mPrevStatus, limit);
        if (gyro_List == null || gyro_List.size() == 0) {
            Log.i("DataUploader", "Sensor setUploadStatus");
            firstEntity.setUploadStatus(4);
            mDBCore.saveDriveInfoEntity(firstEntity);
            gyro_List = null;
        } else {
            Log.i("DataUploader", "unload drive id " + driverId + " count " + gyro_List.size());
        }
        return gyro_List;
    }

    /**
     * Gyroscope rows are fetched before accelerometer rows. If the gyroscope batch is empty the
     * drive is marked, but the accelerometer query still runs.
     */
    @Override
    public Message getUnloadDataMessage(){
        Message message = null ;

        firstEntity = getUnloadDriveInfoEntity() ;
        if (firstEntity != null) {
            gyro_list = getUnloadSensorGyroEntity();
        }
        if (firstEntity != null) {
            accm_list = getUnloadSensorAccEntity();
        }
        if(firstEntity != null && gyro_list != null && accm_list != null){
            message = buildUploadData();
        }
        return message ;
    }

    /**
     * Uses the same interval/100 limit as the gyroscope fetch; a smaller batch, such as 40 rows
     * under a limit of 100, counts as the drive's last data and marks it with status 4. Needs
     * gyro_list and firstEntity set by a getUnloadDataMessage call that returned a message.
     */
    @Override
    public void saveLoadStatus(){
        int limit = (int) mIntervalTime/100 ;
        if(gyro_list.size() < limit){
            Log.i("DataUploader", "setUploadStatus3");
            firstEntity.setUploadStatus(4);
            mDBCore.saveDriveInfoEntity(firstEntity);
        }
    }

}
