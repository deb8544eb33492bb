/*
 * Keeps downloaded images and page text as files in the app's storage, with one cache_item row per
 * url recording path, size, type and expiry. The put methods turn a url into a flat file name,
 * write the file through openOutput, then find or create the row and save it; getBitmap and
 * loadPage go the other way, from a row to its file. Directories come from the engine's activity,
 * and the useExternalStorage flag, shared by every read and write, picks the external cache
 * directory or the internal files directory. init must be called before anything touches the
 * database.
 */
package rennetec.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rennetec.chart.BitmapCache;
import rennetec.chart.core.GameEngine;
import rennetec.inflater.SpaceInflater;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.PageView;

public class CacheManager {
    /**
     * Shared instance, created in the static block so that it exists before init is called.
     */
    public static CacheManager instance;
    protected CacheDatabase database;
    /**
     * Rows keep only the relative path, so files written under one setting are not found after the
     * setting is switched.
     */
    protected boolean useExternalStorage;
    
    static {
        CacheManager.instance = new CacheManager();
    }
    
    public CacheManager() {
    	this.useExternalStorage = true;
    }
    
    public static void init(final Activity activity, final int version) {
        if (CacheManager.instance != null) {
            // database stays null until this runs, and every CacheEntry lookup and save goes
            // through it.
            CacheManager.instance.database = new CacheDatabase(activity, "spacecache", null, version);
        }
    }
    
    private static String sanitizeKey(final String key) {
        // Turns a url into one flat file name by replacing ':', '/', '?' and '&' with 'x'; for
        // example, "a/b?c=1&d" becomes "axbxc=1xd".
        return key.replace(":", "x").replace("/", "x").replace("?", "x").replace("&", "x");
    }
    
