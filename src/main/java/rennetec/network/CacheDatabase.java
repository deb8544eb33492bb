/*
 * SQLite helper for the cache database; creating the database makes the single cache_item table
 * that CacheEntry reads and writes.
 */
package rennetec.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabase extends SQLiteOpenHelper
{
    public CacheDatabase(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }
    
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The column order here matches CacheEntry.COLUMNS and the positional indices read in
        // fromCursor.
        db.execSQL("CREATE TABLE cache_item (id INTEGER PRIMARY KEY AUTOINCREMENT, url VARCHAR(512), path VARCHAR(512), createdAt BIGINT NOT NULL, validUntil BIGINT NOT NULL, size INTEGER NOT NULL, type VARCHAR(255), permanent INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL);");
    }
    
    /**
     * Empty, so raising the version passed to the constructor changes no schema.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
