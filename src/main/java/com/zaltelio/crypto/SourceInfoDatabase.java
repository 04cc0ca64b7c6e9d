/*
 * Stores one row of URL, content length and MIME type per source URL in a SQLite table and reads
 * it back as SourceInfo. saveSourceInfo first calls findSourceInfo to decide between UPDATE and
 * INSERT, so it keeps one row per URL even though the schema has no unique constraint on url.
 * Every query, insert, update and schema statement goes through SQLiteInstrumentation. release()
 * closes the helper, and a later read or write opens the database again through SQLiteOpenHelper.
 */
package com.zaltelio.crypto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation;

/**
 * A cache for {@link SourceInfo}
 */
@Instrumented
public class SourceInfoDatabase extends SQLiteOpenHelper implements SourceInfoDao {

  public static final String TABLE_NAME = "SourceInfo";

  public static final String ID_COLUMN = "_id";
  public static final String URL_COLUMN = "url";
  public static final String LENGTH_COLUMN = "length";
  public static final String MIME_COLUMN = "mime";

  /**
   * The url column has no UNIQUE constraint, so a single row per URL depends on saveSourceInfo
   * doing its lookup before it writes.
   */
  public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
      ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
      URL_COLUMN + " TEXT NOT NULL," +
      MIME_COLUMN + " TEXT," +
      LENGTH_COLUMN + " INTEGER" +
      ");";

  /**
   * Projection for findSourceInfo. cursorToSourceInfo reads columns by name, so their order here
   * does not matter.
   */
  public static final String[] COLUMNS = {ID_COLUMN, URL_COLUMN, LENGTH_COLUMN, MIME_COLUMN};

  public SourceInfoDatabase(Context context) {
    // Schema version 1. Raising it would make SQLiteOpenHelper call onUpgrade, and onUpgrade
    // throws.
    super(context, "AndroidVideoCache.db", null, 1);
    Preconditions.checkNotNull(context);
  }

  @Override
  public SourceInfo findSourceInfo(String url) {
    Preconditions.checkNotNull(url);
    Cursor cursor = null;
    try {
      SQLiteDatabase readableDatabase = getReadableDatabase();
      String[] selectionArgs = new String[]{url};
      // Route through the monitoring SDK's instrumentation when applicable
      if (!(readableDatabase instanceof SQLiteDatabase)) {
        cursor = readableDatabase.query(TABLE_NAME, COLUMNS, URL_COLUMN + "=?", selectionArgs, null, null, null);
      } else {
        cursor = SQLiteInstrumentation.query(readableDatabase, TABLE_NAME, COLUMNS, URL_COLUMN + "=?", selectionArgs, null, null, null);
      }
      // moveToFirst returns false on an empty result, so an unknown URL returns null. If several
      // rows match, only the first is read.
      if (cursor != null && cursor.moveToFirst()) {
        return cursorToSourceInfo(cursor);
      }
      return null;
    } finally {
      // The finally block runs on both returns and on exceptions, so the cursor is always closed.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Preconditions.checkNotNull(db);
    // Any non-null db passes this instanceof test, so the table is created through
    // SQLiteInstrumentation.
    if (!(db instanceof SQLiteDatabase)) {
      db.execSQL(CREATE_TABLE_SQL);
    } else {
      SQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only reached if the stored version is lower than the version passed to the constructor.
    throw new IllegalStateException("Should not be called. There is no any migration");
  }

  @Override
  public void saveSourceInfo(String url, SourceInfo sourceInfo) {
    Preconditions.checkNotNull(url, sourceInfo);
    // This lookup gives upsert behaviour. A matching URL has its columns overwritten, and a new
    // URL gets an inserted row.
    boolean exist = findSourceInfo(url) != null;
    ContentValues values = toContentValues(sourceInfo);
    if (exist) {
      SQLiteDatabase writableDatabase = getWritableDatabase();
      String[] whereArgs = new String[]{url};
      if (!(writableDatabase instanceof SQLiteDatabase)) {
        // The update also writes url from sourceInfo.url, so the row's key becomes that value.
        writableDatabase.update(TABLE_NAME, values, URL_COLUMN + "=?", whereArgs);
      } else {
        SQLiteInstrumentation.update(writableDatabase, TABLE_NAME, values, URL_COLUMN + "=?", whereArgs);
      }
    } else {
      SQLiteDatabase writableDatabase = getWritableDatabase();
      if (!(writableDatabase instanceof SQLiteDatabase)) {
        // Inserts with a null nullColumnHack. This works because values always carries all three
        // columns.
        writableDatabase.insert(TABLE_NAME, null, values);
      } else {
        SQLiteInstrumentation.insert(writableDatabase, TABLE_NAME, null, values);
      }
    }
  }

  @Override
  public void release() {
    // Closes the helper's open database. Later calls reopen it lazily.
    close();
  }

  /**
   * The cursor must already be on a row, and getColumnIndexOrThrow throws IllegalArgumentException
   * if a column is missing from the projection.
   */
  private SourceInfo cursorToSourceInfo(Cursor cursor) {
    String url = cursor.getString(cursor.getColumnIndexOrThrow(URL_COLUMN));
    // A NULL length in SQLite is read back as 0 by getLong.
    long length = cursor.getLong(cursor.getColumnIndexOrThrow(LENGTH_COLUMN));
    String mime = cursor.getString(cursor.getColumnIndexOrThrow(MIME_COLUMN));
    return new SourceInfo(url, length, mime);
  }

  private ContentValues toContentValues(SourceInfo sourceInfo) {
    ContentValues values = new ContentValues();
    values.put(URL_COLUMN, sourceInfo.url);
    values.put(LENGTH_COLUMN, sourceInfo.length);
    values.put(MIME_COLUMN, sourceInfo.mime);
    return values;
  }
}
