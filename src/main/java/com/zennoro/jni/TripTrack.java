/*
 * Serializable track point holding a flag value, longitude, latitude, a boxed timestamp and speed.
 * It is built through one of three constructors or filled in later by the setters.
 */
package com.zennoro.jni;

import java.io.Serializable;

/*
JAVA与jni数据对应结构体
*/
public class TripTrack implements Serializable{
	
	private static final long serialVersionUID = -3047638937474630961L;
	private int judge;
	private double longitude;
	private double latitude;
	/**
	 * Boxed Long, so unlike the other fields it can be null, and unboxing a null value throws.
	 */
	private Long time;
	private double speed;
	
	public int getJudge() {
		return judge;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getSpeed() {
		return speed;
	}
	public Long getTime() {
		return time;
	}
	public void setJudge(int judge) {
		this.judge = judge;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	
	public void setTripTrack(int j,Long t,double lo,double la,double sp){
		judge=j;
		longitude=lo;
		latitude=la;
		time=t;
		speed=sp;
	}
	/**
	 * Leaves judge at 0. This constructor takes longitude and latitude before the time, while the
	 * five-argument form takes time first.
	 */
	public TripTrack(double lo, double la, Long t, double sp) {			
		longitude=lo;
		latitude=la;
		time=t;
		speed=sp;
	}
	public TripTrack(int j,Long t,double lo,double la,double sp){
		judge=j;
		longitude=lo;
		latitude=la;
		time=t;
		speed=sp;
	}
	public TripTrack() {	
		
	}
}
