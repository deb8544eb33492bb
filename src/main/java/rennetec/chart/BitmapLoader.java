package rennetec.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import rennetec.chart.log.Logger;

/**
 * Loads an image, downsampling it toward a requested size and further if it exceeds the available memory.
 */
public class BitmapLoader {
	
	private static Context context;
	private static int minSampleSize = 1;
	
	public BitmapLoader() {
	}
	
	/**
	 * The sample size is the whole-number ratio on the tighter axis, at least 1 and at least
	 * minSampleSize. For example, 2000x1000 requested at 500x500 gives min(4, 2) = 2. Without a
	 * requested size, minSampleSize is used.
	 */
	private static int computeSampleSize(int originalWidth, int originalHeight, int width, int height) {
		int sampleSize = minSampleSize;
		
		if(width > 0 && height > 0) {
	        int wSize = originalWidth / width;
	        int hSize = originalHeight / height;
	        
	        
	        sampleSize = Math.min(wSize, hSize);
	        if(sampleSize < 1)
	        	sampleSize = 1;
	        
	        if(sampleSize < minSampleSize)
	        	sampleSize = minSampleSize;
		}

		return sampleSize;
	}

	/**
	 * setContext must run first. This first pass reads only the image bounds, without allocating
	 * pixels.
	 */
	public static Bitmap decode(int resourceID, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceID, opt);
		
		int size = computeSampleSize(opt.outWidth, opt.outHeight, width, height);
		
		InputStream stream = context.getResources().openRawResource(resourceID);
		Bitmap bitmap = decodeStream(stream, size);
		try {
			stream.close();
		} catch (IOException e) {}
		return bitmap;
	}
	
	private static Bitmap decodeStream(InputStream stream, int size) {
		return decodeSampled(stream, size, null);
	}
	
	private static Bitmap decodeSampled(InputStream stream, int sampleSize, BitmapFactory.Options options) {
		
		Bitmap returnBm = null;
		
		int attempts = 0;
		
		BitmapFactory.Options newOptions = options;
		
		// attempts counts only decodes that return without throwing, so a null result retries up
		// to 100 times. Each OutOfMemoryError instead doubles the sample size, is not counted and
		// rewinds the stream to its start for the next attempt.
		while(returnBm == null && attempts < 100) {
			try {
				if(newOptions == null) 
					newOptions = new BitmapFactory.Options();
					
				newOptions.inSampleSize = sampleSize;
				newOptions.inDither = false;
				newOptions.inPurgeable = true;
				newOptions.inInputShareable = true;
					
				returnBm = BitmapFactory.decodeStream(stream, null, newOptions);
		        
		        Logger.instance.logInfo("FlowUtil", "Loading image with downsample " + sampleSize);

		        attempts++;
			}
			catch(OutOfMemoryError e) {
				sampleSize *= 2;
				Log.i("out of mem", "try using: " + sampleSize);
				try {
					stream.reset();
				} catch (IOException e2) {}
			}
		}
			
		return returnBm;
	}
	
	/**
	 * Supplies the resources used by decode().
	 */
	public static void setContext(Context c) {
		context = c;
	}
}
