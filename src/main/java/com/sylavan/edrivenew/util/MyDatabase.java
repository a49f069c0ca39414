/*
 * A SQLite helper for city.db, which holds one table, shi, of city names. onCreate builds and
 * fills the table from an asset when the database is first created. getShi reads every row back in
 * insertion order.
 */
package com.sylavan.edrivenew.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据库：首次打开时把 assets/city.txt（每行一个地级市名）导入 shi 表
 */
public class MyDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private Context context;

	public MyDatabase(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when city.db does not exist yet, so an edited city.txt is read only on a fresh
		// install or after the app's data is cleared.
		db.execSQL("CREATE TABLE shi (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
					.open("city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped and names are trimmed, so ids follow the order of the
				// non-empty lines, starting at 1.
				if (line.trim().length() > 0) {
					ContentValues values = new ContentValues();
					values.put("name", line.trim());
					db.insert("shi", null, values);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 全部城市（第 0 列 id，第 1 列名称），游标已移到第一行
	 */
	public Cursor getShi() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM shi ORDER BY id", null);
		// With an empty table, moveToFirst returns false and the cursor stays before the first
		// row. The caller owns the cursor and closes it.
		cursor.moveToFirst();
		return cursor;
	}
}
