/*
 * Builds the SQLiteOpenHelper for a database file kept under the app's private "database"
 * directory. The helper creates the like_record table the first time the file is opened.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** Creates the open helper of the app's database, a file in the private "database" folder. */
public class DatabaseOpenHelperFactory {
    public static final String NAME = "bao.db";
    private static final int VERSION = 1;

    public static File databaseFile(Context context) {
        return new File(context.getDir("database", Context.MODE_PRIVATE), NAME);
    }

    public static SQLiteOpenHelper create(Context context) {
        return new SQLiteOpenHelper(context, databaseFile(context).getAbsolutePath(), null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the primary key, so inserting a second row with an existing id is rejected
                // instead of adding a duplicate row.
                db.execSQL("CREATE TABLE like_record (id TEXT PRIMARY KEY, art_id TEXT, user_id TEXT, like_state TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
