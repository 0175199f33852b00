/*
 * Marks the AutoModeManager as sleeping, waits the given number of seconds in the background and
 * then clears the flag.
 */
package com.zennoro.sdk.drive;

import android.os.AsyncTask;
import android.util.Log;

class SleepAsyncTask extends AsyncTask< Long, Integer, Integer>{

	private AutoModeManager manager;

	public SleepAsyncTask(AutoModeManager autoModeManager) {
		super();
		manager=autoModeManager;
		manager.isSleeping=true;
	}
	
	@Override
	protected Integer doInBackground(Long... params) {
		Log.i("SleepAsyncTask","doInBackground(Params... params) called");
		try {
			// Seconds to milliseconds, e.g. 30 becomes 30000.
			Thread.sleep(params[0] * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// cancel(true) interrupts the sleep; a cancelled task skips onPostExecute, so
			// stopSleep is what clears the flag.
			return null;
		}
		return 1;
	}

	@Override
	protected void onPostExecute( Integer result) {
		Log.i("SleepAsyncTask","onPostExecute");
		manager.isSleeping=false;
	}

}
