/*
 * Runs a loop that reads the provider's last known fix every frequence milliseconds, screens out
 * frozen or stale fixes, corrects accepted ones through the native shift module and hands them to
 * an IGetGPSListener. Location updates are registered on the main looper through
 * GpsLocationListener, which keeps mLastLocation current; run() forwards a fix only when
 * mLastLocation is set and recent. The constructor registers updates and initialises the native
 * module, startGPSCollection starts the loop, and after stopGPSCollection run() unregisters and
 * exits the native module.
 */
package com.zennoro.sdk.drive;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.zennoro.jni.GpsMod;
import com.zennoro.jni.NDkInterface;
import com.zennoro.sdk.util.ConsoleLog;

import java.util.ArrayList;
import java.util.List;

public class GPSCollectionThread extends Thread {
	private static final String TAG = "GPSCollection";
	private Context mContext;
	LocationManager mLocationManager;
	Location mLastLocation=null;
	private Location rawLocation = null;
	String mProvider=null;
	private IGetGPSListener mListener;
	private volatile boolean isRun=false;
	private GpsMod mgpsmod = new GpsMod();
	private NDkInterface mNDkInterface = new NDkInterface();
	
	
	/**
	 * Defaults to 5000 ms; serves both as the update interval and as the loop's sleep.
	 */
	long frequence = 5*1000;
	List<Long> timeList = new ArrayList<Long>();
	List<Location> gpsCompareList = new ArrayList<Location>();
	
	/**
	 * GpsLocationListener writes back into this thread's fields.
	 */
	LocationListener gpsListener = new GpsLocationListener(this); 
	
	public GPSCollectionThread(Context context) {
		mContext=context;
		initGPSListener();
	}
	
	/**
	 * Asks for an enabled provider with fine accuracy, speed and bearing, falling back to
	 * GPS_PROVIDER when none matches.
	 */
	private String getBestProvider(){
        Criteria c=new Criteria();//创建一个新的标准对象
        c.setAccuracy(Criteria.ACCURACY_FINE);//设置设备定位的精确度
        c.setSpeedRequired(true);//设置是否要求速度
        c.setBearingRequired(true);
        String bestProvider=mLocationManager.getBestProvider(c, true);//使用最好的情况直接传入true即可
        if(bestProvider==null){
        	return LocationManager.GPS_PROVIDER;
        } else {

        	return bestProvider;
        }
        
    }
	
	/**
	 * The native module takes km/h and seconds, so values are converted there and back, e.g. 54
	 * km/h returns as 15 m/s; the flag is reset first so a stale 1 is not read.
	 */
	private Location gpsShiftRevise(Location gpsLocation){
		ConsoleLog.v("locationinfo_beforeRevised",  "%"  + gpsLocation.getLongitude()
				+ ";" + gpsLocation.getLatitude() + ";" + gpsLocation.getBearing() + ";"
				+ gpsLocation.getSpeed() + ";" + gpsLocation.getTime()
				+ ";" + gpsLocation.getAccuracy() + ";" + gpsLocation.getAltitude()+ ";"+ModeControl.getInstance(mContext).acc);
		mgpsmod.setIsGPSshift(0);
		mgpsmod = mNDkInterface.GpsShiftProcModProcess(
			(float)gpsLocation.getLongitude(), (float)gpsLocation.getLatitude(),
			(float)(gpsLocation.getSpeed()*3.6), gpsLocation.getBearing(),
			gpsLocation.getAccuracy(), gpsLocation.getTime() / 1000, mgpsmod);
		if(mgpsmod.getIsGPSshift() == 1){
			ConsoleLog.v("gps===","gps is revised");
			// The Location is changed in place; run() passes a copy, so the rawLocation set there
			// keeps the values as polled.
			gpsLocation.setLongitude(mgpsmod.getLongitude());
			gpsLocation.setLatitude(mgpsmod.getLatitude());
			gpsLocation.setSpeed((float)(mgpsmod.getSpeed()/3.6));
			gpsLocation.setBearing(mgpsmod.getBearing());
			ConsoleLog.v("locationinfo_afterRevised", "%" + gpsLocation.getLongitude()
					+ ";" + gpsLocation.getLatitude() + ";" + gpsLocation.getBearing() + ";"
					+ gpsLocation.getSpeed() + ";" + gpsLocation.getTime()
					+ ";" + gpsLocation.getAccuracy() + ";" + gpsLocation.getAltitude()+ ";"+ModeControl.getInstance(mContext).acc);
		}else{
			ConsoleLog.v("gps===","gps is not revised");
		}
			
		return gpsLocation;
		
	}
	
