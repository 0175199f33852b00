/*
 * Runs in the background as a started service that ties the trip SDK to the local trip table and
 * the server. onCreate loads the login config, gets the database helper, and sets up and logs into
 * the engine. Each onStartCommand registers the trip listener and scans the stored trips for
 * unsent rows of the current member. In the listener, a trip start launches a one-second countdown
 * held in sec. The first trip change seen while sec is 0 writes the trip to the database. A trip
 * stop posts the trip and resets the shared fields tripEntity, sec, timer and the behaviour
 * counters kept in LoginConfig.
 */
package com.zennoro.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zennoro.app.R;
import com.zennoro.app.activity.DashBoardActivity;
import com.zennoro.app.activity.TabMainActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.db.DBHelp;
import com.zennoro.app.db.TripEntity;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.StrPair;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMOnResultListener;
import com.zennoro.sdk.STMOnTripListener;
import com.zennoro.sdk.STMTrip;
import com.zennoro.sdk.STMTripManager;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 主程序的service
// 1. 全局的数据日志,把开车用到的数据写入数据库
// 2. 把未写完的数据发送到服务器

public class MainService extends Service {

    private STMEngine mysensteer;

    private LoginConfig loginConfig = LoginConfig.getInstance();

    private DBHelp dbHelp;

    private Context mContext;

    /**
     * Row id returned by the insert in onTripChanged, which is then copied onto the entity so that
     * later updates target that row.
     */
    private long curDBID;

    /**
     * These trip-type codes choose the branch in setSafeTypeInfo and are also passed to
     * DashBoardActivity.initData.
     */
    private static final int TRIPSTOP = 1;
    private static final int TRIPSTART = 2;
    private static final int TRIPCHANGE = 3;

    private Notification notification;

    private NotificationManager manager;

    private PendingIntent pi;




    /**
     * A new timer is created at each trip start, and it is cancelled at trip stop and in
     * onDestroy.
     */
    private Timer timer;

    /**
     * Entity for the trip in progress, shared by the listener callbacks and setTripData. The
     * insert creates it anew, setTripData creates it when it is null, and trip stop clears it.
     */
    private TripEntity tripEntity ;

    /**
     * Countdown decremented by the timer thread on each tick and reset to 19 by the handler and at
     * trip stop.
     */
    private int sec = 19;

    private List<TripEntity> tripEntityList = null;

    /**
     * True from each trip start until the first insert, so that each trip is inserted at most
     * once.
     */
    private boolean needInsertData = true;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = MainService.this;
        // The config must be loaded before getMemberId is read for the SDK login below and for the
        // row filter in onStartCommand.
        loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
        dbHelp = DBHelp.getInstance(MainService.this);


        mysensteer = STMEngine.getInstance();
        mysensteer.init(this,"YOUR_APP_KEY", "YOUR_APP_SECRET");
        mysensteer.setMinTripDistance(500);
        mysensteer.setTripMode(0);
        mysensteer.login(loginConfig.getMemberId(),new STMOnResultListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }


    /**
     * Copies the SDK trip's endpoint times and coordinates, its scores, distance, speeds and
     * duration into the shared tripEntity, creating that entity when it is null. The road score is
     * stored as the environment score. A null trip or a missing start or end location returns
     * before anything is touched. An exception part way through is printed and leaves the entity
     * partly filled.
     */
    private void setTripData(STMTrip driveInfo, int uploadStatus, int finishStatus) {
        if (driveInfo == null) {
            return;
        }
        STMLocation startLocationPoint = driveInfo.getStartSTMLocation();
        if (startLocationPoint == null) {
            return;
        }
        STMLocation endLocationPoint = driveInfo.getEndSTMLocation();
        if (endLocationPoint == null) {
            return;
        }
        try {


            if (tripEntity == null) {
                tripEntity = new TripEntity();
            }

            // 把开车用到的数据填入行程实体
            tripEntity.setUserId(loginConfig.getMemberId());
            tripEntity.setDriveId(driveInfo.getTripId());
            tripEntity.setStartTime(startLocationPoint.getTime());
            tripEntity.setEndTime(endLocationPoint.getTime());
            tripEntity.setStartLat(startLocationPoint.getLatitude());
            tripEntity.setStartLng(startLocationPoint.getLongitude());
            tripEntity.setEndLat(endLocationPoint.getLatitude());
            tripEntity.setEndLng(endLocationPoint.getLongitude());

            tripEntity.setTotalScore(driveInfo.getTotalScore());
            tripEntity.setSafeScore(driveInfo.getSafeScore());
            tripEntity.setEnvironmentScore(driveInfo.getRoadScore());
            tripEntity.setSmoothScore(driveInfo.getSmoothScore());
            tripEntity.setFocusScore(driveInfo.getFocusScore());
            tripEntity.setEconomyScore(driveInfo.getEconomyScore());
            tripEntity.setDriveDistances(driveInfo.getTripDistance());
            tripEntity.setAverageSpeed(driveInfo.getAverageSpeed());
            tripEntity.setMaxSpeed(driveInfo.getMaxSpeed());
            tripEntity.setDriveTimes(driveInfo.getTripTime());
            tripEntity.setUploadStatus(uploadStatus);
            tripEntity.setFinishStatus(finishStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the thread that built it and receives each tick's value. Once a tick reports a
     * negative value, it puts sec back to 19 so the countdown starts over instead of running
     * further below zero.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what < 0) {
                sec = 19;
            }
        }
    };

