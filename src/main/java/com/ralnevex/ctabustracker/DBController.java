/*
 * Stores bus stops in a local SQLite table, StopList, with id, name and coordinates all kept as
 * text. The open helper creates the table on first open and, on a version change, drops and
 * recreates it, so stored stops are discarded. addStop inserts a stop only when no row has its
 * stop_id, and getStops reads every row back as a map keyed s_Id, s_Name, s_Latitude and
 * s_Longtitude.
 */
package com.ralnevex.ctabustracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class is used as a local database
 */
public class DBController extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "CicagoDatabase.db";

	private final Context context;

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which erases all existing rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBController(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		String query;
		query = "create table" + " StopList(id integer primary key, stop_id text, stop_name text, latitude text, longtitude text)";
		database.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion)
	{
		String query;
		query = "DROP TABLE IF EXISTS StopList";
		database.execSQL(query);
		onCreate(database);
	}

	public void addStop(String id, String stopname, String lat, String longt)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// a null id matches no stored stop
		boolean b = false;
		if (id != null)
		{
			// Binding the id as a parameter passes it as a value, so quotes in it do not change
			// the query.
			Cursor cursor = db.rawQuery("select * from StopList where stop_id = ?",
					new String[]{id});
			b = cursor.getCount() > 0;
			cursor.close();
		}

		// With a null id no lookup runs and b stays false, so each call with a null id inserts a
		// new row.
		if (!b)
		{
			Log.e("", "Stop not available");
			SQLiteDatabase database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("stop_id", id);
			values.put("stop_name", stopname);
			values.put("latitude", lat);
			values.put("longtitude", longt);
			database.insert("StopList", null, values);
			database.close();
		}
		else
		{
			Log.e("", "Stop available");
		}
	}

	public ArrayList<HashMap<String, String>> getStops()
	{

		ArrayList<HashMap<String, String>> stopList;
		stopList = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "select * from StopList";
		Cursor cursor = database.rawQuery(selectQuery, null);
		// An empty table skips the loop and returns an empty list, not null.
		if (cursor.getCount() != 0)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("s_Id", cursor.getString(cursor.getColumnIndex("stop_id")));
					map.put("s_Name", cursor.getString(cursor.getColumnIndex("stop_name")));
					map.put("s_Latitude", cursor.getString(cursor.getColumnIndex("latitude")));
					map.put("s_Longtitude", cursor.getString(cursor.getColumnIndex("longtitude")));
					stopList.add(map);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		database.close();
		return stopList;
	}

}
