package bbde01.rese01.tren03;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

/**
 * Keeps the banner fresh: while the activity is resumed it asks the ad view for a new ad every
 * REFRESH_INTERVAL ms. Does nothing when the ad view could not be made (null).
 */
public class RefreshHandler extends Handler {
	static final int REFRESH_INTERVAL = 30000;
	private static final int MSG_REFRESH = 1;
	private final MMAdView adView;

	public RefreshHandler(MMAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		adView.getAd();
		sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
	}

	public void onResume() {
		if (adView != null)
			sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
	}

	public void onPause() {
		removeMessages(MSG_REFRESH);
	}
}
