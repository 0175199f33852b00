/*
 * Converts coordinates between the international, Chinese and Baidu systems, and computes
 * distance, acceleration and time span between fixes. InternationalToBaidu and
 * BaiduToInternational each chain two steps through the Chinese system, and return the unconverted
 * point if any step throws. The Chinese offset comes from two polynomial-and-sine functions
 * evaluated relative to 105, 35 and scaled into degrees using a and ee. Points outside a rough
 * China bounding box pass through unshifted.
 */
package com.zennoro.sdk.util;

import android.content.Context;
import android.location.LocationManager;

import com.zennoro.sdk.STMEngine;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

@SuppressWarnings("unused")
public class GPSHelper {
	private static double pi = 3.14159265358979324;
	private static double a = 6378245.0;
	private static double ee = 0.00669342162296594323;
	private static final double EARTH_RADIUS = 6378.137;
	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	/**
	 * 判断经纬度是不是在中国国外
	 *    
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static boolean isOutsideOfChina(double lat, double lon) {
		// This is a rectangular box in degrees, not a border test. Any point outside it skips the
		// offset in both conversion directions.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

	public static GeoPoint InternationalToChinese(GeoPoint latlon) {
		// Outside the box the point is copied unchanged; since the constructor takes longitude
		// first, the argument order keeps each value in place.
		if (isOutsideOfChina(latlon.latitude, latlon.longitude)) {
			return new GeoPoint(latlon.longitude, latlon.latitude);
		}
		double longitude = latlon.longitude;
		double latitude = latlon.latitude;
		double dLon = LongitudeConversionForChina(longitude - 105.0,
				latitude - 35.0);
		double dLat = LatitudeConversionForChina(longitude - 105.0, latitude
				- 35.0);
		// magic is 1 - ee·sin²(lat). The two divisors below are curvature radii, along the
		// meridian and along the parallel, multiplied by π/180, which turns the raw offsets into
		// degrees.
		double radLat = latitude / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0)
				/ (a / sqrtMagic * Math.cos(radLat) * pi);
		longitude += dLon;
		latitude += dLat;
		return new GeoPoint(longitude, latitude);
	}
	public static double LongitudeConversionForChina(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math
				.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
	public static double LatitudeConversionForChina(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
				* Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}
	public static GeoPoint ChineseToInternational(GeoPoint latlon) {
		if (isOutsideOfChina(latlon.latitude, latlon.longitude)) {
			return new GeoPoint(latlon.longitude, latlon.latitude);
		}
		double longitude = latlon.longitude;
		double latitude = latlon.latitude;
		// The offset is evaluated at the input point instead of the original international point,
		// so subtracting it only approximately undoes InternationalToChinese.
		double left = longitude - 105.0;
		double down = latitude - 35.0;
		double dLat = LatitudeConversionForChina(left, down);
		double dLon = LongitudeConversionForChina(left, down);
		double radLat = latitude / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0)
				/ (a / sqrtMagic * Math.cos(radLat) * pi);
		return new GeoPoint(longitude - dLon, latitude - dLat);
	}

	public static GeoPoint ChineseToBaidu(GeoPoint point) {
		double latitude = point.latitude;
		double longitude = point.longitude;
		// Works in polar form: the radius Z and angle theta get small sine and cosine
		// perturbations scaled by x_pi, then a fixed offset is added on each axis.
		double Z = Math.sqrt(longitude * longitude + latitude * latitude)+0.00002
				*Math.sin(latitude*x_pi);
		double theta = Math.atan2(latitude, longitude);
		double bd_lon = Z  * Math.cos(theta+0.000003 * Math.cos(longitude * x_pi))+0.0065;
		double bd_lat = Z  * Math.sin(theta+0.000003 * Math.cos(longitude * x_pi))+0.006;
		return new GeoPoint(bd_lon, bd_lat);
	}
	public static GeoPoint InternationalToBaidu(double latitude, double longitude) {
		GeoPoint point = null;
		try {
			// The GeoPoint constructor takes longitude first, which is why the arguments appear
			// swapped relative to this method's parameters. Any exception returns the input
			// unconverted.
			point = ChineseToBaidu(InternationalToChinese(new GeoPoint(longitude,latitude)));
		} catch (Exception e) {
			point = new GeoPoint(longitude,latitude);
		}
		return point;
	}

	public static GeoPoint BaiduToChinese(GeoPoint point) {
		// Reverses ChineseToBaidu: the fixed offsets are removed first, then the radius and angle
		// perturbations are subtracted, both computed on the shifted values.
		double bd_lon = point.longitude - 0.0065;
		double bd_lat = point.latitude - 0.006;
		double Z = Math.sqrt(bd_lon * bd_lon + bd_lat * bd_lat) -0.00002*Math.sin(bd_lat * x_pi);
		double theta = Math.atan2(bd_lat, bd_lon) - 0.000003 * Math.cos(bd_lon * x_pi);
		double longtitude = Z * Math.cos(theta);
		double latitude = Z * Math.sin(theta);
		return new GeoPoint(longtitude, latitude);
	}
	public static GeoPoint BaiduToInternational(double latitude, double longitude) {
		GeoPoint point = null;
		try {
			point = ChineseToInternational((BaiduToChinese(new GeoPoint(longitude,latitude))));
		} catch (Exception e) {
			point = new GeoPoint(longitude,latitude);
		}
		return point;
	}
	
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	public static double GetDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		// This local a shadows the static field a; here it holds the latitude difference in
		// radians.
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double b1 = Math.pow(Math.sin(a / 2), 2);
		double b2 = Math.pow(Math.sin(b / 2), 2);
		// Haversine formula: 2·asin(√(sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2))) multiplied by
		// EARTH_RADIUS, then rounded to six decimals.
		double S = 2 * Math.asin(Math.sqrt(b1+Math.cos(radLat1)*Math.cos(radLat2)*b2)) * EARTH_RADIUS;
		S = getDemicalSixDouble(S);
		return S;// 单位 Kilometer
	}
	/**
	 * Millisecond times are truncated to whole seconds before subtracting, and a span that is not
	 * positive gives 0. Dividing by 3.6 turns km/h into m/s. For example, 0 to 36 km/h between
	 * 1000 ms and 6000 ms gives 10 / 5 = 2.0.
	 */
	public static double GetAcceleration(double BeginSpeed,double EndSpeed,Long BeginTime,
			Long EndTime) throws ParseException {
		long beginsec=BeginTime/1000;
		long endsec=EndTime/1000;
		double acceleration = 0.0;
		if (endsec <= beginsec) {
			acceleration = 0.0;
		} else {
			double speedchange = (EndSpeed-BeginSpeed)/3.6*1.0;
			acceleration = speedchange/((endsec-beginsec)*1.0);
		}
		return acceleration; 
	}
	/**
	 * Whole seconds between two millisecond times, or 0 if not positive. 1500 and 4200 truncate to
	 * 1 and 4, giving 3.0, while 1999 and 2001 give 1.0 although they are only 2 ms apart.
	 */
	public static double GetTimeSpan(Long BeginTime,Long EndTime) throws ParseException {
		long beginsec=BeginTime/1000;
		long endsec=EndTime/1000;
		double acceleration = 0.0;
		if (endsec <= beginsec) {
			acceleration = 0.0;
		} else {
			double speedchange = 1.0;
			acceleration = (endsec-beginsec)*speedchange;
		}
		return acceleration; 
	}
	public static double getDemicalSixDouble(double round) {
		// Locale.US forces a dot as the decimal separator so Double.valueOf can parse the text
		// back. The pattern rounds half-even to six decimals.
		DecimalFormat decimal = new DecimalFormat("#####0.000000", DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(decimal.format(round));
	}
	public static boolean isProviderEnabled() {
		// Takes the context from STMEngine and reports only whether the GPS provider is enabled.
		LocationManager locationManager = (LocationManager) STMEngine.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);  
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
