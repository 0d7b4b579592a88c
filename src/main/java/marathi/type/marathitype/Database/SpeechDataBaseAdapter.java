/*
 * Wraps one SQLite table of saved speeches behind a small adapter. The constructor only builds the
 * open helper; openToWrite or openToRead must be called before insert or queryAll, since both use
 * the db field that those calls set. close shuts the helper and with it the database it opened.
 */
package marathi.type.marathitype.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite storage of saved speeches: one row a speech, with its title, its text, the two
 * languages and a flag.
 */
public class SpeechDataBaseAdapter {

    public static final String DATABASE_NAME = "speech.db";
    public static final String TABLE = "speech";
    /**
     * SimpleCursorAdapter and other CursorAdapters require the row id column to be named _id.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TEXT = "text";
    public static final String KEY_FROM_LANGUAGE = "from_language";
    public static final String KEY_TO_LANGUAGE = "to_language";
    public static final String KEY_FLAG = "flag";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SpeechDataBaseAdapter(Context context) {
        // onCreate runs only when the database file does not yet exist. With the version fixed at
        // 1 and an empty onUpgrade, a changed column list reaches new files only, and an existing
        // file keeps its old table.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_TITLE + " TEXT, " + KEY_TEXT + " TEXT, " + KEY_FROM_LANGUAGE + " TEXT, "
                        + KEY_TO_LANGUAGE + " TEXT, " + KEY_FLAG + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SpeechDataBaseAdapter openToWrite() {
        // Each call reassigns db, so whichever open call came last decides the handle that insert
        // and queryAll use.
        db = helper.getWritableDatabase();
        return this;
    }

    public SpeechDataBaseAdapter openToRead() {
        db = helper.getReadableDatabase();
        return this;
    }

    public long insert(String title, String text, String fromLanguage, String toLanguage, String flag) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_TEXT, text);
        values.put(KEY_FROM_LANGUAGE, fromLanguage);
        values.put(KEY_TO_LANGUAGE, toLanguage);
        values.put(KEY_FLAG, flag);
        // Returns the new row id, or -1 if SQLite rejects the row, because SQLiteDatabase.insert
        // reports failure this way rather than throwing.
        return db.insert(TABLE, null, values);
    }

    public Cursor queryAll() {
        // Selects all columns, newest first by the autoincremented id. The caller owns the cursor
        // and must close it before close() shuts the database.
        return db.query(TABLE, null, null, null, null, null, KEY_ID + " DESC");
    }

    public void close() {
        helper.close();
    }
}
