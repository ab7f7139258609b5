/*
 * Keeps a boolean flag in an SQLCipher database reached through a singleton helper. getInstance
 * records the context that openDatabase and the restore path use. openDatabase opens the writable
 * database once, probes it with a query and runs a setup statement if the probe throws. Both
 * database getters restore the file and retry once when opening fails. getFlag reads the stored
 * value and closes the database. setFlag compares against getFlag, then reopens the database,
 * clears a table and inserts one row.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import strings.StringDecoder;

public class LocalDatabase extends SQLiteOpenHelper {
    /**
     * The application context.
     */
    public static Context appContext = null;
    public static LocalDatabase instance;
    public SQLiteDatabase database;

    /**
     * Get singleton instance.
     *
     * @param appContext : application context.
     * @return : singleton instance of the class.
     */
    public static synchronized LocalDatabase getInstance(Context appContext) {
        if (instance == null) {
            instance = new LocalDatabase(appContext);
        }
        LocalDatabase.appContext = appContext;
        return instance;
    }

    public LocalDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // SQLCipher's native libraries must be loaded before any open call below can work.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        // If opening throws, the restorer runs with the stored appContext and the open is tried
        // once more. An IOException from the restore is only printed, and a second failure
        // propagates to the caller.
        try {
            return super.getWritableDatabase(password);
        } catch (Exception e) {
            try {
                DatabaseRestorer.Companion.restore(appContext, DATABASE_NAME, password);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return super.getWritableDatabase(password);
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        // Same restore-and-retry path as getWritableDatabase, for the readable handle.
        try {
            return super.getReadableDatabase(password);
        } catch (Exception e) {
            try {
                DatabaseRestorer.Companion.restore(appContext, DATABASE_NAME, password);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return super.getReadableDatabase(password);
        }
    }

    public void openDatabase() {
        // Does nothing until getInstance has set appContext, which leaves database unset.
        if (appContext == null) return;

        String databasePath = appContext.getDatabasePath(DATABASE_NAME).getPath();

        // Reuses an open handle; getFlag and setFlag close it after use, so the next call reopens
        // it.
        if (database != null && database.isOpen()) {
            return;
        }
        database = getWritableDatabase(DATABASE_PASSWORD);

        // If the probe query fails, run the setup statement
        boolean isTableExists = true;
        try {
            // The probe only decides whether setup runs: a SQLException triggers the setup
            // statement, and a failure there is only logged.
            database.query(StringDecoder.decode(new byte[]{})).close();
        } catch (SQLException e) {
            isTableExists = false;
        }

        if (!isTableExists) {
            try {
                database.execSQL(StringDecoder.decode(new byte[]{}));
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}), e.toString());
            }
        }
    }

    /**
     * Nothing is created here; table setup happens in openDatabase instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * With DATABASE_VERSION at 1, no upgrade steps run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A null where clause deletes every row. The method relies on openDatabase having set
     * database; otherwise the resulting exception is caught and logged.
     */
    public final void clearTable() {
        try {
            database.delete(StringDecoder.decode(new byte[]{}), null, null);
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}), e.toString());
            e.printStackTrace();
        }
    }

    // database configuration
    private static final String DATABASE_NAME = "db.sqlite";

    //DB security
    private static final String DATABASE_PASSWORD = "DATABASE_PASSWORD_PLACEHOLDER";
    // database version
    private static final int DATABASE_VERSION = 1;


    /**
     * Walks every row and keeps the first column of the last one, true only when it equals 1. With
     * no rows, or on any exception, the result stays false. The database is closed before
     * returning.
     */
    public Boolean getFlag() {
        Boolean flag = false;
        try {
            openDatabase();
            String query = StringDecoder.decode(new byte[]{});
            final Cursor cursor = database.rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                flag = cursor.getInt(0) == 1;
                cursor.moveToNext();
            }

            cursor.close();

            if (database != null) {
                database.close();
            }
            Log.e(StringDecoder.decode(new byte[]{}), flag + StringDecoder.decode(new byte[]{}));
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}), e.toString());
            e.printStackTrace();
        }
        return flag;
    }

    public void setFlag(final Boolean flag) {
        try {
            // Returns early when the stored value already matches. Because getFlag closes the
            // database, openDatabase must run again before clearing and inserting.
            if (getFlag() == flag)
                return;

            final ContentValues values = new ContentValues();
            // True is stored as 1 and false as 0, matching getFlag's == 1 test. For example,
            // stored false and flag true gives a cleared table and a new row holding 1.
            values.put(StringDecoder.decode(new byte[]{}), flag ?
                    1 :
                    0);

            openDatabase();
            clearTable();
            database.insert(StringDecoder.decode(new byte[]{}), null, values);

            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}), e.toString());
            e.printStackTrace();
        }
    }

}