    public Bitmap getBitmap(final CacheEntry entry) {
        if (entry != null) {
            final String path = entry.path;
            final File cacheDir = this.getCacheDir(this.useExternalStorage);
            // A missing directory or a missing file yields null rather than an exception.
            if (cacheDir == null || !cacheDir.exists()) {
                return null;
            }
            final File file = new File(String.valueOf(cacheDir.getAbsolutePath()) + "/" + path);
            if (file.exists()) {
                try {
                    final FileInputStream stream = this.openInput(path);
                    if (stream != null) {
                        final Bitmap bmp = BitmapFactory.decodeStream(stream);
                        stream.close();
                        // decodeStream returns null for data it cannot decode, so only real
                        // bitmaps are handed to BitmapCache.track.
                        if (bmp != null) {
                            BitmapCache.track(bmp);
                        }
                        return bmp;
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }
    
    // true selects the external cache directory, false the app's files directory
    public File getCacheDir(final boolean external) {
        File cacheDir = null;
        if (external) {
            // getExternalCacheDir may return null when external storage is unavailable; openInput,
            // openOutput and getBitmap check for that.
            cacheDir = GameEngine.instance.activity.getExternalCacheDir();
        }
        else {
            cacheDir = GameEngine.instance.activity.getFilesDir();
        }
        return cacheDir;
    }
    
    /**
     * The caller owns the returned stream and must close it; the result is null when there is no
     * directory or the file cannot be opened.
     */
    public FileInputStream openInput(final String key) {
        return this.openInput(key, this.useExternalStorage);
    }
    
    public FileInputStream openInput(final String key, final boolean useExternal) {
        final File cacheDir = this.getCacheDir(useExternal);
        if (cacheDir != null) {
            final File file = new File(String.valueOf(cacheDir) + "/" + key);
            try {
                return new FileInputStream(file);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public CacheEntry putBitmap(final String key, final Bitmap bmp, final long validUntil) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 90 has no effect; validUntil passes through to
        // putBytes, where 0 selects the default expiry.
        bmp.compress(Bitmap.CompressFormat.PNG, 90, stream);
        return this.putBytes(key, stream.toByteArray(), validUntil);
    }
    
    public CacheEntry putText(final String url, final String text, final ElementGroup pageElement) {
        // The file name comes from the url, so storing the same url again overwrites its file and
        // reuses its row.
        final String path = sanitizeKey(url);
        try {
            final FileOutputStream stream = this.openOutput(path);
            if (stream != null) {
                // Encoded with the platform default charset, and the size below is computed from
                // that same encoding.
                stream.write(text.getBytes());
                stream.close();
                final CacheEntry item = CacheEntry.findByUrl(url);
                CacheEntry entry;
                if (item != null) {
                    entry = item;
                }
                else {
                    entry = new CacheEntry();
                }
                // A positive page timestamp is used as the expiry; otherwise the entry expires
                // 900000 ms, or 15 minutes, from now.
                if (pageElement != null && pageElement.getTimestamp() > 0L) {
                    entry.validUntil = pageElement.getTimestamp();
                }
                else {
                    entry.validUntil = System.currentTimeMillis() + 900000L;
                }
                entry.url = url;
                entry.path = path;
                // Each put refreshes createdAt and version; permanent keeps its stored value for
                // an existing row and is false for a new one.
                entry.createdAt = System.currentTimeMillis();
                entry.size = text.getBytes().length;
                entry.type = "XML";
                entry.version = 0;
                CacheEntry.save(entry);
                return entry;
            }
        }
        catch (Exception e) {
            // Any failure, including a database error, returns null, and the file may already have
            // been written by then.
            e.printStackTrace();
        }
        return null;
    }
    
    public CacheEntry putBytes(final String url, final byte[] bytes, final long validUntil) {
        final String path = sanitizeKey(url);
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(bytes);
            final FileOutputStream fos = this.openOutput(path);
            if (fos != null) {
                fos.write(stream.toByteArray());
                fos.close();
                stream.close();
                final CacheEntry item = CacheEntry.findByUrl(url);
                CacheEntry entry;
                if (item != null) {
                    entry = item;
                }
                else {
                    entry = new CacheEntry();
                }
                entry.url = url;
                entry.path = path;
                entry.createdAt = System.currentTimeMillis();
                // 0 means no expiry was given, so the entry expires 604800000 ms, or seven days,
                // from now.
                if (validUntil == 0L) {
                    entry.validUntil = System.currentTimeMillis() + 604800000L;
                }
                else {
                    entry.validUntil = validUntil;
                }
                entry.size = bytes.length;
                entry.type = "IMG";
                entry.version = 0;
                CacheEntry.save(entry);
                return entry;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
    
    public ElementGroup loadPage(final PageView parent, final String url) {
        // A url with no row gives a null entry, which the next overload turns into a null result.
        return this.loadPage(parent, CacheEntry.findByUrl(url));
    }
    
    public ElementGroup loadPage(final PageView parent, final CacheEntry item) {
        if (item != null) {
            try {
                final SpaceInflater inflater = SpaceInflater.create();
                inflater.parent = parent;
                ElementGroup pageElement = null;
                final File file = this.getCacheDir(this.useExternalStorage);
                // file is null when no cache directory is available; the resulting exception is
                // caught below and the method returns null.
                final File dataFile = new File(String.valueOf(file.getAbsolutePath()) + "/" + item.path);
                if (dataFile.exists()) {
                    final FileInputStream inputStream = this.openInput(item.path);
                    if (inputStream != null) {
                        try {
                            // The stream is closed in finally even when parsing throws; the
                            // exception then reaches the outer catch, and null is returned.
                            pageElement = inflater.parse(inputStream);
                        }
                        finally {
                            inputStream.close();
                        }
                        return pageElement;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public boolean isExternalStorageAvailable() {
        boolean available = false;
        final String state = Environment.getExternalStorageState();
        // Only a writable mount counts; a read-only mount leaves the result false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            available = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {}
        return available;
    }
    
    public FileOutputStream openOutput(final String path) {
        return this.openOutput(path, this.useExternalStorage);
    }
    
    public FileOutputStream openOutput(final String path, final boolean useExternal) {
        final File cacheDir = this.getCacheDir(useExternal);
        if (cacheDir != null) {
            // FileOutputStream creates the file or truncates an existing one, but the directory
            // itself must already exist.
            final File file = new File(String.valueOf(cacheDir) + "/" + path);
            try {
                return new FileOutputStream(file);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

	public void setUseExternalStorage(boolean useExternalStorage) {
		this.useExternalStorage = useExternalStorage;
	}
}
