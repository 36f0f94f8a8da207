package com.ralrirex.mobile.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Local record of paid orders (database "tfz_orders.db", table "orders"). */
public class OrderDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "orders";
    private static OrderDatabase instance;
    private final Context appContext;

    private OrderDatabase(Context appContext) {
        super(appContext, "tfz_orders.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized OrderDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt when called with a different application context, e.g. a new Application in a
        // test run; otherwise one helper is shared.
        if (instance == null || instance.appContext != appContext) {
            instance = new OrderDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_id is the primary key; paid_at holds milliseconds since the epoch.
        db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, username TEXT, amount TEXT, paid_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOrder(String username, String amount, String orderId) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("username", username);
        values.put("amount", amount);
        values.put("paid_at", System.currentTimeMillis());
        // A repeated order id replaces its row, so username, amount and paid_at reflect the latest
        // save.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