    private void setZennoroListener() {

        STMEngine.setTripListener(new STMOnTripListener() {
            @Override
            public void onTripStop(STMTrip stmTrip) {

                if (loginConfig.getNoticeIsOpen() ) {
                    if(stmTrip.isValid()){
                        notification("行程结束", "您的行程已结束，快来看看吧！", "", "");
                    }
                }

                // Resets the good and bad counters before the trip is copied and posted.
                setSafeTypeInfo(TRIPSTOP, stmTrip, mContext);
                // After this call, tripEntity is either the row inserted during onTripChanged,
                // still carrying its id, or a fresh entity that setTripData has just created.
                setTripData(stmTrip, 0, 0);

                if (tripEntity != null) {
                    if(stmTrip.isValid()){
                        // The success callback keeps its own reference to the entity, so clearing
                        // tripEntity below does not stop that row from being marked uploaded
                        // later.
                        sendRequest(tripEntity, 1);
                    }
                }
                if(timer != null) {
                    timer.cancel();
                }
                // Puts the countdown and the current entity back to their starting state for the
                // next trip.
                sec = 19;
                tripEntity = null;

                if (TabMainActivity.getInstance() != null) {
                    TabMainActivity.getInstance().changeBottomBtnBackground(false);
                }

                if (DashBoardActivity.getInstance() != null) {
                    DashBoardActivity.getInstance().initData(TRIPSTOP, stmTrip, mContext);
                }
            }

            @Override
            public void onTripStart(STMTrip driveInfo) {
                needInsertData = true;
                // A zero delay makes the first tick fire at once, and later ticks follow every
                // 1000 ms.
                timer = new Timer();

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // Post-decrement sends the old value. The tick at 0 s sends 19 and leaves
                        // sec at 18, so sec reaches 0 after the tick at 18 s. The tick at 19 s
                        // sends 0, and the tick at 20 s sends -1, which makes the handler reset
                        // sec.
                        msg.what = sec--;
                        handler.sendMessage(msg);// 发送消息
                    }
                };
                timer.schedule(timerTask, 0, 1000);// 每隔1000ms执行一次

                setSafeTypeInfo(TRIPSTART, driveInfo, mContext);

                if (TabMainActivity.getInstance() != null) {
                    TabMainActivity.getInstance().changeBottomBtnBackground(true);
                }
            }

            @Override
            public void onTripChanged(STMTrip driveInfo) {
                if (driveInfo == null) {
                    return;
                }
                if (driveInfo.getStartSTMLocation() == null) {
                    return;
                }
                if (driveInfo.getEndSTMLocation() == null) {
                    return;
                }

                try {
                    // Inserts only during the roughly one-second window when sec is 0, about 18 s
                    // into the trip, and only once because needInsertData is cleared. A trip that
                    // stops earlier is never inserted here.
                    if (sec == 0 && needInsertData) {
                        tripEntity = new TripEntity();
                        needInsertData = false;
                        setTripData(driveInfo, 0, 0);
                        // The insert returns the row id, which is set on the entity and written
                        // back so that the stored row carries its own id.
                        curDBID = dbHelp.insertTripEntity(tripEntity);
                        tripEntity.setId(curDBID);
                        dbHelp.updateTripEntity(tripEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Counts the good or bad behaviour reported for the current location of the
                    // trip.
                    setSafeTypeInfo(TRIPCHANGE, driveInfo, mContext);

                    if (DashBoardActivity.getInstance() != null) {
                        DashBoardActivity.getInstance().initData(TRIPCHANGE, driveInfo, mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        Log.i("ZennoroSDK", "startAutoDriveService");
    }


    /**
     * Posts a trip notice under notification id 0, so a later notice replaces an earlier one.
     * Tapping the notice opens DashBoardActivity with the content, number and date as extras.
     */
    private void notification(String title, String content, String number, String date) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.app_icon, content,
                System.currentTimeMillis());
        // 设置默认声音
        notification.defaults = Notification.DEFAULT_ALL;
        // 设置通知显示的参数
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        Intent intent = new Intent(getApplicationContext(),
                DashBoardActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("number", number);
        intent.putExtra("date", date);
        pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        NotificationCompat.Builder nCBuilder = new NotificationCompat.Builder(
                mContext);
        nCBuilder.setSmallIcon(R.drawable.app_icon);
        nCBuilder.setContentTitle(title);
        nCBuilder.setContentText(content);
        nCBuilder.setContentIntent(pi);
        Notification notifi = nCBuilder.getNotification();
        // With auto-cancel set, the notice is removed once the user taps it.
        notifi.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 发出状态通知
        manager.notify(0, notifi);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, including each one sent by ConnectionReceiver, so
        // every connectivity change registers the listener and rescans the table again.
        setZennoroListener();

        // Loads every stored trip. Only rows of the logged-in member that have upload status 0 are
        // posted, and the rule for each finish status follows.
        tripEntityList =  dbHelp.getAllTripEntity();
        for (int i =0 ; i < tripEntityList.size(); i ++) {
            // Rows of the logged-in member that are finished but not uploaded are posted with
            // finish status 1 when the SDK trip is valid.
            if ((tripEntityList.get(i).getUploadStatus() == 0
                    && tripEntityList.get(i).getFinishStatus() == 1)
                    && loginConfig.getMemberId().equals(tripEntityList.get(i).getUserId())){

                Log.e("xxp", "getUserId() " + tripEntityList.get(i).getUserId());
                STMTripManager tripManager = new STMTripManager();
                final TripEntity mTripEntity = tripEntityList.get(i);
                // The trip is looked up here to check that it is valid, and sendDriveInfoRequest
                // looks it up again by the same drive id before posting.
                tripManager.getTripById(tripEntityList.get(i).getDriveId(), new STMOnResultListener<STMTrip>() {
                    @Override
                    public void onSuccess(STMTrip stmTrip) {
                        if(stmTrip != null ){
                            if(stmTrip.isValid()){
                                sendDriveInfoRequest(mTripEntity, "a", 1);
                            }

                        }


                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });


            } else if ((tripEntityList.get(i).getUploadStatus() == 0
                    && tripEntityList.get(i).getFinishStatus() == 0)
                    && loginConfig.getMemberId().equals(tripEntityList.get(i).getUserId())) {
                // Unfinished rows are posted only once the trip's last point is at least 5 * 60 *
                // 1000 = 300000 ms old. For example, a trip that ended four minutes ago is skipped
                // until a later start command.
                STMTripManager tripManager = new STMTripManager();
                final TripEntity mTripEntity = tripEntityList.get(i);
                tripManager.getTripById(tripEntityList.get(i).getDriveId(), new STMOnResultListener<STMTrip>() {
                    @Override
                    public void onSuccess(STMTrip stmTrip) {
                        if (stmTrip != null) {
                            STMLocation startLocationPoint = stmTrip.getStartSTMLocation();
                            STMLocation endLocationPoint = stmTrip.getEndSTMLocation();
                            if (startLocationPoint != null && endLocationPoint != null) {
                                Date date = new Date();
                                if (date.getTime() - endLocationPoint.getTime() >= 5 * 60 * 1000) { // 当前时间下已经超过5分钟
                                    if(stmTrip.isValid()){
                                        sendDriveInfoRequest(mTripEntity, "a", 1);
                                    }
                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });


            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Fetches the trip from the SDK by the stored drive id and posts its figures to the trip-done
     * endpoint. Nothing is sent when the trip or either endpoint location is null. On success,
     * setTripData refills the service's shared tripEntity field rather than the row passed in, and
     * the row passed in is marked and saved.
     */
    private void sendDriveInfoRequest(TripEntity tripEntity1, String remark,  int isFinished) {
        STMTripManager tripManager = new STMTripManager();
        tripManager.getTripById(tripEntity1.getDriveId(), new STMOnResultListener<STMTrip>() {
            @Override
            public void onSuccess(STMTrip stmTrip) {
                final STMTrip tempTrip = stmTrip;
                STMLocation startLocationPoint = stmTrip != null ? stmTrip.getStartSTMLocation() : null;
                STMLocation endLocationPoint = stmTrip != null ? stmTrip.getEndSTMLocation() : null;
                if(stmTrip != null && startLocationPoint != null && endLocationPoint != null){
                    Http.post()
                            .setUrl(HttpConfig.getAppServCmdHttpUrl("/trip/tripdone"))
                            .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                            .addParam(new StrPair("trip_token", stmTrip.getTripId()))
                            .addParam(new StrPair("start_time", ""+(startLocationPoint.getTime()/1000)))
                            .addParam(new StrPair("end_time", ""+(endLocationPoint.getTime()/1000)))
                            .addParam(new StrPair("start_lat", ""+startLocationPoint.getLatitude()))
                            .addParam(new StrPair("start_lng", ""+startLocationPoint.getLongitude()))
                            .addParam(new StrPair("end_lat", ""+ endLocationPoint.getLatitude()))
                            .addParam(new StrPair("end_lng", ""+ endLocationPoint.getLongitude()))
                            .addParam(new StrPair("scores", "" + stmTrip.getTotalScore()))
                            .addParam(new StrPair("mileage", "" + stmTrip.getTripDistance()))
                            .addParam(new StrPair("safe_points", "" + stmTrip.getSafeScore()))
                            .addParam(new StrPair("road_points", "" + stmTrip.getRoadScore()))
                            .addParam(new StrPair("control_points", "" + stmTrip.getSmoothScore()))
                            .addParam(new StrPair("focus_points", "" + stmTrip.getFocusScore()))
                            .addParam(new StrPair("economy_points", "" + stmTrip.getEconomyScore()))
                            .addParam(new StrPair("speed", "" + stmTrip.getAverageSpeed()))
                            .addParam(new StrPair("topspeed", "" + stmTrip.getMaxSpeed()))
                            .addParam(new StrPair("trip_time", "" + stmTrip.getTripTime()))
                            .addParam(new StrPair("finish_status", "" + isFinished))
                            .build().asynExecute(new ObjectCallback<String>(String.class) {  //异步请求回调
                        @Override
                        public void onFailure(ResultCode resultCode, Exception e) {

                        }
                        @Override
                        public void onSuccess(String s) {
                            setTripData(tempTrip, 0, 0);
                            // The finish status is always stored, but the upload status is set to
                            // 1 only when isFinished is 1.
                            tripEntity1.setFinishStatus(isFinished);
                            if(isFinished == 1){
                                tripEntity1.setUploadStatus(isFinished);
                            }

                            dbHelp.updateTripEntity(tripEntity1);

                        }
                    });
                }

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }

    /**
     * Posts the same fields as sendDriveInfoRequest, but takes them from the entity already filled
     * by setTripData instead of fetching the trip again. road_points comes from the environment
     * score, which holds the SDK road score.
     */
    private void sendRequest(TripEntity tripEntity1, int isFinished){
        Http.post()
                .setUrl(HttpConfig.getAppServCmdHttpUrl("/trip/tripdone"))
                .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                .addParam(new StrPair("trip_token", tripEntity1.getDriveId()))
                .addParam(new StrPair("start_time", ""+(tripEntity1.getStartTime()/1000)))
                .addParam(new StrPair("end_time", ""+(tripEntity1.getEndTime()/1000)))
                .addParam(new StrPair("start_lat", ""+tripEntity1.getStartLat()))
                .addParam(new StrPair("start_lng", ""+tripEntity1.getStartLng()))
                .addParam(new StrPair("end_lat", ""+ tripEntity1.getEndLat()))
                .addParam(new StrPair("end_lng", ""+ tripEntity1.getEndLng()))
                .addParam(new StrPair("scores", "" + tripEntity1.getTotalScore()))
                .addParam(new StrPair("mileage", "" + tripEntity1.getDriveDistances()))
                .addParam(new StrPair("safe_points", "" + tripEntity1.getSafeScore()))
                .addParam(new StrPair("road_points", "" + tripEntity1.getEnvironmentScore()))
                .addParam(new StrPair("control_points", "" + tripEntity1.getSmoothScore()))
                .addParam(new StrPair("focus_points", "" + tripEntity1.getFocusScore()))
                .addParam(new StrPair("economy_points", "" + tripEntity1.getEconomyScore()))
                .addParam(new StrPair("speed", "" + tripEntity1.getAverageSpeed()))
                .addParam(new StrPair("topspeed", "" + tripEntity1.getMaxSpeed()))
                .addParam(new StrPair("trip_time", "" + tripEntity1.getDriveTimes()))
                .addParam(new StrPair("finish_status", "" + isFinished))
                .build().asynExecute(new ObjectCallback<String>(String.class) {  //异步请求回调
            @Override
            public void onFailure(ResultCode resultCode, Exception e) {

            }
            @Override
            public void onSuccess(String s) {
                tripEntity1.setFinishStatus(isFinished);

                // The upload status changes only for a finished post, so a row posted with
                // isFinished 0 keeps upload status 0.
                if(isFinished == 1){
                    tripEntity1.setUploadStatus(isFinished);
                }
                dbHelp.updateTripEntity(tripEntity1);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick thread so that no further messages reach the handler after the service is
        // gone.
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reads safeType as bit flags, and the lowest set bit up to 64 decides the text. For example,
     * 6 (2 | 4) gives safe_type_2, while 0, or a value with only the 128 bit set, gives
     * safe_type_no.
     */
    public String getSafeTypeToString(int safeType, Context context) {
        if ((safeType & 1) == 1) {
            return context.getResources().getString(R.string.safe_type_1);
        } else if ((safeType & 2) == 2) {
            return context.getResources().getString(R.string.safe_type_2);
        } else if ((safeType & 4) == 4) {
            return context.getResources().getString(R.string.safe_type_3);
        } else if ((safeType & 8) == 8) {
            return context.getResources().getString(R.string.safe_type_4);
        } else if ((safeType & 16) == 16) {
            return context.getResources().getString(R.string.safe_type_5);
        } else if ((safeType & 32) == 32) {
            return context.getResources().getString(R.string.safe_type_6);
        } else if ((safeType & 64) == 64) {
            return context.getResources().getString(R.string.safe_type_7);
        } else {
            return context.getResources().getString(R.string.safe_type_no);
        }
    }

    private void setSafeTypeInfo(int tripType, STMTrip driveInfo, Context context) {
        // Trip start and trip stop both zero the counters, and each trip change may add one to a
        // counter.
        switch (tripType) {
            case TRIPSTOP:
                loginConfig.setGreatNum(0);
                loginConfig.setBadNum(0);
                break;
            case TRIPSTART:
                loginConfig.setGreatNum(0);
                loginConfig.setBadNum(0);
                break;
            case TRIPCHANGE:
                setSafeTypeValue(driveInfo, context);
                break;
            default:
                break;
        }
    }

    private void setSafeTypeValue(STMTrip driveInfo, Context context) {

        String typeStr = "";

        //好的行为计数：好的转弯、平稳启动、平稳停车
        //差的行为计数：急加速、急减速、高速过弯、转换急加速
        try {
            // Any exception, such as a null current location or analysis, leaves typeStr empty, so
            // that change event adds nothing to either counter.
            typeStr = this.getSafeTypeToString(driveInfo.getCurrSTMLocation().getSTMLocationAnalysis().getSafeType(), context);
        } catch (Exception e) {

        }

        // Compares against the text returned by getSafeTypeToString, so a counter only moves when
        // the string resources match these literals exactly.
        if ("急加速".equals(typeStr)
                || "急减速".equals(typeStr)
                || "高速过弯".equals(typeStr)
                || "转换急加速".equals(typeStr)) {
            loginConfig.setBadNum(loginConfig.getBadNum() + 1);
        } else if ("好的转弯".equals(typeStr)
                || "平稳启动".equals(typeStr)
                || "平稳停车".equals(typeStr)) {
            loginConfig.setGreatNum(loginConfig.getGreatNum() + 1);
        }
    }
}
