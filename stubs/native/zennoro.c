/*
 * Stand-in for libzennoro, the driving SDK's native library (trip recognition, GPS correction,
 * driving models), which cannot be had. Plain rules computed from the inputs:
 * - phone state: moving when the accelerometer magnitude varies;
 * - trip recognition: a drive starts at driving speed and ends after standing still;
 * - GPS correction: a fix that jumps further than its speed allows is held at the last good point;
 * - models: harsh events from acceleration, bearing change and speed; scores from the events;
 *   distance, time and speeds from the points; validity against the minimum distance.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define DRIVE_SPEED 10.0f   /* km/h: a drive starts at this speed */
#define STILL_SPEED 5.0f    /* km/h: below this the car stands */
#define STILL_TICKS 5       /* standing ticks that end a drive */
#define HARSH_ACC 3.0f      /* m/s^2 */

static double rad(double d) { return d * M_PI / 180.0; }

/* great-circle distance in km */
static double distance_km(double lat1, double lon1, double lat2, double lon2) {
	double a = sin(rad(lat1 - lat2) / 2), b = sin(rad(lon1 - lon2) / 2);
	return 2 * asin(sqrt(a * a + cos(rad(lat1)) * cos(rad(lat2)) * b * b)) * 6378.137;
}

static float bearing_change(float from, float to) {
	float d = fabsf(to - from);
	return d > 180 ? 360 - d : d;
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->GetFieldID(env, cls, name, sig);
}

static float get_float(JNIEnv *env, jobject obj, const char *name) {
	return (*env)->GetFloatField(env, obj, field(env, obj, name, "F"));
}

static void set_int(JNIEnv *env, jobject obj, const char *name, jint v) {
	(*env)->SetIntField(env, obj, field(env, obj, name, "I"), v);
}

static void set_float(JNIEnv *env, jobject obj, const char *name, jfloat v) {
	(*env)->SetFloatField(env, obj, field(env, obj, name, "F"), v);
}

static jint list_size(JNIEnv *env, jobject list) {
	jclass cls = (*env)->FindClass(env, "java/util/List");
	return list == NULL ? 0 : (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, cls, "size", "()I"));
}

static jobject list_get(JNIEnv *env, jobject list, jint i) {
	jclass cls = (*env)->FindClass(env, "java/util/List");
	return (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, cls, "get", "(I)Ljava/lang/Object;"), i);
}

/* ---- phone state ---- */

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_InitStateRecMod(JNIEnv *env, jobject self) {
}

/* 1 when the accelerometer magnitude varies by more than 0.5 m/s^2 (the phone moves), else 0 */
JNIEXPORT jint JNICALL Java_com_zennoro_jni_NDkInterface_StateRecProc(JNIEnv *env, jobject self, jobject list) {
	double sum = 0, sq = 0;
	int n = 0;
	for (jint i = 0; i < list_size(env, list); i++) {
		jobject s = list_get(env, list, i);
		if ((*env)->GetIntField(env, s, field(env, s, "type", "I")) != 1) {
			continue;
		}
		double x = get_float(env, s, "x"), y = get_float(env, s, "y"), z = get_float(env, s, "z");
		double m = sqrt(x * x + y * y + z * z);
		sum += m;
		sq += m * m;
		n++;
	}
	if (n == 0) {
		return 0;
	}
	double mean = sum / n;
	return sqrt(fmax(0, sq / n - mean * mean)) > 0.5 ? 1 : 0;
}

/* ---- trip recognition ---- */

static int driving, still_ticks;

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_initTrackRtRecMod(JNIEnv *env, jobject self, jint count) {
	driving = 0;
	still_ticks = 0;
}

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_exitTrackRtRecMod(JNIEnv *env, jobject self) {
	driving = 0;
}

/* 1 drive (or keep driving), 0 the drive ends, -1 no drive */
JNIEXPORT jint JNICALL Java_com_zennoro_jni_NDkInterface_TrackRtRecModProcess(JNIEnv *env, jobject self,
		jobject speeds, jint speedCnt, jint queueCnt, jdouble datetime, jobject list, jint mode, jint mainWin) {
	jclass floatCls = (*env)->FindClass(env, "java/lang/Float");
	jmethodID floatValue = (*env)->GetMethodID(env, floatCls, "floatValue", "()F");
	float top = 0;
	for (jint i = 0; i < list_size(env, speeds); i++) {
		float v = (*env)->CallFloatMethod(env, list_get(env, speeds, i), floatValue);
		top = v > top ? v : top;
	}
	if (top >= DRIVE_SPEED || (driving && top >= STILL_SPEED)) {
		driving = 1;
		still_ticks = 0;
		return 1;
	}
	if (!driving) {
		return -1;
	}
	if (++still_ticks >= STILL_TICKS) {
		driving = 0;
		return 0;
	}
	return 1;
}

/* ---- trip validity ---- */

static double filter_km, filter_lat, filter_lon;
static int filter_points;

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_InitTrackFilterModParam(JNIEnv *env, jobject self) {
	filter_km = 0;
	filter_points = 0;
}

/* 0 when the trip so far is at least minKm long (valid), else 1 */
JNIEXPORT jint JNICALL Java_com_zennoro_jni_NDkInterface_TrackFilterModProcess(JNIEnv *env, jobject self,
		jobject gps, jfloat minKm) {
	double lat = get_float(env, gps, "mLatitude"), lon = get_float(env, gps, "mLongitude");
	if (filter_points++ > 0) {
		filter_km += distance_km(filter_lat, filter_lon, lat, lon);
	}
	filter_lat = lat;
	filter_lon = lon;
	return filter_km >= minKm ? 0 : 1;
}

