// Stand-in for the Millennial Media ads SDK, which no registry serves. There is no ad server:
// getAd() shows a plain placeholder, a solid colour, where the banner would be.
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

public class MMAdView extends LinearLayout {
	private static final String TAG = "MMAdView";
	private String apid;
	private int width, height;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void getAd() {
		setBackgroundColor(Color.rgb(255, 193, 7));
		Log.i(TAG, "placeholder banner " + width + "x" + height + " shown for " + apid);
	}
}
