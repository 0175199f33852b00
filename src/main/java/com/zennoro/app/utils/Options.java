package com.zennoro.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.models.ResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the screens.
 */
public class Options {
	private static final String SDK_DATABASE = "sensteersdk.db";

	/**
	 * Image options of the lists and headers (kinds 1 to 5): cached in memory and on disk.
	 */
	public static DisplayImageOptions getListOptions(int kind) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Copies the driving SDK's database to external storage (ZennoroSDK/log), where it can be read
	 * off the device. Nothing happens without the database or the storage.
	 */
	public static void copyDataBasefile() {
		File source = new File(Environment.getDataDirectory(), "data/com.zennoro.app/databases/" + SDK_DATABASE);
		File target = new File(Environment.getExternalStorageDirectory(), "ZennoroSDK/log/" + SDK_DATABASE);
		if (!source.exists() || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		target.getParentFile().mkdirs();
		byte[] buffer = new byte[HttpConfig.FILE_BUFFER];
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file path behind a picked image: a file URI's path, or the media store's path of a content
	 * URI; null when there is none.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Records the time of the user's last share.
	 */
	public static void setShareInfo(Context context) {
		context.getSharedPreferences(Constants.LOGIN_CONFIG, Context.MODE_PRIVATE).edit()
				.putLong("lastShareDate", System.currentTimeMillis()).apply();
	}

	/**
	 * Tells the server about a share of the given kind (/task/addShareLog).
	 */
	public static void sendAddShareLogRequest(Context context, String type) {
		LoginConfig loginConfig = LoginConfig.getInstance();
		loginConfig.loadConfig(context, Constants.LOGIN_CONFIG);
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl(HttpConfig.APPSERVCMD_TASK_ADDSHARELOG))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("type", type))
				.build()
				.asynExecute(new ObjectCallback<String>(String.class) {
					@Override
					public void onSuccess(String response) {
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
					}
				});
	}

	/**
	 * Days, hours, minutes and seconds from now until end (both in ms); all 0 once end has passed.
	 */
	public static long[] printDifference(long now, long end) {
		long seconds = Math.max(0, (end - now) / 1000);
		return new long[] { seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60 };
	}

	/** A date as yyyy.MM.dd. */
	public static String getLongToDate2(long time) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
	}

	/** A day as the server writes it, yyyy-MM-dd. */
	public static String getLongToDate3(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** One decimal: 12.345 gives "12.3". */
	public static String getFloatToString(float value) {
		return String.format(Locale.US, "%.1f", value);
	}
}
