/*
 * Maps one cache_item row to an object and back: findByUrl reads the first row with a given url,
 * fromCursor copies columns by position, and save updates or inserts a row. All of them go through
 * the database that CacheManager.init sets on the shared CacheManager, so init must run before any
 * call.
 */
package rennetec.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CacheEntry {
    public int id;
    public String url;
    public String path;
    public long createdAt;
    public long validUntil;
    public int size;
    public String type;
    public boolean permanent;
    public int version;
    public static final String[] COLUMNS;
    
    static {
        // fromCursor relies on this order through its indices 0 to 8; changing one means changing
        // the other.
        COLUMNS = new String[] { "id", "url", "path", "createdAt", "validUntil", "size", "type", "permanent", "version" };
    }
    
    public static CacheEntry findByUrl(final String url) {
        final SQLiteDatabase db = CacheManager.instance.database.getReadableDatabase();
        final Cursor cursor = db.query("cache_item", CacheEntry.COLUMNS, "url = ?", new String[] { url }, null, null, null, null);
        // Only the first match is used if several rows share the url; when there is no match, the
        // result is null.
        if (cursor.moveToFirst()) {
            final CacheEntry entry = new CacheEntry();
            fromCursor(entry, cursor);
            cursor.close();
            return entry;
        }
        cursor.close();
        return null;
    }
    
    public static void save(final CacheEntry item) {
        final SQLiteDatabase db = CacheManager.instance.database.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("url", item.url);
        values.put("path", item.path);
        values.put("createdAt", item.createdAt);
        values.put("validUntil", item.validUntil);
        values.put("size", item.size);
        values.put("type", item.type);
        values.put("permanent", item.permanent ? 1 : 0);
        values.put("version", item.version);
        // A positive id targets the existing row with that id; otherwise a new row is inserted.
        if (item.id > 0) {
            db.update("cache_item", values, "id = ?", new String[] { Integer.toString(item.id) });
        }
        else {
            db.insert("cache_item", "NULL", values);
        }
    }
    
    public static void fromCursor(final CacheEntry entry, final Cursor cursor) {
        entry.id = cursor.getInt(0);
        entry.url = cursor.getString(1);
        entry.path = cursor.getString(2);
        entry.createdAt = cursor.getLong(3);
        entry.validUntil = cursor.getLong(4);
        entry.size = cursor.getInt(5);
        entry.type = cursor.getString(6);
        // save stores this flag as 1 or 0, and only 1 reads back as true.
        entry.permanent = (cursor.getInt(7) == 1);
        entry.version = cursor.getInt(8);
    }
}
