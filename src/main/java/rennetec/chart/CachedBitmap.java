package rennetec.chart;

import android.graphics.Bitmap;

/**
 * Simple wrapper class for an image, connecting a bitmap with its resource id so that we can manage them.
 */
public class CachedBitmap {
	public int id;
	public Bitmap bitmap;
	
	/**
	 * id is 0 for bitmaps registered through BitmapCache.track rather than loaded from a resource.
	 */
	public CachedBitmap(int id, Bitmap bmp) {
		this.id = id;
		this.bitmap = bmp;
	}
}
