/*
 * Shows a full-screen image browser in which a Gallery and an ImageSwitcher share one list of
 * drawable ids, with selectedTag holding the current index. The previous and next arrows,
 * horizontal swipes on the switcher, and gallery scrolling all end in mGallery.setSelection, whose
 * onItemSelected callback updates the large image and selectedTag. onCreate also sets up a banner
 * ad, an interstitial that is shown once its request completes, Airpush push notifications, and
 * analytics calls tied to pause and resume. The back key and the Exit menu item open a
 * rate/exit/cancel dialog, and the menu can also save the current image to external storage or set
 * it as wallpaper.
 */
package bbde01.rese01.tren03;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.aIoJb.cuemL114980.Airpush;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	/**
	 * The id of background image of each view
	 */

	private ArrayList<Integer> drawableImages;
	/**
	 * A second adapter instance, used only to read its drawableImages list; the gallery is given
	 * its own instance.
	 */
	ImageAdapter imageAdapter;
	private Bitmap bitmap;

	// Views

	private RadioButton mRadioButtonExit;
	private RadioButton mRadioButtonRate;
	private RadioButton mRadioButtonCancel;
	private RadioGroup mRadioGroup;

	// Menu
	private static final int MENU_EXIT = Menu.FIRST + 3;
	private static final int MENU_SAVE = Menu.FIRST + 0;
	private static final int MENU_WALLPAPER = Menu.FIRST + 1;
	private static final int MENU_SHARE = Menu.FIRST + 2;
	/**
	 * Ids assigned at runtime to the arrows and the switcher so onClick can tell the arrows apart
	 * with constant case labels; they only need to differ from each other.
	 */
	private static final int BUTTON_UP_ID = 0x123457;
	private static final int BUTTON_DOWN_ID = 0x123456;
	private static final int SWITCHER_ID = 0x123458;

	public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

	AdsView adsView;
	RefreshHandler refreshHandler;
	Airpush airpush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Must come after setContentView, because AdsView looks up the AdsView container in the
		// inflated layout.
		adsView = new AdsView(this);
		refreshHandler = new RefreshHandler(adsView.getMMAdView());

		final MMInterstitial interstitial = new MMInterstitial(this);
		MMRequest adRequest = new MMRequest();
		interstitial.setApid("YOUR_INTERSTITIAL_APID");
		interstitial.fetch();
		// optional override of callback with your own implementation of
		// RequestListener()
		interstitial.setListener(new RequestListener() {

			@Override
			public void requestCompleted(MMAd ad) {
				Log.i("MillennialMediaSDK",
						"Millennial Media Ad (id)  request Completed");
				// The interstitial is displayed as soon as its fetch completes, with no further
				// user action.
				interstitial.display();
			}

			@Override
			public void requestFailed(MMAd ad, MMException exception) {
				Log.i("MillennialMediaSDK", String.format(
						"Millennial Media Ad (id) "
								+ "fetch request failed with error: %d %s.",
						exception.getCode(), exception.getMessage()));
			}

			@Override
			public void MMAdRequestIsCaching(MMAd ad) {
				Log.i("MillennialMediaSDK",
						"Millennial Media Ad (id) caching started");
			}

			@Override
			public void MMAdOverlayLaunched(MMAd ad) {
				Log.i("MillennialMediaSDK",
						"Millennial Media Ad (id) Overlay Launched");
			}

		});

		// Air Push
		airpush = new Airpush(this);
		airpush.startPushNotification(false);

		intent = new Intent();
		pre = (ImageView) findViewById(R.id.imageView1);
		next = (ImageView) findViewById(R.id.imageView2);

		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		mSwitcher.setId(SWITCHER_ID);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		// Swipes on the large image are turned into selection changes by touchlistener below.
		mSwitcher.setOnTouchListener(touchlistener);

		mGallery = (Gallery) findViewById(R.id.Gallery01);
		mGallery.setAdapter(new ImageAdapter(this));
		mGallery.setOnItemSelectedListener(this);
		imageAdapter = new ImageAdapter(this);
		drawableImages = imageAdapter.drawableImages;
		// pre steps back through the list and next steps forward, as handled in onClick.
		pre.setId(BUTTON_UP_ID);
		pre.setOnClickListener(this);
		next.setId(BUTTON_DOWN_ID);
		next.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		
		MobclickAgent.onPause(this);
		super.onPause();
		// Passes the lifecycle event on to refreshHandler, which was given the banner view in
		// onCreate.
		if(refreshHandler != null)
			refreshHandler.onPause();
	}
	
	@Override
	protected void onResume() {

		MobclickAgent.onResume(this);
		super.onResume();
		if(refreshHandler != null)
			refreshHandler.onResume();
	}


	private ImageView pre, next;
	private ImageSwitcher mSwitcher;
	private Gallery mGallery;
	/**
	 * Index of the current image in drawableImages, kept within 0..size-1; the save and wallpaper
	 * menu items read it.
	 */
	private int selectedTag = 0;
	/**
	 * X positions of the last touch down and touch up on the switcher, compared to detect a swipe.
	 */
	private int downX, upX;
	private String imgname;
	private int imgid;
	public void onClick(View v) {
		switch (v.getId()) {
		case BUTTON_DOWN_ID:
			// Both directions wrap around: with 5 images, next from index 4 goes to 0, and
			// previous from 0 goes to 4.
			selectedTag++;
			if (selectedTag >= drawableImages.size()) {
				selectedTag = 0;
			}
			mGallery.setSelection(selectedTag, true);
			break;
		case BUTTON_UP_ID:
			selectedTag--;
			if (selectedTag < 0) {
				selectedTag = drawableImages.size() - 1;
			}
			mGallery.setSelection(selectedTag, true);
			break;
		}
	}

	public View makeView() {
		ImageView i = new ImageView(this);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Taking the position modulo the list size maps any gallery position into the list; for
		// example, position 7 with 5 images shows index 2.
		mSwitcher.setImageResource(drawableImages.get(position % drawableImages
				.size()));
		selectedTag = position % drawableImages.size();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	Intent intent;
	View.OnTouchListener touchlistener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN is what lets the listener receive the later ACTION_UP
			// for the same gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				upX = (int) event.getX();
				// A move of more than 100 px counts as a swipe: rightward goes back one image and
				// leftward goes forward, both wrapping through the gallery's own count. A shorter
				// move keeps selectedTag and simply reselects it.
				if (upX - downX > 100) {
					if (mGallery.getSelectedItemPosition() == 0) {
						selectedTag = mGallery.getCount() - 1;
					} else
						selectedTag = mGallery.getSelectedItemPosition() - 1;
				} else if (downX - upX > 100) {
					if (mGallery.getSelectedItemPosition() == (mGallery
							.getCount() - 1)) {
						selectedTag = 0;
					} else
						selectedTag = mGallery.getSelectedItemPosition() + 1;
				}
				mGallery.setSelection(selectedTag, true);
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key never reaches super, so it does not finish the activity directly; it opens the
	 * exit dialog instead.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOptions();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, msg);
		}

		return handled;
	}

	/**
	 * Inflates a fresh exit layout on every call and stores its radio buttons in fields, replacing
	 * the previous ones. Checking Exit finishes the activity and checking Cancel dismisses the
	 * dialog.
	 */
	public void exitOptions() {
		LayoutInflater factory = getLayoutInflater();
		final View exitView = factory.inflate(R.layout.exit, null);
		mRadioButtonRate = (RadioButton) exitView
				.findViewById(R.id.rate);
		mRadioButtonExit = (RadioButton) exitView
				.findViewById(R.id.exit);
		mRadioButtonCancel = (RadioButton) exitView
				.findViewById(R.id.cancel);
		mRadioGroup = (RadioGroup) exitView
				.findViewById(R.id.myRadioGroup);

		final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		dialog.setTitle("Exit");
		dialog.setView(exitView);
		dialog.show();
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == mRadioButtonExit.getId()) {
							finish();
						} else if (checkedId == mRadioButtonCancel.getId()) {
							dialog.dismiss();
						}
					}
				});
		// Rate is handled by a click listener because the checked-change callback above ignores
		// it; if no app can open the store link, the exception is swallowed and nothing happens.
		mRadioButtonRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri
							.parse("market://details?id=bbde01.rese01.tren03");
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
				}
			}
		});
	}

	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Adds Save, Wallpaper and Exit, and returns true so the menu is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_SAVE, 0, R.string.menu_save);
		menu.add(0, MENU_WALLPAPER, 0, R.string.menu_wallpaper);
		menu.add(0, MENU_EXIT, 0, R.string.menu_exit);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_EXIT:
			exitOptions();
			break;
		case MENU_SAVE:
			// saveFile builds the output file name from imgname, so imgname must be set before
			// that call.
			imgname = new RandomString().getRandomString(10,"ilu");
			imgid = drawableImages.get(selectedTag);
			try {
				// saveFile decodes the image again from its resource id; any failure inside it
				// arrives as an IOException and shows the failure toast.
				saveFile(bitmap, imgid);
				Toast.makeText(MainActivity.this, "Saved to sdcard",
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(MainActivity.this, "Saved failed",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		case MENU_WALLPAPER:
			imgname = "img_" + selectedTag;
			imgid = drawableImages.get(selectedTag);
			Resources res = getResources();
			// The cast requires the resource to be a bitmap drawable, whose bitmap is passed
			// straight to setWallpaper.
			BitmapDrawable bmpDraw = (BitmapDrawable) res
					.getDrawable(imgid);
			Bitmap bmp = bmpDraw.getBitmap();

			try {
				setWallpaper(bmp);
				Toast.makeText(MainActivity.this, "Set Wallpaper",
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case MENU_SHARE:
			sharePics();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Sends a plain-text share intent through a chooser titled with the activity title; no image
	 * is attached.
	 */
	private void sharePics() {
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share picture");
		i.putExtra(android.content.Intent.EXTRA_TEXT,
				"I would like to share this with you...");
		startActivity(Intent.createChooser(i, getTitle()));
	}

	/**
	 * Decodes file_id from resources and writes it as a JPEG at quality 90 to DCIM/<imgname>.jpg
	 * on external storage. It then broadcasts a media-scan request so gallery apps can list the
	 * file. Any exception raised while writing is rethrown as an IOException carrying the original
	 * exception's toString as its message.
	 */
	public void saveFile(Bitmap bm, int file_id) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				file_id);
		String path = Environment.getExternalStorageDirectory() + "/DCIM/";
		File dirFile = new File(path);
		// mkdir creates only the DCIM folder itself, so the storage root has to exist already.
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		try {
			FileOutputStream fos = new FileOutputStream(path + imgname + ".jpg");
			if (null != fos) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				Uri uri = Uri.parse("file://" + path + imgname + ".jpg");

				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

}
