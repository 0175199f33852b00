package com.zennoro.sdk.network;

import android.util.Log;

import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.network.entity.Message;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.network.entity.body.ReturnMessageBody;
import com.zennoro.sdk.util.SDKConfig;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends finished drives to the data server on a background thread: first the trip info of new
 * drives (status 0 becomes 3), then their sensor data (3 becomes 4). Each message goes over its
 * own TCP connection and counts as sent when the server's return message has code 200.
 */
public class DriveDataUpload {
	private static final String TAG = "DataUploader";
	/** How many sensor samples one message may carry, as SensorDataUploader divides it. */
	private static final long SENSOR_INTERVAL = 60 * 1000;
	private static final DriveDataUpload instance = new DriveDataUpload();

	private Thread mThread;
	private boolean mAgain;

	public static DriveDataUpload getInstance() {
		return instance;
	}

	/**
	 * Starts an upload round unless one runs; a start during a round makes it run once more.
	 */
	public synchronized void start() {
		STMEngine engine = STMEngine.getInstance();
		if (engine.getContext() == null || engine.getUserId() == null || engine.getToken() == null) {
			return;
		}
		if (mThread != null) {
			mAgain = true;
			return;
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					synchronized (DriveDataUpload.this) {
						mAgain = false;
					}
					uploadAll();
				} while (runAgain());
			}
		}, "DriveDataUpload");
		mThread.start();
	}

	private synchronized boolean runAgain() {
		if (!mAgain) {
			mThread = null;
		}
		return mAgain;
	}

	private void uploadAll() {
		STMEngine engine = STMEngine.getInstance();
		DBCore core = DBCore.getInstance(engine.getContext());
		DataUploader tripInfo = new TripInfoDataUploader(SENSOR_INTERVAL, core, engine.getToken());
		tripInfo.mPrevStatus = SDKConfig.UPLOAD_NO;
		DataUploader sensor = new SensorDataUploader(SENSOR_INTERVAL, core, engine.getToken());
		sensor.mPrevStatus = SDKConfig.UPLOAD_TANYES;
		try {
			if (upload(tripInfo)) {
				upload(sensor);
			}
		} catch (Exception e) {
			Log.w(TAG, "upload stopped: " + e);
		}
	}

	/**
	 * Sends the uploader's messages until no drive is left; false when the server could not take one.
	 */
	private boolean upload(DataUploader uploader) throws Exception {
		while (true) {
			uploader.mUploadDataFull = false;
			Message message = uploader.getUnloadDataMessage();
			if (message == null) {
				if (!uploader.mUploadDataFull) {
					return true;
				}
				continue;
			}
			if (!send(message.toByteArray())) {
				return false;
			}
			uploader.saveLoadStatus();
		}
	}

	private boolean send(byte[] data) throws Exception {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(NetworkConfig.DATA_SERVER_IP, NetworkConfig.DATA_SERVER_PORT),
					NetworkConfig.DATA_SERVER_CONNECT_TIMEOUT);
			socket.setSoTimeout(NetworkConfig.DATA_SERVER_CONNECT_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write(data);
			out.flush();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] headerBytes = new byte[16];
			in.readFully(headerBytes);
			MessageHeader header = new MessageHeader();
			header.fromByteArray(headerBytes);
			byte[] bodyBytes = new byte[header.getTotalLength() - header.getHeaderLength()];
			in.readFully(bodyBytes);
			ReturnMessageBody body = new ReturnMessageBody();
			body.fromByteArray(bodyBytes, header);
			Log.i(TAG, "return " + body.getContent() + " " + body.getDescription());
			return body.getContent() == NetworkConfig.RESP_RESULT_CODE_SUCCESS;
		} finally {
			socket.close();
		}
	}
}
