/*
 * Robolectric tests that drive MainActivity through a controller built and set up per test
 * instance, then check what it shows, saves, shares and logs. Posted work runs only when a test
 * idles the main looper, so most steps idle after acting. An image is identified by the colour of
 * its pixel at (8,8), compared with the same pixel decoded from the raw resource. The menu, arrows
 * and switcher are found by fixed ids held as constants here.
 */
package bbde01.rese01.tren03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PassThroughViewAnimatorShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Index of the last image: the gallery holds 54, numbered 0 to 53, and stepping back from 0
	 * wraps to this one.
	 */
	private static final int LAST = 53;
	/**
	 * Item ids are taken to be Menu.FIRST plus each item's offset; clickMenuItem relies on these
	 * exact values.
	 */
	private static final int MENU_SAVE = Menu.FIRST;
	private static final int MENU_WALLPAPER = Menu.FIRST + 1;
	private static final int MENU_SHARE = Menu.FIRST + 2;
	private static final int MENU_EXIT = Menu.FIRST + 3;
	/** The fixed ids that MainActivity gives the arrows and the switcher. */
	private static final int PREVIOUS_ID = 0x123457;
	private static final int NEXT_ID = 0x123456;
	private static final int SWITCHER_ID = 0x123458;

	/**
	 * JUnit makes a new test instance for each test method, so each test starts with its own
	 * created and resumed activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric
			.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@Test
	public void startShowsFirstWallpaperGalleryBannerAndInterstitial() throws IOException {
		// The interstitial stub posts its completion to the main looper, so idling first lets that
		// callback run before the log is checked.
		idle();
		assertShows(0);
		assertEquals(54, gallery().getCount());
		LinearLayout frame = activity.findViewById(R.id.AdsView);
		assertTrue(frame.getChildAt(0) instanceof MMAdView);
		assertTrue(ShadowLog.getLogsForTag("MillennialMediaSDK").stream()
				.anyMatch(log -> log.msg.contains("request Completed")));
	}

	@Test
	public void bannerIsTheLargestThatFitsTheScreenWidth() {
		// A 360dp screen cannot fit 480dp, so it gets 320x50, which is 480x75 px at density 1.5. A
		// width of 727dp is one short of 728, so it falls back to 480x60. At 800dp xhdpi it gets
		// 728x90, which is 1456x180 px.
		assertBanner("w360dp-h640dp-hdpi", 320, 50, 1.5f);
		assertBanner("w480dp-h800dp-mdpi", 480, 60, 1f);
		assertBanner("w727dp-h1000dp-mdpi", 480, 60, 1f);
		assertBanner("w800dp-h1280dp-xhdpi", 728, 90, 2f);
	}

	@Test
	public void arrowsStepThroughTheImagesAndWrap() throws IOException {
		View previous = activity.findViewById(PREVIOUS_ID);
		View next = activity.findViewById(NEXT_ID);
		// From image 0, previous wraps round to LAST.
		clickAndIdle(previous);
		assertShows(LAST);
		clickAndIdle(next);
		assertShows(0);
		clickAndIdle(next);
		assertShows(1);
		clickAndIdle(previous);
		assertShows(0);
	}

	@Test
	public void selectingAThumbnailShowsItAndMakesItCurrent() throws IOException {
		// Idling lets the selection listener run. Next then steps from 7 to 8, which shows the
		// selected thumbnail became the current index.
		gallery().setSelection(7);
		idle();
		assertShows(7);
		clickAndIdle(activity.findViewById(NEXT_ID));
		assertShows(8);
	}

	@Test
	public void swipesOfMoreThan100PxChangeTheImageAndWrap() throws IOException {
		// A move of exactly 100 px does not count as a swipe, so image 0 stays. 100 to 250 moves
		// right by 150 and goes back, wrapping to LAST. 300 to 100 moves left and goes forward to
		// 0, then 1. The last swipe moves right again and returns to 0.
		swipe(200, 100);
		assertShows(0);
		swipe(100, 250);
		assertShows(LAST);
		swipe(300, 100);
		assertShows(0);
		swipe(300, 100);
		assertShows(1);
		swipe(100, 300);
		assertShows(0);
	}

	@Test
	public void backOpensTheExitDialogAndExitFinishes() {
		// Back is consumed and only opens the dialog; the activity must not be finishing yet.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((RadioButton) dialog.findViewById(R.id.exit)).setChecked(true);
		// Just checking the exit radio button finishes the activity; no dialog button is pressed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelDismissesAndRateOpensTheMarket() {
		shadowOf(activity).clickMenuItem(MENU_EXIT);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Rate is clicked while the dialog is still open, because checking cancel afterwards
		// closes it.
		dialog.findViewById(R.id.rate).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=bbde01.rese01.tren03"), market.getData());
		((RadioButton) dialog.findViewById(R.id.cancel)).setChecked(true);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void optionsMenuHasSaveWallpaperAndExit() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// Share is not among the three items; its handler is still reached by id through
		// clickMenuItem in the share test.
		assertEquals(3, menu.size());
		assertEquals("Save", menu.findItem(MENU_SAVE).getTitle().toString());
		assertEquals("Set as wallpaper", menu.findItem(MENU_WALLPAPER).getTitle().toString());
		assertEquals("Exit", menu.findItem(MENU_EXIT).getTitle().toString());
	}

	@Test
	public void saveWritesTheCurrentImageToDcimAndScansIt() throws IOException {
		// Stepping to image 1 first proves the save uses the current index rather than the first
		// image.
		clickAndIdle(activity.findViewById(NEXT_ID));
		shadowOf(activity).clickMenuItem(MENU_SAVE);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
		assertEquals(1, saved.length);
		// Ten letters or digits followed by .jpg.
		assertTrue(saved[0].getName(), saved[0].getName().matches("[0-9a-zA-Z]{10}\\.jpg"));
		Bitmap bitmap;
		try (InputStream in = new FileInputStream(saved[0])) {
			bitmap = BitmapFactory.decodeStream(in);
		}
		// The file went through JPEG encoding, so the colour is compared with a tolerance, not
		// exactly.
		assertColourNear(pixelOf(R.raw.a1), bitmap.getPixel(8, 8));
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved[0].getPath(), scan.getData().getPath());
		assertEquals("Saved to sdcard", ShadowToast.getTextOfLatestToast());

		// DCIM taken by a plain file: nothing can be written there.
		assertTrue(saved[0].delete() && saved[0].getParentFile().delete() && saved[0].getParentFile().createNewFile());
		// DCIM is now a plain file, so the save must fail and report that in a toast.
		shadowOf(activity).clickMenuItem(MENU_SAVE);
		assertEquals("Saved failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperUsesTheCurrentImage() throws IOException {
		// Previous from 0 makes a53 current. Its pixel is compared exactly, unlike in the save
		// test.
		clickAndIdle(activity.findViewById(PREVIOUS_ID));
		shadowOf(activity).clickMenuItem(MENU_WALLPAPER);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(pixelOf(R.raw.a53), wallpaper.getPixel(8, 8));
		assertEquals("Set Wallpaper", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareStartsAChooserForATextIntent() {
		shadowOf(activity).clickMenuItem(MENU_SHARE);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent wrapped in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Share picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I would like to share this with you...", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bannerIsRefreshedWhileResumedOnly() {
		int ads = ShadowLog.getLogsForTag("MMAdView").size();
		// After one interval while resumed, exactly one more placeholder ad log appears. After
		// pausing, two more intervals add none, because onPause drops the pending refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RefreshHandler.REFRESH_INTERVAL));
		assertEquals(ads + 1, ShadowLog.getLogsForTag("MMAdView").size());
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * RefreshHandler.REFRESH_INTERVAL));
		assertEquals(ads + 1, ShadowLog.getLogsForTag("MMAdView").size());
	}

	@Test
	public void randomStringHasTheLengthAndKindsAsked() {
		RandomString random = new RandomString();
		// The three-kind string has 300 characters drawn from 62 symbols, so the chance of any
		// kind being absent is negligible.
		assertTrue(random.getRandomString(100, "i").matches("[0-9]{100}"));
		assertTrue(random.getRandomString(100, "l").matches("[a-z]{100}"));
		assertTrue(random.getRandomString(100, "u").matches("[A-Z]{100}"));
		String all = random.getRandomString(300, "ilu");
		assertTrue(all.matches("[0-9a-zA-Z]{300}"));
		assertTrue(all.matches(".*[0-9].*") && all.matches(".*[a-z].*") && all.matches(".*[A-Z].*"));
	}

	private void assertBanner(String qualifiers, int width, int height, float density) {
		// The qualifiers are set before a second activity is built, so that activity picks its
		// banner under the new screen; the test's own activity was built before this.
		RuntimeEnvironment.setQualifiers(qualifiers);
		MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
		MMAdView ad = started.findViewById(com.millennialmedia.android.MMSDK.getDefaultAdId());
		// The expected size in px is dp times density, truncated by the int cast; for example, 320
		// times 1.5 gives 480.
		assertEquals(qualifiers, (int) (width * density), ad.getLayoutParams().width);
		assertEquals(qualifiers, (int) (height * density), ad.getLayoutParams().height);
	}

	private Gallery gallery() {
		return activity.findViewById(R.id.Gallery01);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clickAndIdle(View view) {
		view.performClick();
		idle();
	}

	private void swipe(int fromX, int toX) {
		View switcher = activity.findViewById(SWITCHER_ID);
		long now = SystemClock.uptimeMillis();
		// Down and up are 50 ms apart at the same y of 200, so only the horizontal distance
		// decides the gesture.
		switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	/**
	 * One decoded pixel serves as an image's fingerprint; each call decodes the raw resource
	 * again.
	 */
	private int pixelOf(int rawId) throws IOException {
		try (InputStream in = activity.getResources().openRawResource(rawId)) {
			return BitmapFactory.decodeStream(in).getPixel(8, 8);
		}
	}

	/** The switcher's shown child holds the image with that index, and it is the current one. */
	private void assertShows(int index) throws IOException {
		ImageSwitcher switcher = (ImageSwitcher) activity.findViewById(SWITCHER_ID);
		ImageView shown = (ImageView) switcher.getCurrentView();
		assertNotNull(shown.getDrawable());
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// The resource is looked up by the name "a" plus the index, which ties index n to raw
		// image an.
		assertEquals("image " + index, pixelOf(activity.getResources().getIdentifier("a" + index, "raw",
				activity.getPackageName())), bitmap.getPixel(8, 8));
		assertEquals(index, gallery().getSelectedItemPosition());
	}

	/** A JPEG saved again drifts a little from the colours it was made from. */
	private static void assertColourNear(int expected, int actual) {
		// Shifts of 0, 8 and 16 check the blue, green and red channels, leaving alpha out, and
		// each must differ by less than 12.
		for (int shift = 0; shift <= 16; shift += 8) {
			int difference = Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
			assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), difference < 12);
		}
	}
}
