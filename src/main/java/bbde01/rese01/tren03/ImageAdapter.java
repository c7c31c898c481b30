/*
 * Supplies the gallery strip with one fixed-size image view per raw image. The constructor copies
 * the static id table into a list, getCount reports that list's size, and getView builds a new
 * view for the id at the requested position. Positions serve as both item values and ids, so a
 * selection maps back to an image by its index alone.
 */
package bbde01.rese01.tren03;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Gives the gallery a thumbnail of each wallpaper. Every instance lists the same ids in the same
 * order, a0 to a53.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int[] IMAGES = { R.raw.a0, R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4,
			R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9, R.raw.a10, R.raw.a11, R.raw.a12,
			R.raw.a13, R.raw.a14, R.raw.a15, R.raw.a16, R.raw.a17, R.raw.a18, R.raw.a19,
			R.raw.a20, R.raw.a21, R.raw.a22, R.raw.a23, R.raw.a24, R.raw.a25, R.raw.a26,
			R.raw.a27, R.raw.a28, R.raw.a29, R.raw.a30, R.raw.a31, R.raw.a32, R.raw.a33,
			R.raw.a34, R.raw.a35, R.raw.a36, R.raw.a37, R.raw.a38, R.raw.a39, R.raw.a40,
			R.raw.a41, R.raw.a42, R.raw.a43, R.raw.a44, R.raw.a45, R.raw.a46, R.raw.a47,
			R.raw.a48, R.raw.a49, R.raw.a50, R.raw.a51, R.raw.a52, R.raw.a53 };
	private static final int THUMB_WIDTH = 120;
	private static final int THUMB_HEIGHT = 90;

	private Context mContext;
	/**
	 * Filled once by the constructor, and its size is what getCount reports, so adding or removing
	 * ids here changes the gallery's length and the range of valid positions.
	 */
	public ArrayList<Integer> drawableImages = new ArrayList<Integer>();

	public ImageAdapter(Context c) {
		mContext = c;
		for (int id : IMAGES) {
			drawableImages.add(id);
		}
	}

	public int getCount() {
		return drawableImages.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(mContext);
		i.setImageResource(drawableImages.get(position));
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		// Every thumbnail gets the same 120 by 90 pixel box, and FIT_XY stretches each image to
		// fill it whatever its own aspect ratio.
		i.setLayoutParams(new Gallery.LayoutParams(THUMB_WIDTH, THUMB_HEIGHT));
		return i;
	}
}
