/*
 * Decides when a drive starts, continues and ends from GPS fixes and phone sensor data, and
 * reports each step to an IAutoModeListener. startTrip creates a GPSCollectionThread that calls
 * getGPS once per tick. getGPS builds a TripTrack from the fix, gets a verdict from the native
 * recognizer and moves mStatus between INIT, DRIVE and STOP. A poller thread started by
 * startSensorListener reads the phone state every 10 seconds and may call startTrip or stopTrip
 * itself. The listener and TripManager must be set before these callbacks arrive, as both are
 * called directly.
 */
package com.zennoro.sdk.drive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.zennoro.jni.NDkInterface;
import com.zennoro.jni.TripTrack;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.util.ConsoleLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AutoModeManager implements IGetGPSListener{

	private static final String TAG = "AutoModeManager";
	/**
	 * Single shared instance; getInstance keeps the Context of the first call and ignores later
	 * ones.
	 */
	private static AutoModeManager instance;
	private Context mContext;

	//drive mode
	private IAutoModeListener mAutoModeListener;
	
	/**
	 * True from startTrip until stopTrip; keeps startTrip from creating a second GPS thread.
	 */
	boolean isRunning;
	private GPSCollectionThread mThread;
	private AutoModeStatus mStatus=AutoModeStatus.INIT;
	NDkInterface ndkMode=new NDkInterface();
	/**
	 * Speeds in km/h, one per fix; cleared only after the sensor branch of getGPS hands them to
	 * the native recognizer.
	 */
	private ArrayList<Float> speedList=new ArrayList<Float>();
	private List<SensorData> mSensorList=new ArrayList<SensorData>();
	SensorEvent mSensorEvent ;
	
	private SleepAsyncTask asyncTask;
	TripManager mTripManager;
	List<SensorData> mSensorListListener=new ArrayList<SensorData>();
	/**
	 * Set by setSleep and SleepAsyncTask, cleared by stopSleep and when the task finishes.
	 */
	boolean isSleeping=false;
	volatile boolean sensorFlag=false;
	/**
	 * The poller loop runs only while it is this field's thread, so starting a new poller retires
	 * the old one.
	 */
	private volatile Thread mPollerThread;
	/**
	 * Counts polls that report state 0; only startSensorListener resets it.
	 */
	int phoneStateCounter=0;
	
	private AutoModeManager(Context context) {
		mContext=context;
		mSensorEvent = SensorEvent.getInstance(mContext);
	}
	
	public static AutoModeManager getInstance(Context context){
		if(instance==null){
			instance=new AutoModeManager(context);
		}
		return instance;
	}
	
	@Override
	public void getGPS(Location location,Location rawLocation) {
		TripTrack ndkTrack = new TripTrack();
		GPSCollectionThread thread = mThread;
		Long curTimestamp = new Date().getTime();
		if(location == null){
			ndkTrack.setTripTrack(0, curTimestamp, 0.0, 0.0, 0.0);
		}else {
			// Location speed is in m/s and the track takes km/h, e.g. 12.5 m/s becomes 45 km/h.
			ndkTrack.setTripTrack(0, curTimestamp, location.getLongitude(), location.getLatitude(),
					location.getSpeed() * 3.6);
		}
		speedList.add((float) ndkTrack.getSpeed());
		// Without sensor data the verdict only keeps the current state: 1 while in DRIVE,
		// otherwise -1.
		int judge = -1;
		if(mStatus == AutoModeStatus.DRIVE){
			judge = 1;
		}
		
		ConsoleLog.v("judge====mSensorList", mSensorEvent.getmSensorList().size()+"");
		if (mSensorEvent.sensorEnable()) {
			mSensorList = mSensorEvent.getmSensorList();
			ConsoleLog.v("judge====mSensorList", mSensorList.size()+"");
			// The poller locks the same list, so both readers hold it while it is passed to native
			// code.
			synchronized (mSensorList) {
				ConsoleLog.v("judge====mSensorEvent", "TrackRtRecModProcess");
				judge = ndkMode.TrackRtRecModProcess(speedList, speedList.size(),
						1, System.currentTimeMillis() / 1000,
						mSensorList, mSensorList.size(), 3);
				speedList.clear();
			}
			
		} 
		ConsoleLog.v("manul====judge", judge+"");
		ConsoleLog.v("judge====value", judge+"");
		// Verdict -1: in DRIVE the listener's stop() result decides between STOP and staying in
		// DRIVE; any other state falls back to INIT.
		if(judge == -1){
			if(mStatus == AutoModeStatus.DRIVE){
				if(mAutoModeListener.stop()){
					mStatus=AutoModeStatus.STOP;
				}else {
					mStatus=AutoModeStatus.DRIVE;
				}
			}else{
				mStatus=AutoModeStatus.INIT;
			}
		}else if(judge == 0){
			ConsoleLog.v("automode=======tt", judge+"stop");
			if(mStatus == AutoModeStatus.DRIVE){
				if(mAutoModeListener.stop()){
					mStatus=AutoModeStatus.STOP;
				}else {
					mStatus=AutoModeStatus.DRIVE;
				}
				if(thread!=null){
					thread.setGPSCollectionFrequence(DriveConst.GPS_IDLE_COLLECT_TIME);
				}
			}else{
				mTripManager.sendMessageToUIHandler(null, 4);
			}
			if(STMEngine.getInstance().getTripMode() == 1){
				stopTrip();
			}
		}else if(judge == 1){
			ConsoleLog.v("automode=======tt", judge+"start");
			// A drive starts only with a real fix; a null location at verdict 1 leaves the status
			// as it was.
			if(mStatus==AutoModeStatus.INIT||mStatus==AutoModeStatus.STOP){
				if(location!=null){
					mStatus=AutoModeStatus.DRIVE;
					
					mAutoModeListener.drive(ndkTrack, location);
					if(thread!=null){
						thread.setGPSCollectionFrequence(DriveConst.GPS_COLLECT_TIME);
					}
				}
			}else if(mStatus==AutoModeStatus.DRIVE){
				// While driving, each fix is forwarded with both the revised and the raw location.
				mAutoModeListener.running(ndkTrack,location,rawLocation);
			}
		}
	}
	
	public void setAutoModeListener(IAutoModeListener listener) {
		mAutoModeListener=listener;
	}
	
	@SuppressLint("NewApi")
	public void setSleep(long sleepTiming_S){
		if(sleepTiming_S==0 || isSleeping){
			return ;
		}
		isSleeping=true;
		if(asyncTask!=null){
			if(asyncTask.getStatus()!=AsyncTask.Status.FINISHED){
				asyncTask.cancel(true);
				asyncTask=null;
			}
		}
		asyncTask=new SleepAsyncTask(this);
		// THREAD_POOL_EXECUTOR lets the sleep run in parallel instead of queuing on AsyncTask's
		// serial executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sleepTiming_S);
	}

	public void setTripManager(TripManager mTripManager) {
		this.mTripManager=mTripManager;
	}
	
	public void startSensorListener(){
		// sensorFlag makes repeated calls no-ops until stopSensorListener; the native state module
		// is initialised before sensors and polling begin.
		if(!sensorFlag){
			ndkMode.InitStateRecMod();
			mSensorEvent.startSensorListener();
			sensorFlag=true;
			phoneStateCounter=0;
			mPollerThread=new Thread(runnable);
			mPollerThread.start();
		}
	}
	
	// Polls the phone state every 10 seconds and starts or stops the auto trip accordingly
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Sleeps first, so the first check comes 10 seconds after start; an interrupt is only
			// logged and the loop continues.
			while(sensorFlag && mPollerThread==Thread.currentThread()){
				try {
					Thread.sleep(10*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int phoneStatus=-1;
				
				mSensorListListener = mSensorEvent.getmSensorList();
				synchronized (mSensorListListener) {
					ConsoleLog.v("phonestate=====", mSensorListListener.size()+"");
					
					// An empty list leaves phoneStatus at -1, which counts as a nonzero state
					// below.
					if(mSensorListListener.size()>0){
						phoneStatus= ndkMode.StateRecProc(
								mSensorListListener);
					}
					ConsoleLog.v("phonestate=====", phoneStatus+"");
				}
				if(phoneStatus==0){
					phoneStateCounter++;
					// At least ten zero readings are needed, about 100 seconds of polling.
					if(phoneStateCounter>=10 &&
							!mTripManager.isTripRun() && STMEngine.getInstance().getTripMode() == 0){
						stopTrip();
					
					}
				}else{
					if(!mTripManager.isTripRun() && STMEngine.getInstance().getTripMode() == 0){
					startTrip(0);
					}
				}
				
			}
			
			// After the loop ends, only the current poller stops the sensors, and only in trip
			// mode 1 with no trip running.
			if(mPollerThread==Thread.currentThread() && !isRunning && !mTripManager.isTripRun() && STMEngine.getInstance().getTripMode() == 1){
				mSensorEvent.stopSensorListener();
			}
		}
	};

	public void startTrip(int tripMode) {
		//如果未登录，则不初始化，不启用AutoModeManager
		if(!STMEngine.getInstance().isUserLogined()){
			return;
		}
		//如果模块已经在启用，则只能切换手动/自动采集模式，不能再次初始化
		if(isRunning){
			if(tripMode == 1){
				ndkMode.initTrackRtRecMod(tripMode);
			}					
		} else{
			//如果模块处于停止状态，需要初始化并启用相关模块		
			if(tripMode == 1){
				// Sensors are started here only for trip mode 1; mode 0 relies on
				// startSensorListener.
				mSensorEvent.startSensorListener();
			}

			ndkMode.initTrackRtRecMod(tripMode);

			ConsoleLog.v("manul====tripMode", tripMode+"");
			isRunning = true;
			// A new thread is made on every start because a Thread can be started only once.
			mThread=new GPSCollectionThread(mContext);
			mThread.setGetGPSListener(this);
			mThread.setPriority(Thread.MAX_PRIORITY);
			mThread.startGPSCollection();
			mStatus = AutoModeStatus.INIT;
		}

	}
	
	public void stopSensorListener(){
		// The poller sees this after its current 10 second sleep; the sensor listener itself keeps
		// running.
		sensorFlag=false;
	}
	
	public void stopSleep(){
		isSleeping=false;
		if(asyncTask!=null){
			if(asyncTask.getStatus()!=AsyncTask.Status.FINISHED){
				asyncTask.cancel(true);
				asyncTask=null;
			}
		}
	}
	
	public void stopTrip() {
		// No-op when not running; the listener's stop() result is ignored here and the status is
		// forced to STOP.
		if(isRunning){
			if(mThread!=null){
				mThread.stopGPSCollection();
				mThread = null;
			}
			ndkMode.exitTrackRtRecMod();
			isRunning = false;
			stopSleep();
			Log.i(TAG, "mAutoModeListener.stop");
			mAutoModeListener.stop();
			mStatus=AutoModeStatus.STOP;
			if(STMEngine.getInstance().getTripMode() == 1){
				mSensorEvent.stopSensorListener();
			}
	
		}
		
		
	}
	
}
