/*
 * Syncs a user's trips from the server into the local database in two modes. The all-trip mode
 * posts the locally known trip ids and pages through trip summaries. The one-trip mode fetches the
 * trip record if it is missing and then its track points, corrects them with a native GPS module
 * and stores them. The public entry points set the mode and listener and start a SyncThread, which
 * calls back into doSyncAllTrip or doSyncOneTrip; that thread shares mHasMore, the page number and
 * the end timestamp with this class. Results go through a Handler on the main looper, so listener
 * callbacks run on the main thread.
 */
package com.zennoro.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zennoro.jni.GpsMod;
import com.zennoro.jni.NDkInterface;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.network.entity.RestLocationPoint;
import com.zennoro.sdk.network.entity.RestTrip;
import com.zennoro.sdk.network.entity.RestTripSync;
import com.zennoro.sdk.util.JsonUtils;
import com.zennoro.sdk.util.NetworkUtils;
import com.zennoro.sdk.util.StrPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SyncUserData {
    private static final int HANDLER_RESULTLIST_FAIL = 2;
    private static final int HANDLER_RESULTLIST_SUCCESS = 3;
    private static final int HANDLER_RESULT_FAIL = 0;
    private static final int HANDLER_RESULT_SUCCESS = 1;
    /**
     * Sent as pageSize with each all-trip page request.
     */
    private static final int PAGE_SIZE = 30;
    private static final int SYNC_ALL = 1;
    private static final int SYNC_TRIP = 2;
    protected static final String TAG = "SyncUserData";
    private List<LocationPointEntity> mLPEList;
    private STMOnResultListListener<LocationPointEntity> mLPEResultListListener;
    private STMOnResultListener<Integer> mResultListener;
    private SyncThread mSyncThread;
    /**
     * Read by SyncThread to choose the work: 1 for all trips, 2 for one trip.
     */
    int mSyncType;
    private String mTripId;
    /**
     * Incremented before each request, and syncAllTrip resets it to 0, so the first page sent is
     * 1.
     */
    private int mSyncAllPageNum = 0;
    /**
     * Loop condition for SyncThread; it is cleared by any failure report or when the server
     * reports no more data.
     */
    boolean mHasMore = false;
    /**
     * Empty for the first page; after that it holds the server's end timestamp, which is sent with
     * the next page request.
     */
    private String mEndTimeStamp = "";
    /**
     * Caches the comma-joined drive id list; null means it has not been built yet.
     */
    private String mIdList = null;
    private Handler mHandler = null;
    private String mToken = STMEngine.getInstance().getToken();
    private DBCore mDBCore = DBCore.getInstance(STMEngine.getInstance().getContext());
    /**
     * -1 means the trip has no local record yet, so doSyncOneTrip fetches it from the server
     * first.
     */
    private long mDBId = -1;

    public SyncUserData() {
        initHandler();
    }

    private boolean checkNetwork() {
        return NetworkUtils.isNetworkAvaliable(STMEngine.getInstance().getContext());
    }

    /**
     * Fills the corrected fields of each point in place; a null or empty list returns before the
     * native module is touched.
     */
    private void correctGPSShift(List<LocationPointEntity> lStep1) {
        if ((lStep1 == null) || (lStep1.size() == 0)) {
            return;
        }
        NDkInterface ndk = new NDkInterface();
        // The native module is initialised once before the loop and exited once after it,
        // bracketing all per-point calls.
        ndk.InitGpsShiftProcModParam();

        Iterator<LocationPointEntity> ite = lStep1.iterator();
        LocationPointEntity lpe;
        GpsMod gMod = new GpsMod();
        while (ite.hasNext()) {
            lpe = ite.next();

            // gMod is reused for every point, so the flag is reset here; otherwise a previous
            // point's shift would carry over.
            gMod.setIsGPSshift(0);
            // speeds are handed to the native module in km/h
            ndk.GpsShiftProcModProcess(
                    (float)lpe.getLongitude(),
                    (float)lpe.getLatitude(),
                    (float)(lpe.getSpeed()*3.6),
                    lpe.getBearing(),
                    lpe.getAccuracy(),
                    lpe.getTime()/1000, gMod);
            // Every point ends up with corrected fields: the native output, converted back from
            // km/h, when a shift is reported, or else copies of the raw values.
            if (gMod.getIsGPSshift() == 1) {
                lpe.setCorrectBearing(gMod.getBearing());
                lpe.setCorrectLatitude(gMod.getLatitude());
                lpe.setCorrectSpeed(gMod.getSpeed()/3.6f);
                lpe.setCorrectLongitude(gMod.getLongitude());
            } else {
                lpe.setCorrectBearing(lpe.getBearing());
                lpe.setCorrectLatitude(lpe.getLatitude());
                lpe.setCorrectSpeed(lpe.getSpeed());
                lpe.setCorrectLongitude(lpe.getLongitude());
            }
        }
        ndk.ExitGpsShiftProcMod();
    }

    /**
     * Drops each entry whose drive id equals that of the entry just before it, ignoring case, so
     * only consecutive repeats go: ids A, A, B, A give A, B, A. A null or single-element array
     * comes back unchanged.
     */
    private RestTrip[] deleteDuplicate(RestTrip[] lList) {
        RestTrip[] lR = lList;
        if (lList != null && lList.length != 1) {
            int iSize = lList.length;
            RestTrip dI0;
            List<RestTrip> dList = new ArrayList<>();

            dI0 = lList[0];
            dList.add(dI0);

            for (int i=1; i<iSize; i++) {
                if (!lList[i].getDriveId().equalsIgnoreCase(dI0.getDriveId())) {
                    dList.add(lList[i]);
                }
                dI0 = lList[i];
            }

            lR = dList.toArray(new RestTrip[dList.size()]);
        }

        return lR;
    }

    final boolean doSyncAllTrip() {
        // The page number is advanced before the request, so a failed page is not retried with the
        // same number.
        mSyncAllPageNum++;
        boolean bResult = getSyncAllTrip();
        // A failed page stops the SyncThread loop after this iteration.
        if (!bResult) {
            mHasMore = false;
        }
        return bResult;
    }

    /**
     * Sends one more success notification after the last page.
     */
    final void doSyncAllTripDone() {
        setResultListenerData(0);
    }

    final void doSyncOneTrip() {
        // A caller-supplied id skips the trip lookup; -1 first fetches and saves the trip to get
        // its local id.
        if (mDBId == -1) {
            mDBId = getTripInfo(mTripId);
        }
        if (mDBId == -1) {
            // getTripInfo and getTripRawData have already reported their errors to the list
            // listener, so this path just stops.
            return;
        } else {
            mLPEList = getTripRawData(mDBId, mTripId);
            if (mLPEList == null) {
                return;
            }
        }

        setLPEResultListListenerData(0);
    }

    /**
     * Posts one page request and reports the outcome to the result listener. It returns true for a
     * saved page or a 204, and false in every other case, which ends the loop.
     */
    private boolean getSyncAllTrip() {
        String idList = getSyncTripIdListStr();
        SyncHttpReq httpReq = new SyncHttpReq(this, "/trip/trip_synchronize", 1);
        httpReq.setHttps(true);
        httpReq.addParameter(new StrPair("pageSize", PAGE_SIZE));
        httpReq.addParameter(new StrPair("pageNum", mSyncAllPageNum));
        httpReq.addParameter(new StrPair("token", mToken));
        httpReq.addParameter(new StrPair("tripIdList", idList));
        httpReq.addParameter(new StrPair("timestamp", mEndTimeStamp));

        Log.d(TAG, "doSyncAllTrip:" + mSyncAllPageNum + " mEndTimeStamp:" + mEndTimeStamp + " idList" + idList);

        String result = httpReq.sendPost();

        int respCode = httpReq.getRespCode();
        int resultCode = httpReq.getResultCode();

        Log.d(TAG, "doSyncAllTrip:" + result + " respCode:" + respCode + " resultCode:" + resultCode);

        if (respCode == 200) {
            // sendPost reads the body only when the code header is 200 or absent, so an HTTP 200
            // carrying another header code lands here as an empty string and is reported as 1205.
            if (result == null || result.length() == 0) {
                setResultListenerData(1205);
                return false;
            }

            try
            {
                RestTripSync RestTS = JsonUtils.parseObject(result, RestTripSync.class);
                if (RestTS != null) {
                    if (RestTS.getCode() == 200) {
                        mDBCore.saveDriveInfoEntityList(restTripList2DriveInfoEntityList(RestTS.getData()));
                        // Each saved page also triggers a success callback; the more-data flag and
                        // end timestamp drive the next iteration.
                        mHasMore = RestTS.getMoreDataFlag();
                        mEndTimeStamp = RestTS.getEndTimeStamp();
                        setResultListenerData(0);

                        return true;
                    }
                    setResultListenerData(1997);
                }
                else
                {
                    setResultListenerData(1995);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                setResultListenerData(1995);
            }
        } else if (respCode == 204) {
            // 204 is taken as "no more data" and counts as success.
            mHasMore = false;
            return true;
        } else if (respCode == 400) {
            setResultListenerData(1204);
        } else if (respCode == 500) {
            setResultListenerData(1997);
        } else if (respCode == 1000) {
            setResultListenerData(resultCode);
        } else {
            setResultListenerData(respCode);
        }

        return false;
    }

    /**
     * Built once per instance from the locally stored drive ids of the current user, then reused
     * for every page; ids a and b give "a,b", and none gives "".
     */
    private String getSyncTripIdListStr() {
        List<String> idList;

        if (mIdList == null) {
            idList = mDBCore.getAllDriveIdList(STMEngine.getInstance().getUserId());
            if (idList == null) {
                mIdList = "";
            } else {
                int size = idList.size();
                if (size == 0) {
                    mIdList = "";
                } else {
                    if (size == 1) {
                        mIdList = idList.get(0);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (String Id : idList) {
                            sb.append(Id);
                            sb.append(",");
                        }

                        sb.deleteCharAt(sb.length()-1);
                        mIdList = sb.toString();
                    }
                }
            }
        }

        return mIdList;
    }

    /**
     * Fetches the trip by id and expects a JSON array holding exactly one trip, which is saved
     * locally. It returns the id that saveDriveInfoEntity gives back, or -1 after reporting an
     * error code to the list listener.
     */
    private long getTripInfo(String tripId) {

        SyncHttpReq httpReq = new SyncHttpReq(this, "/trip/trip", 0);
        httpReq.setHttps(true);
        httpReq.addParameter(new StrPair("tripId", tripId));
        httpReq.addParameter(new StrPair("token", mToken));

        String result = httpReq.sendGet();
        int respCode = httpReq.getRespCode();
        int resultCode= httpReq.getResultCode();

        Log.d(TAG, "getTripInfo:" + result + " respCode:" + respCode + " resultCode:" + resultCode);

        if (respCode == 200) {
            if (resultCode == 200) {
                if (result != null && result.length() > 0) {
                    RestTrip[] RrtList = JsonUtils.parseArray(result, RestTrip.class);
                    if ((RrtList != null) && (RrtList.length == 1)) {
                        Log.d(TAG, "getDriveRawData:" + RrtList[0].getDriveId());
                        return mDBCore.saveDriveInfoEntity(RrtList[0].toDriveInfoEntity());
                    }
                }
                // Reached when the body is empty or the array does not hold exactly one trip.
                setLPEResultListListenerData(1996);
            } else if (resultCode == 1403) {
                setLPEResultListListenerData(1996);
            } else {
                setLPEResultListListenerData(1997);
            }
        } else if (respCode == 204) {
            setLPEResultListListenerData(1996);
        } else if (respCode == 400) {
            setLPEResultListListenerData(1204);
        } else if (respCode == 500) {
            setLPEResultListListenerData(1997);
        } else if (respCode == 1000) {
            setLPEResultListListenerData(resultCode);
        } else {
            setLPEResultListListenerData(respCode);
        }

        return -1;
    }

    /**
     * Downloads the trip's track points, links each one to the local trip row, corrects them and
     * saves them. It returns the list, or null after reporting an error code to the list listener.
     */
    private List<LocationPointEntity> getTripRawData(long driveInfoEntityId, String tripId) {

        SyncHttpReq httpReq = new SyncHttpReq(this, "/trip/triptrack", 0);
        httpReq.setHttps(true);
        httpReq.addParameter(new StrPair("tripId", tripId));
        httpReq.addParameter(new StrPair("step", 1));
        httpReq.addParameter(new StrPair("token", mToken));

        String result = httpReq.sendGet();
        int respCode = httpReq.getRespCode();
        int resultCode= httpReq.getResultCode();

        Log.d(TAG, "getDriveRawData:" + respCode + " resultCode:" + resultCode + " result:" + result);

        if (respCode == 200) {

            if (resultCode == 200) {
                if (result == null || result.length() <= 0) {
                    setLPEResultListListenerData(1996);
                    return null;
                }

                RestLocationPoint[] RrlpList = JsonUtils.parseArray(result, RestLocationPoint.class);
                Log.d(TAG, "getDriveRawData:" + RrlpList.length);
                List<LocationPointEntity> lStep1 = new ArrayList<>();
                for (RestLocationPoint rlp : RrlpList) {
                    LocationPointEntity lp = rlp.toLocationPointEntity();
                    lp.setDriveInfoEntityId(driveInfoEntityId);
                    lStep1.add(lp);
                }
                // Correction runs before saving, so the stored points already carry their
                // corrected fields.
                correctGPSShift(lStep1);
                mDBCore.saveLocationPointEntity(lStep1);

                return lStep1;
            } else if (resultCode == 1403) {
                setLPEResultListListenerData(1996);
            } else {
                setLPEResultListListenerData(1997);
            }
        } else {
            // 1000 means no status was received, so the exception code is reported; any other
            // status, including 204, is reported as the raw HTTP code.
            setLPEResultListListenerData(respCode == 1000 ? resultCode : respCode);
        }

        return null;
    }

    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so listeners are called on the main thread even though
            // requests run on SyncThread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case HANDLER_RESULTLIST_FAIL:
                            sendResultListListenerFailedData(msg.arg1);
                            break;
                        case HANDLER_RESULTLIST_SUCCESS:
                            sendResultListListenerSuccessData();
                            break;
                        case HANDLER_RESULT_FAIL:
                            sendResultListenerFailedData(msg.arg1);
                            break;
                        case HANDLER_RESULT_SUCCESS:
                            sendResultListenerSuccessData();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Converts each trip in order; null input gives a null list.
     */
    private List<DriveInfoEntity> restTripList2DriveInfoEntityList(RestTrip[] RrtList) {
        List<DriveInfoEntity> drivList = null;

        if (RrtList != null) {
            int Pos = 0;
            drivList = new ArrayList<>(RrtList.length);
            for (RestTrip rt : RrtList){
                drivList.add(Pos++, rt.toDriveInfoEntity());
            }
        }

        return drivList;
    }

    /**
     * Only the first call on an instance creates and starts a worker; later calls find mSyncThread
     * already set and start nothing.
     */
    private void startSync() {
        if (mSyncThread == null) {
            mSyncThread = new SyncThread(this);
            mSyncThread.start();
        }
    }

    /**
     * Failure callbacks pair the code with the text from STMError.getDescription.
     */
    public void sendResultListListenerFailedData(int resultCode) {
        if(mLPEResultListListener != null){
            mLPEResultListListener.onFailure(resultCode, STMError.getDescription(resultCode));
        }
    }

    public void sendResultListListenerSuccessData() {
        if(mLPEResultListListener != null){
            // mLPEList is read when the message is handled, not when it was posted.
            mLPEResultListListener.onSuccess(mLPEList);
        }
    }

    public void sendResultListenerFailedData(int resultCode) {
        if (mResultListener != null) {
            mResultListener.onFailure(resultCode, STMError.getDescription(resultCode));
        }
    }

    public void sendResultListenerSuccessData() {
        if (mResultListener != null) {
            mResultListener.onSuccess(0);
        }
    }

    /**
     * Zero posts success; any other code also clears mHasMore, which ends the SyncThread loop, and
     * travels in arg1.
     */
    public void setLPEResultListListenerData(int resultCode) {
        if (resultCode == 0) {
            Message msg = new Message();
            msg.what = HANDLER_RESULTLIST_SUCCESS;
            mHandler.sendMessage(msg);
        } else {
            mHasMore = false;
            Message msg = new Message();
            msg.what = HANDLER_RESULTLIST_FAIL;
            msg.arg1 = resultCode;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Same contract as setLPEResultListListenerData, but for the single-result listener.
     */
    public void setResultListenerData(int resultCode) {
        if (resultCode == 0) {
            Message msg = new Message();
            msg.what = HANDLER_RESULT_SUCCESS;
            mHandler.sendMessage(msg);
        } else {
            mHasMore = false;
            Message msg = new Message();
            msg.what = HANDLER_RESULT_FAIL;
            msg.arg1 = resultCode;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * When there is no network, the listener fails with 1200 directly on the caller's thread
     * rather than through the Handler.
     */
    public void syncAllTrip(STMOnResultListener<Integer> listener) {
        mResultListener = listener;

        if (!checkNetwork()) {
            if (mResultListener != null) {
                mResultListener.onFailure(1200, STMError.getDescription(1200));
            }
            return;
        }

        STMEngine.getInstance().refreshToken();

        mSyncType = SYNC_ALL;

        mSyncAllPageNum = 0;
        startSync();
    }

    /**
     * Unlike syncAllTrip, a network failure here is reported through the Handler; passing -1 as
     * driveInfoEntityId makes the sync fetch the trip record first.
     */
    public void syncOneTrip(String tripId, long driveInfoEntityId, STMOnResultListListener<LocationPointEntity> l) {
        mLPEResultListListener = l;

        if (!checkNetwork()) {
            setLPEResultListListenerData(1200);
            return;
        }

        STMEngine.getInstance().refreshToken();

        mTripId = tripId;
        mDBId = driveInfoEntityId;
        mSyncType = SYNC_TRIP;

        startSync();
    }

}
