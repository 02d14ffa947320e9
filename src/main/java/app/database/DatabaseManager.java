package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DatabaseManager controls access to the SQLite database.
 */
public class DatabaseManager {
    /**
     * Single instance of <code>DatabaseManager</code>
     */
    public static DatabaseManager sInstance;

    /**
     * Keep track of the number of open calls, there should be one per open call
     */
    public AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Second counter checked on close; the database is also closed when it reaches zero
     */
    public AtomicInteger mCloseCounter = new AtomicInteger();

    /**
     * Used to create, open and upgrade the database
     */
    public static SQLiteOpenHelper sOpenHelper;

    /**
     * The SQLite database
     */
    public SQLiteDatabase mDatabase;

    /**
     * Returns the single instance of the DatabaseManager, which is then used to access the
     * SQLite database. Initializes the instance first if that has not happened yet.
     *
     * @return The single instance of DatabaseManager.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // Both methods lock the class, so concurrent first calls still create a single instance.
        if (null == sInstance)
            initialize(context);
        return sInstance;
    }

    /**
     * Initializes the single instance of DatabaseManager and the database open helper sOpenHelper.
     */
    public static synchronized void initialize(Context context) {
        // A repeated call keeps the existing instance and helper and ignores the new context.
        if (null == sInstance) {
            sInstance = new DatabaseManager();
            sOpenHelper = DatabaseOpenHelperFactory.create(context);
        }
    }

    /**
     * Returns the writable database and increments the mOpenCounter by one.
     *
     * @return The <code>SQLiteDatabase</code>
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first of overlapping opens fetches the database; later callers get the same
        // instance, so every openDatabase call must be paired with one closeDatabase.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = sOpenHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * When the mOpenCounter reaches zero or the mCloseCounter reaches zero the database is closed.
     */
    public synchronized void closeDatabase() {
        // Closes only when the last outstanding open is released, since other holders may still be
        // using mDatabase.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }

        if (mCloseCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }
}
