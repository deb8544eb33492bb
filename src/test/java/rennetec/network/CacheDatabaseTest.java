/*
 * Runs against CacheDatabase under Robolectric and checks the cache_item table it creates: two
 * inserts of one URL keep both rows with rising ids, values read back by position, permanent reads
 * 0 when not given, and a row without validUntil is refused.
 */
package rennetec.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    /**
     * Projection for the query below; the cursor getters read by index in this array, so url is 1,
     * validUntil 4, type 6 and permanent 7.
     */
    private static final String[] COLUMNS = { "id", "url", "path", "createdAt", "validUntil", "size", "type", "permanent", "version" };

    /**
     * A full row except id and permanent, which the first test expects the table to fill in
     * itself.
     */
    private ContentValues row(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", "/cache/1");
        values.put("createdAt", 10L);
        values.put("validUntil", 20L);
        values.put("size", 3);
        values.put("type", "text/xml");
        values.put("version", 1);
        return values;
    }

    @Test
    public void createsTheCacheItemTableInColumnOrder() {
        SQLiteDatabase db = new CacheDatabase(RuntimeEnvironment.getApplication(), "spacecache", null, 1).getWritableDatabase();
        long first = db.insert("cache_item", null, row("http://a/"));
        long second = db.insert("cache_item", null, row("http://a/"));
        assertTrue(second > first);

        Cursor cursor = db.query("cache_item", COLUMNS, "url = ?", new String[] { "http://a/" }, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("http://a/", cursor.getString(1));
        assertEquals(20L, cursor.getLong(4));
        assertEquals("text/xml", cursor.getString(6));
        assertEquals(0, cursor.getInt(7));
        cursor.close();
    }

    @Test
    public void refusesARowWithoutItsTimes() {
        SQLiteDatabase db = new CacheDatabase(RuntimeEnvironment.getApplication(), "spacecache", null, 1).getWritableDatabase();
        ContentValues values = row("http://b/");
        values.remove("validUntil");
        // SQLiteDatabase.insert reports a failed constraint as -1 instead of throwing, so -1 here
        // means the missing validUntil was refused.
        assertEquals(-1, db.insert("cache_item", null, values));
    }
}
