// Stand-in for the Millennial Media ads SDK, which no registry serves. There is no ad server:
// fetch() completes later on the main looper, to the listener set by then, and display() logs.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MMInterstitial implements MMAd {
	private static final String TAG = "MMInterstitial";
	private String apid;
	private RequestListener listener;

	public MMInterstitial(Context context) {
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.requestCompleted(MMInterstitial.this);
			}
		});
	}

	public void display() {
		Log.i(TAG, "interstitial shown for " + apid);
	}
}
