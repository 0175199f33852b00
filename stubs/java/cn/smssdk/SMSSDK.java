/*
 * Stand-in for the SMSSDK verification-code service (cannot be had). Each request issues a random
 * 4-digit code and "sends" it by writing it to the file <zone>-<phone> in the folder that the
 * system property zennoro.sms.dir names (default: <tmp>/zennoro-sms), where the run can read it and
 * the stub server checks logins against it. Handlers hear of it on a worker thread.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final SecureRandom random = new SecureRandom();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** The folder the codes are written to. */
	public static File codeDir() {
		return new File(System.getProperty("zennoro.sms.dir",
				new File(System.getProperty("java.io.tmpdir"), "zennoro-sms").getPath()));
	}

	public static void getVerificationCode(final String zone, final String phone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = RESULT_COMPLETE;
				Object data = null;
				try {
					String code = String.format("%04d", random.nextInt(10000));
					File dir = codeDir();
					dir.mkdirs();
					try (FileOutputStream out = new FileOutputStream(new File(dir, zone + "-" + phone))) {
						out.write(code.getBytes("UTF-8"));
					}
					Log.i("SMSSDK", "code for +" + zone + " " + phone + ": " + code);
				} catch (Exception e) {
					result = RESULT_ERROR;
					data = e;
				}
				List<EventHandler> current;
				synchronized (SMSSDK.class) {
					current = new ArrayList<EventHandler>(handlers);
				}
				for (EventHandler handler : current) {
					handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
				}
			}
		}, "smssdk").start();
	}
}
