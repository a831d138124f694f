/*
 * Stores a contact list in a local SQLite database that each UserDao opens through its own helper
 * on contacts.db. The table is created when the file is first opened.
 */
package com.braravex.footballbaby.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braravex.footballbaby.ui.bean.domain.User;

import java.util.List;

/**
 * The chat contacts kept on the device, in the table "contacts" (username, nick).
 */
public class UserDao {
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, "contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (username TEXT PRIMARY KEY, nick TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Replaces the stored contacts with the given ones. */
	public void saveContactList(List<User> contacts) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and every insert share one transaction. If anything throws, endTransaction in
		// the finally block rolls it all back, and the earlier list stays.
		db.beginTransaction();
		try {
			db.delete("contacts", null, null);
			for (User user : contacts) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				// A second contact with the same username breaks the primary key, so insert
				// returns -1 and that row is skipped; the rest still commit.
				db.insert("contacts", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
