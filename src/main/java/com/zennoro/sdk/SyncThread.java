/*
 * Worker loop for SyncUserData: it runs the all-trip sync page by page, one second apart, until
 * the owner clears mHasMore, or runs a single one-trip download and stops.
 */
package com.zennoro.sdk;

import android.util.Log;

class SyncThread extends Thread{
    final SyncUserData owner;

    public SyncThread(SyncUserData ownerInputArg) {
        super();
        owner = ownerInputArg;
        owner.mHasMore = true;
    }

    public void run() {

        do {
            boolean bResult = false;
            try {
                if (owner.mSyncType == 1) {
                    bResult = owner.doSyncAllTrip();
                } else if (owner.mSyncType == 2) {
                    owner.doSyncOneTrip();
                    owner.mHasMore = false;
                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!owner.mHasMore) {
                Log.d(SyncUserData.TAG, "Thread down:" + bResult);
                // Only the all-trip path can leave bResult true, so a successful last page, or a
                // 204 end, fires the success listener one more time.
                if (bResult) {
                    owner.doSyncAllTripDone();
                }
                break;
            }

        } while(true);

    }
}
