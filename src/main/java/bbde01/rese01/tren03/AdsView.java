/*
 * Builds a banner ad view when constructed. It picks the largest of three fixed sizes whose width,
 * in density-independent pixels, fits the screen width. It converts that size to pixels for the
 * layout params, adds the view to the LinearLayout with id AdsView in the given activity, and
 * starts loading an ad. canFit does the width check, and getMMAdView hands the created view to
 * other code. Any exception during setup is printed and swallowed, so adView may be null or only
 * partly set up.
 */
package bbde01.rese01.tren03;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMSDK;

public class AdsView {
	private final int IAB_LEADERBOARD_WIDTH = 728;
	private final int IAB_LEADERBOARD_HEIGHT = 90;
	private final int MED_BANNER_WIDTH = 480;
	private final int MED_BANNER_HEIGHT = 60;
	private final int BANNER_AD_WIDTH = 320;
	private final int BANNER_AD_HEIGHT = 50;
	MMAdView adView;
	 public AdsView(Activity act) {
		 try{
				adView = new MMAdView(act);
		        // Set the proper APID for Publisher use here:
		        adView.setApid("YOUR_BANNER_APID");
		        adView.setId(MMSDK.getDefaultAdId());

		        // Falls back to 320x50 when neither larger width fits; for example, a screen 400
		        // dp wide fails both the 728 and 480 checks and keeps 320x50.
		        int width = BANNER_AD_WIDTH;
		        int height = BANNER_AD_HEIGHT;
		        // this is the ideal size for a tablet.
		        if (canFit(IAB_LEADERBOARD_WIDTH,act)) {
		            width = IAB_LEADERBOARD_WIDTH;
		            height = IAB_LEADERBOARD_HEIGHT;
		        } else if (canFit(MED_BANNER_WIDTH,act)) {
		            // this is the ideal size for a phone in landscape
		            width = MED_BANNER_WIDTH;
		            height = MED_BANNER_HEIGHT;
		        }
		        // The ad view gets its size in dp, while the layout params below get the same size
		        // converted to pixels.
		        adView.setWidth(width);
		        adView.setHeight(height);

		        // applyDimension multiplies dp by the display density, so at density 2.0 a 320x50
		        // banner becomes 640x100 pixels; the int cast drops any fraction.
		        int widthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, act.getResources().getDisplayMetrics());
		        int heightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, act.getResources().getDisplayMetrics());

		        // If the activity's layout has no view with this id, the lookup returns null and
		        // addView throws into the catch below, so no ad is shown.
		        final LinearLayout adFrame = (LinearLayout) act.findViewById(R.id.AdsView);
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPixels,heightPixels);
		        adView.setLayoutParams(lp);
		        adView.setGravity(Gravity.CENTER);

		        // Begin loading the banner ad.
		        adFrame.addView(adView);
		        adView.getAd();
		 }catch(Exception e)
		 {e.printStackTrace();}
	}

	/**
	 * Compares the display's width in pixels with dips converted to pixels; for example, 728 dp at
	 * density 1.5 needs 1092 px, so a 1080-pixel-wide display returns false.
	 */
	protected static boolean canFit(int dips,Activity act) {

	    int neededWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, act.getResources().getDisplayMetrics());
	    DisplayMetrics dm = act.getResources().getDisplayMetrics();
	    if (dm.widthPixels < neededWidth) {
	        return false;
	    } else {
	        return true;
	    }
	}
    public MMAdView getMMAdView()
    {
    	return adView;
    }
}
