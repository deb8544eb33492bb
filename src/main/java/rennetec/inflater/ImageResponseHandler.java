/*
 * Takes the HTTP reply for one image url and gives the decoded bitmap to every widget waiting for
 * it. The target size comes from the largest scaled bounds among those widgets, and the image is
 * shrunk to fit it. The result is cached with the first widget's expiry timestamp and set on each
 * widget. A failed load is requested again through SpaceInflater.loadImage, and widgets still
 * empty fall back to the cached copy.
 */
package rennetec.inflater;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;

import rennetec.chart.BitmapCache;
import rennetec.chart.core.item.PageView;
import rennetec.chart.core.item.SceneNode;
import rennetec.network.CacheEntry;
import rennetec.network.CacheManager;
import rennetec.network.HttpCallback;

class ImageResponseHandler extends HttpCallback {
	/**
	 * Widgets that share this url all get the same bitmap, and the same list is passed on to any
	 * retry.
	 */
	List widgets;
	CacheEntry cacheKey;
	/**
	 * Counts earlier attempts; the first request carries 0.
	 */
	int retryCount;
    private PageView parent;

	@Override
	public void onResponse(String url, HttpResponse response) {
		boolean loaded = false;
		if (widgets != null && widgets.size() > 0) {
	    	float rw = 1f;
	    	float rh = 1f;
	    	
	    	// largest size any waiting widget needs
	    	for (Object obj : widgets) {
	    		SceneNode pending = (SceneNode)obj;
	    		float w0 = pending.getBitmapScale()*pending.getLocalBounds().width();
	    		float h0 = pending.getBitmapScale()*pending.getLocalBounds().height();
	    		if (w0 > rw) {
					rw = w0;
				}
	    		if (h0 > rh) {
					rh = h0;
				}
	    	}

            long timestamp = ((SceneNode) widgets.get(0)).getTimestamp();

			try {									
				InputStream in = response.getEntity().getContent();
				byte[] readFully = SpaceInflater.readFully(in);
				ByteArrayInputStream bytesIn = new ByteArrayInputStream(readFully);
				Bitmap img = BitmapFactory.decodeStream(bytesIn);

                bytesIn.close();
                in.close();
																				
				// scale down to fit, never up
				float scaleX = rw/img.getWidth();
				float scaleY = rh/img.getHeight();
				// The smaller ratio keeps the aspect ratio. A 200x100 target against a 400x400
				// image gives ratios 0.5 and 0.25, so the result is 100x100. A 50x50 image gives
				// ratios 4 and 2, so 100x100, which is clamped to 50x50.
				float scale = Math.min(scaleX, scaleY);
				int width = (int) (img.getWidth()*scale);
				int height = (int) (scale*img.getHeight());
				
				if (width > img.getWidth()) width = img.getWidth();
				if (height > img.getHeight()) height = img.getHeight();

                Bitmap decoded = img;
                // Only a changed width causes rescaling, and the unscaled decode is recycled once
                // the copy exists.
                if (width != img.getWidth()) {
                    img = Bitmap.createScaledBitmap(img, width, height, false);
                    decoded.recycle();
                }

                BitmapCache.track(img);
                if (this.parent != null) {
                    this.parent.retainBitmap(img);
                }

				if (img.getWidth() < width && img.getHeight() < height) {
					loaded = false;
				} else {
					CacheManager.instance.putBitmap(url, img, timestamp);

					for (Object obj : widgets) {
						SceneNode pending = (SceneNode)obj;
						pending.setBitmap(img);
					}
					loaded = true;
				}
				bytesIn.close();
                System.gc();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {}
		}

		// A read or decode failure ends in the catch blocks with loaded still false. Retries carry
		// counts 1 to 3, so one load makes at most four requests.
		if (!loaded && retryCount < 3) {
			SpaceInflater.loadImage(url, cacheKey, widgets, retryCount + 1);
		}

        // fall back to the cached bitmap for widgets still without one
        if (widgets != null) {
            for (Object obj : widgets) {
                SceneNode pending = (SceneNode)obj;
                if (pending.getBitmap() == null && cacheKey != null) {
                    Bitmap bitmap = CacheManager.instance.getBitmap(cacheKey);
                    pending.setBitmap(bitmap);
                    if (this.parent != null) {
                        this.parent.retainBitmap(bitmap);
                    }
                }
            }
		}
	}
}
