// Stand-in for the Airpush push-ads SDK, which no registry serves. There is no ad server: nothing
// is started, and that is logged.
package com.aIoJb.cuemL114980;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
		Log.i(TAG, "push notifications not started (no ad server), test mode " + testMode);
	}
}
