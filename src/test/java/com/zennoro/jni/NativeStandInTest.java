/*
 * Calls the NDkInterface track models directly with hand-made inputs. It covers trip start and end
 * from speed windows, braking count, scoring and trip validity from four GPS points, and a jumped
 * fix being held. Each test first calls its model's init method, and later calls pass the previous
 * result back in.
 */
package com.zennoro.jni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Robolectric, so that the library loads in the same class loader as the other tests. */
@RunWith(RobolectricTestRunner.class)
public class NativeStandInTest {
	private final NDkInterface ndk = new NDkInterface();

	/**
	 * Boxes the speeds into one list and passes its size with it; the remaining arguments stay
	 * fixed, including an empty sensor list.
	 */
	private int judge(float... speeds) {
		ArrayList<Float> list = new ArrayList<Float>();
		for (float s : speeds) {
			list.add(s);
		}
		return ndk.TrackRtRecModProcess(list, list.size(), 1, 0, new ArrayList<com.zennoro.sdk.drive.SensorData>(), 0, 3);
	}

	@Test
	public void tripStartsOnMovingSpeedsAndEndsAfterStandingStill() {
		ndk.initTrackRtRecMod(0);
		// Traced: 0 and 2 give -1 before any trip, 3 and 25 give 1, four all-zero windows still
		// give 1, the fifth gives 0 as the trip ends, and the next one gives -1 again.
		assertEquals(-1, judge(0, 2));
		assertEquals(1, judge(3, 25));
		for (int i = 0; i < 4; i++) {
			assertEquals(1, judge(0));
		}
		assertEquals(0, judge(0));
		assertEquals(-1, judge(0));
	}

	private GPSInfo gps(float lat, float speed, float acc, long time) {
		GPSInfo info = new GPSInfo();
		info.setmLatitude(lat);
		info.setmLongitude(120f);
		info.setmSpeed(speed);
		info.setmAcceleration(acc);
		info.setmTime(time);
		return info;
	}

	@Test
	public void harshBrakingIsCountedAndScoredAndShortTripsAreInvalid() {
		ndk.InitSDKModels();
		ndk.InitTrackFilterModParam();
		ModelAnalyseResult result = new ModelAnalyseResult();
		int brakes = 0;
		int valid = -1;
		float[][] points = { { 30.000f, 50, 0 }, { 30.001f, 60, 2 }, { 30.002f, 30, -8 }, { 30.003f, 35, 1 } };
		for (int i = 0; i < points.length; i++) {
			GPSInfo info = gps(points[i][0], points[i][1], points[i][2], 100 + i);
			result = ndk.getModelAnalyseResult(info, Arrays.asList(), result);
			brakes += result.getBehaviorType() == 2 ? 1 : 0;
			valid = ndk.TrackFilterModProcess(info, 0.5f);
		}
		// Only the third point, with acceleration -8, is counted as behavior type 2; three steps
		// of 0.001 degrees latitude, about 111 m each, make the 0.33 total distance.
		assertEquals(1, brakes);
		assertEquals(90, result.getStyleGoal());
		assertEquals(60f, result.getMaxSpeed(), 0);
		assertEquals(0.33f, result.getTotalDistance(), 0.01f);
		assertEquals(1, valid);
		// A fifth point 0.007 degrees further on, 10 time units after the first, returns 0.
		assertEquals(0, ndk.TrackFilterModProcess(gps(30.01f, 40, 0, 110), 0.5f));
	}

	@Test
	public void implausibleJumpIsHeldAtTheLastGoodFix() {
		ndk.InitGpsShiftProcModParam();
		GpsMod mod = ndk.GpsShiftProcModProcess(120f, 30f, 36f, 90f, 5f, 1000, new GpsMod());
		// A one-degree longitude jump within one time unit is flagged, and the returned position
		// and speed stay those of the first fix.
		assertEquals(0, mod.getIsGPSshift());
		mod = ndk.GpsShiftProcModProcess(121f, 30f, 36f, 90f, 5f, 1001, mod);
		assertEquals(1, mod.getIsGPSshift());
		assertEquals(120.0, mod.getLongitude(), 1e-4);
		assertEquals(36f, mod.getSpeed(), 0);
	}
}
