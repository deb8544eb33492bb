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
	List widgets;
	CacheEntry cacheKey;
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
				ByteArrayInputStream in2 = new ByteArrayInputStream(readFully);
				Bitmap img = BitmapFactory.decodeStream(in2);

                in2.close();
                in.close();
																				
				float ratio = img.getWidth()/(float)img.getHeight();
				
				// scale down to fit, never up
				float imgw2 = rw/img.getWidth();
				float imgh2 = rh/img.getHeight();
				float r2 = Math.min(imgw2, imgh2);
				int w2 = (int) (img.getWidth()*r2);
				int h2 = (int) (r2*img.getHeight());
				
				if (w2 > img.getWidth()) w2 = img.getWidth();
				if (h2 > img.getHeight()) h2 = img.getHeight();

                Bitmap decoded = img;
                if (w2 != img.getWidth()) {
                    img = Bitmap.createScaledBitmap(img, w2, h2, false);
                    decoded.recycle();
                }

                BitmapCache.track(img);
                if (this.parent != null) {
                    this.parent.retainBitmap(img);
                }

				if (img.getWidth() < w2 && img.getHeight() < h2) {
					loaded = false;
				} else {
					CacheManager.instance.putBitmap(url, img, timestamp);

					for (Object obj : widgets) {
						SceneNode pending = (SceneNode)obj;
						pending.setBitmap(img);
					}
					loaded = true;
				}
				in2.close();
                System.gc();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {}
		}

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
