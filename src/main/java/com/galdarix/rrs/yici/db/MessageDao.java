/*
 * Keeps messages per account in the message table. insertMsg adds one row, queryMsg lists one
 * account's messages newest first, and delete removes all of that account's messages. Like the GPS
 * DAOs, each call gets a database from the DatabaseManager and returns it with closeDatabase.
 */
package com.galdarix.rrs.yici.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdarix.rrs.yici.bean.Msg;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private DBHelper helper;
    private Context context;
    private DatabaseManager mDatabaseManager;

    public MessageDao(Context context) {
        super();
        this.helper = new DBHelper(context);
        this.context = context;
        mDatabaseManager = DatabaseManager.getInstance(helper);
    }

    /**
     * 增
     */
    public void insertMsg(Msg msg) {

        // 获得数据库
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
        // insert into message (accountId, title, content, date)
        // values(?,?,?,?)
        ContentValues values = new ContentValues();
        // _id is not put, so SQLite assigns the next rowid.
        values.put("accountId", msg.getAccountId());
        values.put("title", msg.getTitle());
        values.put("content", msg.getContent());
        // The date column is untyped, so order by date in queryMsg compares stored values. For
        // strings this is a text comparison: "9" sorts above "10" in descending order.
        values.put("date", msg.getDate());
        db.beginTransaction();
        try {
            db.insert("message", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();

    }

    /**
     * 按账号查询
     */
    public List<Msg> queryMsg(String accountID) {
        List<Msg> messages = new ArrayList<Msg>();
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        Cursor cursor = null;
        try {
            // accountID is bound as a parameter rather than joined into the SQL string.
            cursor = db.rawQuery(
                    "select * from message where accountId=? order by date desc",
                    new String[]{accountID});
            while (cursor.moveToNext()) {
                // Only title, content and date are copied. accountId is not set on the returned
                // Msg objects.
                Msg msg = new Msg();
                msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                msg.setContent(cursor
                        .getString(cursor.getColumnIndex("content")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("date")));
                messages.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // In finally so the handle is handed back whether the query succeeds or fails.
            mDatabaseManager.closeDatabase();
        }
        return messages;

    }

    /**
     * 删除
     */
    public void delete(String accountId) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removes every row for this account. If no row matches, nothing is deleted and no
            // error is raised.
            db.delete("message", "accountId=?",
                    new String[]{accountId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mDatabaseManager.closeDatabase();
    }

}
