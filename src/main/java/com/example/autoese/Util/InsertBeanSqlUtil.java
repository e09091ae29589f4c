/*
 * Keeps saved commands in one SQLite table, reached through a single lazily made instance. init
 * builds the open helper, which creates the table the first time the database file opens. Every
 * later call opens the database through that helper, so any call before init fails on a null
 * mHelper. Rows are written from InsertBean fields and read back in ascending id order, which is
 * insertion order.
 */
package com.example.autoese.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.autoese.SQL.InsertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the saved commands in SQLite. HomepageActivity opens it with init before any other call.
 */
public class InsertBeanSqlUtil {
    private static final String TABLE = "insert_bean";
    private static InsertBeanSqlUtil instance;
    private SQLiteOpenHelper mHelper;

    public static InsertBeanSqlUtil getInstance() {
        if (instance == null) {
            instance = new InsertBeanSqlUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used so the helper does not keep the activity that called
        // init.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "autoese.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT starts ids at 1 and never reuses a deleted row's id, so id order
                // follows insertion order.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " name TEXT, img INTEGER, type TEXT, target TEXT, variable TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * id is left out, so insert lets SQLite choose it and update never changes it. A null target
     * is stored as NULL and read back as null.
     */
    private ContentValues values(InsertBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("img", bean.getImg());
        values.put("type", bean.getType());
        values.put("target", bean.getTarget());
        values.put("variable", bean.getVariable());
        return values;
    }

    public void add(InsertBean bean) {
        // insert returns the new row id, but it is dropped here, so the bean's own id field stays
        // as it was.
        mHelper.getWritableDatabase().insert(TABLE, null, values(bean));
    }

    public void update(InsertBean bean) {
        mHelper.getWritableDatabase().update(TABLE, values(bean), "id = ?",
                new String[]{String.valueOf(bean.getId())});
    }

    /**
     * Deletes by name, not by id, so every row sharing that name is removed.
     */
    public void delByID(String name) {
        mHelper.getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    /**
     * When several rows share a name, the one with the lowest id is returned; null is returned
     * when none match.
     */
    public InsertBean searchOne(String name) {
        List<InsertBean> list = search("name = ?", name);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<InsertBean> searchLists(String variable) {
        return search("variable = ?", variable);
    }

    private List<InsertBean> search(String selection, String arg) {
        List<InsertBean> list = new ArrayList<>();
        // Passing null as the column list selects all six columns, and the rows are sorted by id
        // ascending.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, selection,
                new String[]{arg}, null, null, "id");
        while (cursor.moveToNext()) {
            InsertBean bean = new InsertBean();
            bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            bean.setImg(cursor.getInt(cursor.getColumnIndexOrThrow("img")));
            bean.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            bean.setTarget(cursor.getString(cursor.getColumnIndexOrThrow("target")));
            bean.setVariable(cursor.getString(cursor.getColumnIndexOrThrow("variable")));
            list.add(bean);
        }
        cursor.close();
        return list;
    }
}
