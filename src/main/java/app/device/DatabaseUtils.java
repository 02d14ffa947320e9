package app.device;

import android.content.Context;

import java.io.File;

import app.database.DatabaseManager;
import app.database.DatabaseOpenHelperFactory;

/** Starts the app's database afresh. */
public class DatabaseUtils {
    /** Closes the database, deletes its file in the folder [path], and opens an empty one. */
    public static synchronized void initDatabase(Context context, String path) {
        if (DatabaseManager.sOpenHelper != null) {
            DatabaseManager.sOpenHelper.close();
        }
        context.deleteDatabase(new File(path, DatabaseOpenHelperFactory.NAME).getAbsolutePath());
        DatabaseManager.sInstance = null;
        DatabaseManager.initialize(context);
    }
}