	private void  initGPSListener(){
		mLocationManager=(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager != null) {
			mNDkInterface.InitGpsShiftProcModParam();
			mProvider=getBestProvider();
			// Registered in the constructor, so updates begin before startGPSCollection.
			mLocationManager.requestLocationUpdates(mProvider, frequence, 0,gpsListener,Looper.getMainLooper());
		}
		timeList.clear();
		gpsCompareList.clear();
	}
	
	
	// The fix counts as lost once more than 30 recent fixes all carry the same timestamp
	private boolean isGPSLost(Location location){
		// The window keeps the 50 newest timestamps and is checked only above 30, so at least 31
		// equal ones in a row are needed; null fixes do not enter it.
		boolean isStop = false;
		
		if(location == null){
			return isStop;
		}
		timeList.add(location.getTime());
		if(timeList.size() > 50){
			timeList.remove(0);
		}
		if(timeList.size() > 30){
			for(int i = 0;i<timeList.size() - 1;i++){
				if(timeList.get(i).longValue()!=timeList.get(i + 1).longValue()){
					ConsoleLog.v("isGPSLost","timeList.get(i)!=timeList.get(i+1)");
					return isStop;
				}
			}
			return true;
		}
		return isStop;
	}
	
	// True when the last two fixes are identical in position, speed and time
	private boolean isGPSNoUpdate(Location location){

		if(location == null){
			return false;
		}
		// Window of the two newest fixes, compared by exact equality.
		gpsCompareList.add(location);
		if(gpsCompareList.size() > 2){
			gpsCompareList.remove(0);
		}
		if(gpsCompareList.size() == 2){
			ConsoleLog.v("isGPSNoUpdate0",gpsCompareList.get(0).getLatitude()+"|"
					+gpsCompareList.get(0).getLongitude()+"|"+gpsCompareList.get(0).getSpeed()
					+"|"+gpsCompareList.get(0).getTime());
			ConsoleLog.v("isGPSNoUpdate1",gpsCompareList.get(1).getLatitude()+"|"
					+gpsCompareList.get(1).getLongitude()+"|"+gpsCompareList.get(1).getSpeed()
					+"|"+gpsCompareList.get(1).getTime());
		}
		if(gpsCompareList.size() == 2 && 
				gpsCompareList.get(0).getLatitude() == gpsCompareList.get(1).getLatitude()
				&& gpsCompareList.get(0).getLongitude() == gpsCompareList.get(1).getLongitude()
				&& gpsCompareList.get(0).getSpeed() == gpsCompareList.get(1).getSpeed()
				&& gpsCompareList.get(0).getTime() == gpsCompareList.get(1).getTime()){
				return true;

		}
		return false;
	}
	
	
	private void removeGPSListener(){
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(gpsListener);
		}
	}
	
	
	@Override
	public void run() {
		while(isRun){
			
			// Reads the last known fix instead of waiting for a callback.
			Location location=mLocationManager.getLastKnownLocation(mProvider);
			ConsoleLog.v(TAG,"isRun--run location:"+location+" mLastLocation:"
					+mLastLocation);
			if(isGPSLost(location)){
				
				mLastLocation=null;
				mListener.getGPS(null,null);
				ConsoleLog.v(TAG,"isGPSLost");
				
			}else if(!isGPSNoUpdate(location)){
				// E.g. with frequence 1000, the fix must lie within 5000 ms of mLastLocation to be
				// forwarded.
				if (mLastLocation != null && location != null && Math.abs(location.getTime() - mLastLocation.getTime()) < frequence * 5 ) {
					
				ConsoleLog.v(TAG,"--run location:"
						+location+" mLastLocation:"+mLastLocation+" abs:"
						+Math.abs(location.getLatitude() - mLastLocation.getLatitude()));
				rawLocation = location;
				location = gpsShiftRevise(new Location(location));
				mListener.getGPS(location,rawLocation);

				}else{
					// Missing or stale fixes are reported as null, which AutoModeManager turns
					// into a zero track.
					mListener.getGPS(null,null);
				}
				
			}

			// Registration is renewed on every tick that lacks a fix.
			if(location == null || mLastLocation == null){
				
				mLocationManager.requestLocationUpdates(mProvider, frequence, 0,gpsListener,Looper.getMainLooper());
				
			}
			
			try {
				// A new frequence takes effect on the next sleep.
				Thread.sleep(frequence);
			} catch (InterruptedException e) {
				Log.e(TAG, " run():发生异常");
				e.printStackTrace();
			}
			
		}
		removeGPSListener();
		mNDkInterface.ExitGpsShiftProcMod();
	}

	/**
	 * Changes both the polling sleep and the update interval, re-registering the listener with the
	 * new value.
	 */
	public void setGPSCollectionFrequence(long frequence) {
		this.frequence=frequence;
		removeGPSListener();
		mLocationManager.requestLocationUpdates(mProvider, this.frequence, 0,gpsListener,Looper.getMainLooper());
	}
	
	public void setGetGPSListener(IGetGPSListener listener) {
		mListener=listener;
	}
	public void startGPSCollection(){
		// isRun is set before start() so the loop condition holds on its first check.
		isRun=true;
		start();
	}
	public void stopGPSCollection(){
		// The loop ends after its current sleep; native cleanup then runs on the collection
		// thread.
		isRun=false;
		removeGPSListener();
	}
}
