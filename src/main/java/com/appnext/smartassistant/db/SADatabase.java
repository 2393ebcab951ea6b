/*
 * Keeps moments in one SQLite table keyed by action param, through a single process-wide helper.
 * addMoment stamps the entry time and replaces any row with the same param. getNotExpiredMoments
 * first deletes rows whose expiry is at or before now, then returns the rest newest first. A
 * schema version change drops and recreates the table, so stored moments do not survive it.
 */
package com.appnext.smartassistant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Widget's SqLite db.
 */
public class SADatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "smart_assistant";

    // Moments table name
    private static final String TABLE_MOMENTS = "moments";

    // Moments Table Columns names
    private static final String COLUMN_MOMENT_NAME = "moment_name";
    private static final String COLUMN_MOMENT_PARAM = "moment_param";
    private static final String COLUMN_MOMENT_EXPIRED = "moment_expired";
    private static final String COLUMN_MOMENT_DYNAMIC_MESSAGE = "moment_dynamic_message";
    private static final String COLUMN_MOMENT_ENTERED_TIME = "moment_entered_time";

    private static volatile SADatabase mInstance;

    private SADatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates the helper once. The application
     * context is kept so that no activity is held for the life of the process, and later calls
     * ignore their context argument.
     */
    public static SADatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SADatabase.class) {
                if (mInstance == null) {
                    mInstance = new SADatabase(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because getNotExpiredMoments reads columns by index 0 to 3, so
        // reordering them here breaks those reads. Param is the primary key, so each param holds
        // at most one moment.
        String CREATE_MOMENTS_TABLE = "CREATE TABLE " + TABLE_MOMENTS + "(" +
                COLUMN_MOMENT_NAME + " TEXT," +
                COLUMN_MOMENT_PARAM + " TEXT PRIMARY KEY," +
                COLUMN_MOMENT_EXPIRED + " INTEGER," +
                COLUMN_MOMENT_DYNAMIC_MESSAGE + " TEXT," +
                COLUMN_MOMENT_ENTERED_TIME + " INTEGER" +
                ")";
        db.execSQL(CREATE_MOMENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOMENTS);
        onCreate(db);
    }

    public List<ActionDataModel> getNotExpiredMoments() {
        // Purging first means the select needs no expiry filter. For example, a row with expiry
        // 1000 read at time 1500 is deleted, because 1000 <= 1500.
        deleteMoments(System.currentTimeMillis());
        String sql = "select * from " + TABLE_MOMENTS + " ORDER BY "
                + COLUMN_MOMENT_ENTERED_TIME + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();

        List<ActionDataModel> moments = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String param = cursor.getString(1);
                // The entered-time column at index 4 is used only for ordering and is not copied
                // into the model.
                long expiredTime = cursor.getLong(2);
                String dynamicMessage = cursor.getString(3);

                moments.add(new ActionDataModel(expiredTime, dynamicMessage, name, param));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return moments;
    }

    public void addMoment(ActionDataModel moment) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MOMENT_NAME, moment.getActionName());
        values.put(COLUMN_MOMENT_PARAM, moment.getActionParam());
        values.put(COLUMN_MOMENT_EXPIRED, moment.getExpireMillis());
        values.put(COLUMN_MOMENT_DYNAMIC_MESSAGE, moment.getActionDynamicMessage());
        values.put(COLUMN_MOMENT_ENTERED_TIME, System.currentTimeMillis());

        SQLiteDatabase db = this.getWritableDatabase();
        // CONFLICT_REPLACE removes an existing row with the same param and inserts this one, so
        // adding a moment again refreshes its entered time and moves it to the top of the
        // ordering.
        db.insertWithOnConflict(TABLE_MOMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void deleteMoments(long expiredTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MOMENTS, COLUMN_MOMENT_EXPIRED + " <= ?", new String[]{String.valueOf(expiredTime)});
    }

}
