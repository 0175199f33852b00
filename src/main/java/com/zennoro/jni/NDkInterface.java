/*
 * Declares the native entry points of the zennoro library for track filtering, GPS shift
 * correction, state recognition, real-time track recognition and model analysis, most of them as
 * Init/Process/Exit groups.
 */
package com.zennoro.jni;

import com.zennoro.sdk.drive.SensorData;

import java.util.ArrayList;
import java.util.List;

/*
VC与JAVA接口
*/
public class NDkInterface {

	static {
		// Runs once, when the class is first initialized. If the library cannot be found, loading
		// fails with UnsatisfiedLinkError before any native method can be called.
		System.loadLibrary("zennoro");  
	}

	public native void InitTrackFilterModParam();
	public native int TrackFilterModProcess(GPSInfo gps,float accThreshold);


	public native void InitGpsShiftProcModParam();
	public native GpsMod GpsShiftProcModProcess(float latitude, float longitude, float gpsSpeed, float gpsearning, float gpsMaxAlt ,double dateTime,  GpsMod obj);
	public native void ExitGpsShiftProcMod();	

	public native void InitSDKModels();
	public native void ExitSDKModels();


	public native void InitStateRecMod();
	public native int StateRecProc(List<SensorData> list);
	
	public native void initTrackRtRecMod(int count);
	public native int TrackRtRecModProcess(ArrayList<Float> speedlist,int speedCnt,int queueCnt,double datetime, List<SensorData> list,int mode, int mainWin);
	public native void exitTrackRtRecMod();
	
	public native ModelAnalyseResult getModelAnalyseResult(GPSInfo gpsinfo,List<SensorData> list,ModelAnalyseResult returnValue);
}
