package com.dorvovia.shoppingdiscountar.souqdiscount.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the category tables behind the Amazon, AliExpress and Souq screens. The schema and its rows come from
 * assets/categories.sql, run once when the database is created. Rows are keyed 1..n in list order, and every
 * cursor comes back on its first row, since the callers read before they move.
 */
public class Adapter {

    private static final String DB_NAME = "categories.db";
    private static final String DB_SCRIPT = "categories.sql";

    private final SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDb;

    public Adapter(final Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Statements end with ";" at the end of a line.
                for (String statement : readScript(context).split(";\\s*\\n")) {
                    if (!statement.trim().isEmpty()) {
                        db.execSQL(statement);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Creates the database from the script if it doesn't exist yet.
     */
    public void createDatabase() {
        mHelper.getWritableDatabase();
    }

    public void open() {
        mDb = mHelper.getReadableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    public Cursor getAllAli() {
        return query("SELECT * FROM ali ORDER BY _id");
    }

    public Cursor getOneAli(String id) {
        return query("SELECT * FROM ali WHERE _id = ?", id);
    }

    public Cursor getAllcatuk() {
        return query("SELECT * FROM amazon_uk ORDER BY _id");
    }

    public Cursor getAllcatusa() {
        return query("SELECT * FROM amazon_usa ORDER BY _id");
    }

    public Cursor getOneCatUk(String id) {
        return query("SELECT * FROM amazon_uk WHERE _id = ?", id);
    }

    public Cursor getOneCatUSA(String id) {
        return query("SELECT * FROM amazon_usa WHERE _id = ?", id);
    }

    public Cursor getAllSouq() {
        return query("SELECT * FROM souq ORDER BY _id");
    }

    public Cursor getOneSouq(String id) {
        return query("SELECT * FROM souq WHERE _id = ?", id);
    }

    private Cursor query(String sql, String... args) {
        Cursor cursor = mDb.rawQuery(sql, args);
        cursor.moveToFirst();
        return cursor;
    }

    private static String readScript(Context context) {
        try (InputStream in = context.getAssets().open(DB_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(DB_SCRIPT, e);
        }
    }
}