/* ---- GPS shift correction ---- */

static double shift_lat, shift_lon, shift_time;
static float shift_speed, shift_bearing;
static int shift_points;

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_InitGpsShiftProcModParam(JNIEnv *env, jobject self) {
	shift_points = 0;
}

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_ExitGpsShiftProcMod(JNIEnv *env, jobject self) {
	shift_points = 0;
}

/*
 * A fix further from the last good one than twice its speed (plus 50 m) allows, or with an
 * accuracy worse than 200 m, is held at the last good point (isGPSshift 1). obj is filled and
 * returned.
 */
JNIEXPORT jobject JNICALL Java_com_zennoro_jni_NDkInterface_GpsShiftProcModProcess(JNIEnv *env, jobject self,
		jfloat longitude, jfloat latitude, jfloat speed, jfloat bearing, jfloat accuracy, jdouble time, jobject obj) {
	int shifted = 0;
	if (shift_points > 0) {
		double km = distance_km(shift_lat, shift_lon, latitude, longitude);
		double allowed = (fmax(speed, shift_speed) * 2 / 3600.0) * fmax(1, time - shift_time) + 0.05;
		shifted = km > allowed || accuracy > 200;
	}
	if (!shifted) {
		shift_lat = latitude;
		shift_lon = longitude;
		shift_speed = speed;
		shift_bearing = bearing;
		shift_time = time;
		shift_points++;
	}
	set_int(env, obj, "isGPSshift", shifted);
	(*env)->SetDoubleField(env, obj, field(env, obj, "latitude", "D"), shifted ? shift_lat : latitude);
	(*env)->SetDoubleField(env, obj, field(env, obj, "longitude", "D"), shifted ? shift_lon : longitude);
	set_float(env, obj, "speed", shifted ? shift_speed : speed);
	set_float(env, obj, "bearing", shifted ? shift_bearing : bearing);
	return obj;
}

/* ---- driving models ---- */

static struct {
	int points, harsh, operations, moderate;
	long first_time;
	double km, lat, lon;
	float speed, bearing, max_speed;
} model;

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_InitSDKModels(JNIEnv *env, jobject self) {
	memset(&model, 0, sizeof(model));
}

JNIEXPORT void JNICALL Java_com_zennoro_jni_NDkInterface_ExitSDKModels(JNIEnv *env, jobject self) {
}

static int clamp_score(double v) {
	return v < 0 ? 0 : (v > 100 ? 100 : (int) v);
}

/*
 * behaviorType of the point: 1 hard acceleration, 2 hard braking (|a| >= 3 m/s^2), 3 turn of 30
 * degrees or more at 60 km/h or more, 4 turn of 45 degrees or more, 5 turn of 15 degrees or more,
 * 6 smooth start, 7 smooth stop (leaving or reaching standstill gently), else 0.
 */
JNIEXPORT jobject JNICALL Java_com_zennoro_jni_NDkInterface_getModelAnalyseResult(JNIEnv *env, jobject self,
		jobject gps, jobject list, jobject result) {
	float lat = get_float(env, gps, "mLatitude"), lon = get_float(env, gps, "mLongitude");
	float speed = get_float(env, gps, "mSpeed"), bearing = get_float(env, gps, "mBearing");
	float acc = get_float(env, gps, "mAcceleration");
	long time = (long) (*env)->GetLongField(env, gps, field(env, gps, "mTime", "J"));
	int operation = (*env)->GetIntField(env, gps, field(env, gps, "operationType", "I"));
	int type = 0;
	if (model.points == 0) {
		model.first_time = time;
	} else {
		float turn = bearing_change(model.bearing, bearing);
		model.km += distance_km(model.lat, model.lon, lat, lon);
		if (acc >= HARSH_ACC) {
			type = 1;
		} else if (acc <= -HARSH_ACC) {
			type = 2;
		} else if (turn >= 30 && speed >= 60) {
			type = 3;
		} else if (turn >= 45) {
			type = 4;
		} else if (turn >= 15) {
			type = 5;
		} else if (model.speed < STILL_SPEED && speed >= DRIVE_SPEED) {
			type = 6;
		} else if (model.speed >= DRIVE_SPEED && speed < STILL_SPEED) {
			type = 7;
		}
	}
	model.points++;
	model.harsh += type >= 1 && type <= 4;
	model.operations += operation != 0;
	model.moderate += speed >= 15 && speed <= 80;
	model.lat = lat;
	model.lon = lon;
	model.speed = speed;
	model.bearing = bearing;
	model.max_speed = speed > model.max_speed ? speed : model.max_speed;
	float hours = (time - model.first_time) / 3600.0f;

	set_int(env, result, "behaviorType", type);
	set_int(env, result, "styleGoal", clamp_score(100 - 10 * model.harsh));
	set_int(env, result, "ecoGoal", clamp_score(100 - 5 * model.harsh - (model.max_speed > 120 ? 20 : 0)));
	set_int(env, result, "smoothGoal", clamp_score(100 - 8 * model.harsh));
	set_int(env, result, "cautionGoal", clamp_score(100 - 10 * model.harsh));
	set_int(env, result, "roadGoal", clamp_score(100.0 * model.moderate / model.points));
	set_int(env, result, "focusGoal", clamp_score(100 - 10 * model.operations));
	set_float(env, result, "realTimeECO", clamp_score(100 - fabsf(acc) * 20 - (speed > 120 ? 30 : 0)));
	set_float(env, result, "totalDistance", model.km);
	set_float(env, result, "totalTime", time - model.first_time);
	set_float(env, result, "averageSpeed", hours > 0 ? model.km / hours : 0);
	set_float(env, result, "maxSpeed", model.max_speed);
	return result;
}
