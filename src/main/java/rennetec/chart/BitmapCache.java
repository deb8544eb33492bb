package rennetec.chart;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rennetec.chart.log.Logger;

/**
 * Static cache keyed two ways: entries loaded by resource id live in bitmapsById, and bitmaps
 * registered through track() live in bitmapsByBitmap. The reference maps link each entry to the
 * objects that asked for it, in both directions.
 */
public class BitmapCache {
	
	protected static HashMap bitmapsById = new HashMap();
	protected static HashMap bitmapsByBitmap = new HashMap();
	
	protected static HashMap referencesByEntry = new HashMap(); //<CachedBitmap entry, List of Object references>
	protected static HashMap entriesByReference = new HashMap(); //<Object reference, List of CachedBitmap entries>
	private static final Integer defaultKey = new Integer(132895046);
	
	private static boolean initialized = false;
	
	public BitmapCache() {
	}
	
	public static Bitmap get(int ID) {
		return get(ID, null);
	}
		
	public static Bitmap get(int ID, Object reference) {
		return get(ID, 0, 0, reference);
	}
	
	/**
	 * Returns a cached bitmap and records the given reference for it.
	 * 
	 * @return The bitmap object, or null
	 */
	public static Bitmap get(int ID, int w, int h, Object reference) {
		return load(ID, w, h, reference, true);
	}
	
	/**
	 * Returns a cached bitmap image, optionally downsampling it to fit the given width and height.
	 * If a width or height is 0, no image scaling will take place.
	 * 
	 * @param	ID					The resource ID
	 * @param	w					The width to scale the image to (must be used with height)
	 * @param	h					The height to scale the image to (must be used with width)
	 * @param	reference			The arbitrary reference key to record for the bitmap (a default key is used if null).
	 * @param	duplicate			If true, the originally loaded bitmap is recycled after it has been scaled.
	 * @return The bitmap object, or null
	 */
	public static Bitmap load(int ID, int w, int h, Object reference, boolean duplicate) {
		// An entry whose bitmap is null or already recycled counts as missing, so the image is
		// decoded again and the new entry replaces the old one.
		CachedBitmap entry = (CachedBitmap)bitmapsById.get(ID);
		
		if(entry == null || entry.bitmap == null || entry.bitmap.isRecycled()) {
			
			//Load image, downsample it if size is provided
			Bitmap loadedBitmap = BitmapLoader.decode(ID, w, h);
			
			//Cache it
			if(loadedBitmap != null && w > 0 && h > 0 && (loadedBitmap.getWidth() != w || loadedBitmap.getHeight() != h)) {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, w, h, false);
				
				// When duplicate is false, the unscaled bitmap is neither cached nor recycled
				// here.
				if(duplicate) {
					loadedBitmap.recycle();
				}
				
				entry = new CachedBitmap(ID, scaledBitmap);
			}
			else
				entry = new CachedBitmap(ID, loadedBitmap);
			
			bitmapsById.put(new Integer(ID), entry);
		}
		
		Bitmap rc = null;
		
		if(entry != null) {
			addReference(entry, reference);
			rc = entry.bitmap;
		}
		
		return rc;
	}
	
	/**
	 * Creates a new bitmap, halving its size repeatedly if memory runs out.
	 */
	public static Bitmap create(int w, int h, Bitmap.Config config) {
		return createSampled(w, h, config, 1);
	}
	
	/**
	 * Each retry halves both sides: sample sizes 1, 2, 4 up to 128, so there are at most 8
	 * attempts. Sides never drop below 1 pixel, for example 1000x600 at 128 becomes 7x4.
	 */
	private static Bitmap createSampled(int w, int h, Bitmap.Config config, int sampleSize) {
		Bitmap bm = null;
		
		try {
			int scaledW = w / sampleSize;
			int scaledH = h / sampleSize;
			
			if(scaledW < 1)
				scaledW = 1;
			
			if(scaledH < 1)
				scaledH = 1;
			
			bm = Bitmap.createBitmap(scaledW, scaledH, config);
		}
		catch(OutOfMemoryError e) {
			if(sampleSize >= 128) //Give up once even a 1/128 scale doesn't fit in memory
				throw new OutOfMemoryError();
			else
				bm = createSampled(w, h, config, sampleSize * 2);
		}
		
		return bm;
	}
	
	/**
	 * Adds a bitmap to the reference counter under the default reference key.
	 * 
	 * @param bitmap	The bitmap object to track
	 */
	public static void track(Bitmap bitmap) {
		track(bitmap, null);
	}
	
	/**
	 * Adds a bitmap to the reference counter.
	 * 
	 * @param bitmap		The bitmap object to track
	 * @param reference		The arbitrary reference key to record for the bitmap (a default key is used if null).
	 */
	public static void track(Bitmap bitmap, Object reference) {
		// Tracked bitmaps are keyed by the bitmap object itself and get id 0, so they never
		// collide with resource-id entries.
		CachedBitmap entry = (CachedBitmap)bitmapsByBitmap.get(bitmap);
		
		if(entry == null) {
			entry = new CachedBitmap(0, bitmap);
			bitmapsByBitmap.put(bitmap, entry);
		}
		
		if(entry != null)
			addReference(entry, reference);
	}
	
	/**
	 * Releasing references is not implemented; this method does nothing.
	 * 
	 * @param reference		The reference key that was previously used to obtain a bitmap entry.
	 */
	public static void release(Object reference) {
	}
	
	/**
	 *  Links a reference to a cached bitmap entry in both directions.
	 */
	private static void addReference(CachedBitmap entry, Object reference) {
		// All null references share one default key, so anonymous callers count as a single
		// reference.
		if(reference == null)
			reference = defaultKey;

		List references = (List)referencesByEntry.get(entry);
		
		if(references == null)
			references = new ArrayList();
		
		// Both lists ignore duplicates, so repeated get() calls with the same reference add
		// nothing.
		if(!references.contains(reference))
			references.add(reference);
		
		referencesByEntry.put(entry, references);

		List entries = (List)entriesByReference.get(reference);
		
		if(entries == null)
			entries = new ArrayList();
		
		if(!entries.contains(entry))
			entries.add(entry);
		
		entriesByReference.put(reference, entries);
	}
	
	/**
	 * Recycles every cached entry holding bm in either map, then asks for a garbage collection.
	 */
	public static void recycle(Bitmap bm) {
		Set keys = bitmapsById.keySet();
		
		int count = 0;
		
		try {
			// Removing inside this loop makes the iterator throw ConcurrentModificationException
			// on its next step. The catch ends the scan at that point.
			for(Object key : keys) {
				if(key == null)
					continue;
				
				CachedBitmap entry = (CachedBitmap)bitmapsById.get(key);
				
				if(entry != null && entry.bitmap != null && entry.bitmap.equals(bm)) {
					bitmapsById.remove(key);
					entry.bitmap.recycle();
					count++;
				}
				
			}
		}
		catch(ConcurrentModificationException e) {
			;
		}

		// Entries added through track() are looked up and removed by the bitmap key.
		CachedBitmap entry = (CachedBitmap)bitmapsByBitmap.get(bm);
		
		if(entry != null && entry.bitmap != null) {
			bitmapsByBitmap.remove(entry.bitmap);
			entry.bitmap.recycle();
			count++;
		}
		
		// count is how many entries were recycled. Zero means bm was in neither map.
		Logger.instance.logVerbose("BitmapHandler", "Recycled Bitmap " + count + " times");
		System.gc();
	}
}
