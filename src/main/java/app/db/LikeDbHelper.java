/*
 * Stores and reads small-video like records in the like_record table through the DatabaseManager
 * of the application context. Each method opens the database, does one query, insert or update,
 * and closes it in a finally block, so the database is closed even when the query or write throws.
 * query finds a row by video and user, while update matches on the record id, so an update needs a
 * record that carries the id it was inserted with.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valterio.bao.base.MyApplication;

import app.database.DatabaseManager;
import app.db.entity.LikeRecord;

/** The small-video likes kept on the device, one record per video and user. */
public class LikeDbHelper {
    private static final LikeDbHelper INSTANCE = new LikeDbHelper();

    public static LikeDbHelper getInstance() {
        return INSTANCE;
    }

    private DatabaseManager manager() {
        return DatabaseManager.getInstance(MyApplication.Companion.getMappContext());
    }

    /** The record of [artId] for [userId], or null. */
    public LikeRecord query(String artId, String userId) {
        DatabaseManager manager = manager();
        SQLiteDatabase db = manager.openDatabase();
        // Try-with-resources closes the cursor before the finally block closes the database.
        try (Cursor c = db.query("like_record", new String[]{"id", "like_state"},
                "art_id = ? AND user_id = ?", new String[]{artId, userId}, null, null, null)) {
            // With no matching row the method returns null; when several rows match, only the
            // first one is read.
            if (!c.moveToFirst()) {
                return null;
            }
            LikeRecord record = new LikeRecord();
            record.setId(c.getString(0));
            record.setArtId(artId);
            record.setUserId(userId);
            record.setLikeState(c.getString(1));
            return record;
        } finally {
            manager.closeDatabase();
        }
    }

    public long insert(LikeRecord record) {
        DatabaseManager manager = manager();
        try {
            ContentValues values = new ContentValues();
            values.put("id", record.getId());
            values.put("art_id", record.getArtId());
            values.put("user_id", record.getUserId());
            values.put("like_state", record.getLikeState());
            // Returns the new row id, or -1 when SQLite rejects the row, for example because of a
            // duplicate id.
            return manager.openDatabase().insert("like_record", null, values);
        } finally {
            manager.closeDatabase();
        }
    }

    /** Writes the record's state; returns the number of rows changed. */
    public int update(LikeRecord record) {
        DatabaseManager manager = manager();
        try {
            ContentValues values = new ContentValues();
            values.put("like_state", record.getLikeState());
            return manager.openDatabase().update("like_record", values, "id = ?", new String[]{record.getId()});
        } finally {
            manager.closeDatabase();
        }
    }
}
