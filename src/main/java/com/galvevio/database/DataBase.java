/*
 * Wraps one SQLite file holding five tables: saved routes, searched routes, saved stops, and two
 * reminder tables, tbl_reminder and tbl_remindme. A new DataBase opens a writable connection, and
 * each method then runs a single insert, delete, query or update on myDatabase. Many methods close
 * that connection before returning and others leave it open. A caller reusing one instance must
 * therefore call open() again after a closing call, unless the next method reopens through
 * dbHelper itself, as the search readers do. A second, generic layer addresses a table by an index
 * into tables, whose column 0 is used as the row key in rowId filters.
 */
package com.galvevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvevio.model.RouteSearchItem;
import com.galvevio.model.SavedRouteModel;

import java.util.ArrayList;

public class DataBase {
    public static final String CREATE_REMIND_ME_TABLE =
            "CREATE TABLE tbl_remindme(_id INTEGER PRIMARY KEY,rt TEXT,stop_id TEXT,min_away TEXT)";

    public static final String TABLE_REMINDME = "tbl_remindme";
    public static final String ROUTE_ID = "rt";
    public static final String STOP_ID = "stop_id";
    public static final String MIN_AWAY = "min_away";
    public static final String ROUTE_TYPE = "rt_type";
    public static final String ROUTE_JSON = "rt_json";
    /**
     * Holds the same column name as ROUTE_JSON, so both constants refer to rt_json.
     */
    public static final String ROUTE_COLOR = "rt_json";
    public static final String ROUTE_SAVED_DATABASE_NAME = "rt_saved_name";
    /**
     * Differs from TABLE_SAVEROUTE only in letter case; SQLite matches table names without regard
     * to case, so both name the same table.
     */
    public static final String SaveRoute_table = "tbl_saveRoute";
    /**
     * Index 0 selects tbl_reminder's column list in tables and is the only index cleanTable acts
     * on.
     */
    public static final int Reminder_Int = 0;
    private static final String TABLE_0_CREATE = "create table tbl_reminder (" + "sr_no integer primary key autoincrement,"
            + "rtid text,stpid text," + "min text" + ");";
    public static final String DATABASE_NAME = "CHICAGO_db";
    public static final String TABLE_SAVEROUTE = "tbl_saveroute";
    public static final String CREATE_SAVE_ROUTE_TABLE =
            "CREATE TABLE tbl_saveroute(_id INTEGER PRIMARY KEY,rt TEXT,rt_name TEXT,rt_saved_name TEXT,rt_type TEXT,rt_json TEXT)";
    public static final String TABLE_SEARCHROUTE = "tbl_searchroute";
    public static final String CREATE_SEARCH_ROUTE_TABLE =
            "CREATE TABLE tbl_searchroute(_id INTEGER PRIMARY KEY,rt TEXT,rt_name TEXT,rt_json TEXT)";
    public static final String Reminder_table = "tbl_reminder";
    public static final String ROUTE_NAME = "rt_name";
    /**
     * Column 1 is stpid, the column checkStopAlreadySaved compares.
     */
    public static final String CREATE_STOP_NAME_TABLE =
            "CREATE TABLE StopNameDatabase(_id INTEGER PRIMARY KEY,stpid TEXT,stpname TEXT,rt TEXT,isFromFavlist TEXT)";
    SavedRouteModel routeModel;
    ArrayList<SavedRouteModel> savedRoutelist;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase myDatabase;
    /**
     * Kept so that open() can build a fresh helper for the same context.
     */
    private Context hCtx = null;
    public static final String _ID = "_id";
    // column names per table index; the first column is the row key
    String[][] tables =
            {{"sr_no", "rtid", "stpid", "min"},
                    {"sr_no", "saveRouteName", "longName", "description", "uri", "shortName", "Id"}};

    /**
     * On first use, getWritableDatabase creates the file, or upgrades it, through DatabaseHelper,
     * so a new instance is ready for queries at once.
     */
    public DataBase(Context ctx) {
        hCtx = ctx;
        dbHelper = new DatabaseHelper(hCtx);
        myDatabase = dbHelper.getWritableDatabase();
    }

    /**
     * open the database connection, closing the one this DataBase held before
     */
    public DataBase open() throws SQLException {
        close();
        dbHelper = new DatabaseHelper(hCtx);
        myDatabase = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * close the database connection
     */
    public void close() {
        // Closing the helper closes the database it handed out; myDatabase keeps pointing at that
        // closed object until open() or a getWritableDatabase call replaces it.
        dbHelper.close();
    }


    /**
     * Inserts one saved-route row and closes the connection. It returns the new row id, or -1 when
     * SQLiteDatabase.insert fails; _id is left out so SQLite assigns it.
     */
    public Long addRouteToSaveRouteTable(String rt, String rt_name, String rt_saved_name, String rt_type, String rt_json) {

        ContentValues value = new ContentValues();
        value.put(ROUTE_ID, rt);
        value.put(ROUTE_TYPE, rt_type);
        value.put(ROUTE_JSON, rt_json);
        value.put(ROUTE_SAVED_DATABASE_NAME, rt_saved_name);
        value.put(ROUTE_NAME, rt_name);
        Long id = myDatabase.insert(TABLE_SAVEROUTE, null, value);
        myDatabase.close();
        return id;
    }

    /**
     * Writes to StopNameDatabase, not tbl_saveroute, then closes the connection and returns the
     * new row id or -1.
     */
    public Long addStopToSaveRouteTable(String isFromFavlist, String stpid, String stpname, String rt) {

        ContentValues value = new ContentValues();
        value.put("isFromFavlist", isFromFavlist);
        value.put("stpid", stpid);
        value.put("stpname", stpname);
        value.put("rt", rt);
        Long id = myDatabase.insert("StopNameDatabase", null, value);
        myDatabase.close();
        return id;
    }

    /**
     * Deletes every stop row with this stpid and returns the count, leaving the connection open. A
     * null stpid is turned into the text "null" by String.valueOf.
     */
    public Long deleteDataFromSavedStop(String stpid) {
        String strFilter = "stpid=?";
        Long id = Long.valueOf(myDatabase.delete("StopNameDatabase", strFilter, new String[]{String.valueOf(stpid)}));
        return id;
    }

    /**
     * A row found by stpid=? has column 1 equal to stpid, so for a non-empty id the result is true
     * exactly when such a row exists; only the first row is read and the connection is closed
     * afterwards.
     */
    public boolean checkStopAlreadySaved(String stpid) {
        String selectQuery = "select * from StopNameDatabase where stpid=?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(stpid)});
        String opdata = "";
        if (cursor.moveToFirst()) {
            opdata = cursor.getString(1);
        }
        cursor.close();
        boolean isRouteExist = (opdata.equalsIgnoreCase(stpid));
        Log.e("_id", opdata);
        myDatabase.close();
        return isRouteExist;
    }


    /**
     * The stop colour goes into the rt_json column, which both getallSearchRoute methods read back
     * as column 3 into setStColor.
     */
    public Long addRouteToSearchTable(RouteSearchItem routeSearchItem) {

        ContentValues value = new ContentValues();
        value.put(ROUTE_ID, routeSearchItem.getStMapid());
        value.put(ROUTE_JSON, routeSearchItem.getStColor());
        value.put(ROUTE_NAME, routeSearchItem.getStName());
        Long id = myDatabase.insert(TABLE_SEARCHROUTE, null, value);
        myDatabase.close();
        return id;
    }

    /**
     * Reopens through the helper first, so it works after an earlier call closed the connection.
     * The pattern wraps editname in % on both sides, so "Red" matches any rt or rt_name containing
     * it, and SQLite's LIKE ignores ASCII letter case. Columns 1, 2 and 3 map to map id, name and
     * colour, and the connection is closed on return.
     */
    public ArrayList<RouteSearchItem> getallSearchRoute(String editname) {
        myDatabase = dbHelper.getWritableDatabase();
        ArrayList<RouteSearchItem> SearchRoute = new ArrayList<>();
        String selectQuery = "select * from tbl_searchroute where rt like ? OR rt_name like ?";
        String pattern = "%" + editname + "%";
        Cursor cr = myDatabase.rawQuery(selectQuery, new String[]{pattern, pattern});
        RouteSearchItem routeSearchItem;
        if (cr.moveToFirst()) {
            do {
                routeSearchItem = new RouteSearchItem();
                routeSearchItem.setStMapid(cr.getString(1));
                Log.e("rtid", cr.getString(1));
                routeSearchItem.setStName(cr.getString(2));
                Log.e("RtName", cr.getString(2));
                routeSearchItem.setStColor(cr.getString(3));
                Log.e("ColorName", cr.getString(3));

                SearchRoute.add(routeSearchItem);
            } while (cr.moveToNext());
        }
        cr.close();
        myDatabase.close();
        return SearchRoute;
    }

    /**
     * Same column mapping as the filtered version but over every row; an empty table yields an
     * empty list.
     */
    public ArrayList<RouteSearchItem> getallSearchRoute() {
        myDatabase = dbHelper.getWritableDatabase();
        ArrayList<RouteSearchItem> SearchRoute = new ArrayList<>();
        String selectQuery = "select * from tbl_searchroute";
        Cursor cr = myDatabase.rawQuery(selectQuery, null);
        RouteSearchItem routeSearchItem;
        if (cr.moveToFirst()) {
            do {
                routeSearchItem = new RouteSearchItem();
                routeSearchItem.setStMapid(cr.getString(1));
                Log.e("rtid", cr.getString(1));
                routeSearchItem.setStName(cr.getString(2));
                Log.e("RtName", cr.getString(2));
                routeSearchItem.setStColor(cr.getString(3));
                Log.e("ColorName", cr.getString(3));

                SearchRoute.add(routeSearchItem);
            } while (cr.moveToNext());
        }
        cr.close();
        myDatabase.close();
        return SearchRoute;
    }

    /**
     * Matches rt exactly and also replaces savedRoutelist with an empty list; any list that
     * getallSavedRoute already returned stays as the caller has it.
     */
    public boolean searchCheckRoute(String rt) {
        myDatabase = dbHelper.getWritableDatabase();
        savedRoutelist = new ArrayList<>();
        String selectQuery = "select * from tbl_searchroute where rt=?";
        Cursor cr = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rt)});
        boolean isRouteExist = cr != null && cr.getCount() != 0 && cr.getCount() > 0;
        cr.close();
        myDatabase.close();
        return isRouteExist;
    }



    /**
     * Unlike the search readers, this does not reopen first, so it needs an open connection, and
     * it closes that connection on return. Column 2 (rt_name) fills both StpName and RtName;
     * columns 1, 3, 4 and 5 map to rt, saved name, type and json, in the order of
     * CREATE_SAVE_ROUTE_TABLE.
     */
    public ArrayList<SavedRouteModel> getallSavedRoute() {

        savedRoutelist = new ArrayList<>();
        // Select All Query
        String selectQuery = "select * from tbl_saveroute";
        Cursor cr = myDatabase.rawQuery(selectQuery, null);

        if (cr.moveToFirst()) {
            do {
                // A new model is created on each row, so the list holds distinct objects and
                // routeModel ends up pointing at the last one.
                routeModel = new SavedRouteModel();
                routeModel.setRtid(cr.getString(1));
                Log.e("rtid", cr.getString(1));
                routeModel.setStpName(cr.getString(2));
                routeModel.setRtName(cr.getString(2));
                routeModel.setRtSavedRtName(cr.getString(3));
                Log.e("RtSavedRtName", cr.getString(3));
                routeModel.setRttype(cr.getString(4));
                Log.e("RtType", cr.getString(4));

                routeModel.setRtjson(cr.getString(5));
                Log.e("RtJSON", cr.getString(5));

                savedRoutelist.add(routeModel);
            } while (cr.moveToNext());
        }
        cr.close();
        myDatabase.close();
        return savedRoutelist;
    }

    /**
     * Closes its cursor but leaves the connection open, unlike most other readers here.
     */
    public boolean saveCheckRoute(String rt) {
        savedRoutelist = new ArrayList<>();
        String selectQuery = "select * from tbl_saveroute where rt=?";
        Cursor cr = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rt)});
        if (cr != null && cr.getCount() != 0 && cr.getCount() > 0) {
            cr.close();
            return true;
        } else {
            cr.close();
            return false;
        }
    }


    /**
     * Runs the same delete as deleteDataFromSavedRoute but only logs the count; the connection
     * stays open.
     */
    public void deleteTrainRoute(String rt) {
        int delSavedRoute=myDatabase.delete("tbl_saveroute","rt=?",new String[]{String.valueOf(rt)});
        Log.e("Delete Status",""+delSavedRoute);
    }

    /**
     * Same first-row comparison as checkStopAlreadySaved, applied to tbl_saveroute's rt column; it
     * closes the connection.
     */
    public boolean checkRouteAlreadySaved(String rt){
        String selectQuery = "select * from tbl_saveroute where rt=?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rt)});
        String opdata="";
        if (cursor.moveToFirst())
            opdata= cursor.getString(1);
        cursor.close();
        boolean isRouteExist = (opdata.equalsIgnoreCase(rt));
        Log.e("_id", opdata);
        myDatabase.close();
        return isRouteExist;
    }

    /**
     * Returns the number of deleted rows, 0 when none matched. The connection stays open, so the
     * caller closes it afterwards, as Sadapter does.
     */
    public Long deleteDataFromSavedRoute(String rtid) {
        String strFilter = "rt=?";
        Long id = Long.valueOf(myDatabase.delete("tbl_saveroute", strFilter, new String[]{String.valueOf(rtid)}));
        return id;
    }

    /**
     * Writes to tbl_remindme, whose columns are rt, stop_id and min_away, unlike the
     * rtid/stpid/min columns of tbl_reminder; it closes the connection.
     */
    public Long addRemind(String rtid, String stpid, String min) {

        ContentValues value = new ContentValues();
        value.put("rt", rtid);
        value.put("stop_id", stpid);
        value.put("min_away", min);
        Long id = myDatabase.insert("tbl_remindme", null, value);
        myDatabase.close();
        return id;
    }



    /**
     * Empties tbl_reminder and tbl_saveroute and leaves the other three tables untouched.
     */
    public void clean() {
        myDatabase.delete(Reminder_table, null, null);
        myDatabase.delete(SaveRoute_table, null, null);
    }

    /**
     * Only Reminder_Int is handled; any other index leaves every table as it is.
     */
    public void cleanTable(int tableIndex) {
        switch (tableIndex) {
            case Reminder_Int:
                myDatabase.delete(Reminder_table, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * vals[m] goes to column m+1 of tables[tableIndex], which skips the key at position 0. For
     * example, index 0 with {"22","1001","5"} sets rtid=22, stpid=1001 and min=5. Passing more
     * values than there are non-key columns throws ArrayIndexOutOfBoundsException.
     */
    public synchronized long createAlert(String tbl, int tableIndex, String[] vals) {
        ContentValues tmpValue = new ContentValues();
        for (int m = 0; m < vals.length; m++) {
            tmpValue.put(tables[tableIndex][m + 1], vals[m]);
        }
        return myDatabase.insert(tbl, null, tmpValue);
    }

    /**
     * where is raw SQL with no bound arguments, and a null where deletes every row of tbl; the
     * result is true when at least one row was removed.
     */
    public synchronized boolean deleteAlert(String tbl, int tableIndex, String where) {
        return myDatabase.delete(tbl, where, null) > 0;
    }


    /**
     * The filter is the key column equal to rowId; for example, index 0 with rowId 7 gives
     * sr_no=7.
     */
    public boolean deleteAlert(String tbl, int tableIndex, long rowId) {
        return myDatabase.delete(tbl, tables[tableIndex][0] + "=" + rowId, null) > 0;
    }


    /**
     * Returns a cursor over the listed columns ordered by ordBy, or null when the query throws,
     * for example when tbl lacks one of those columns. Callers must check for null and close the
     * cursor.
     */
    public synchronized Cursor fetchAllAlerts(String tbl, int tableIndex, String ordBy) {
        try {
            return myDatabase.query(tbl, tables[tableIndex], null, null, null, null, ordBy);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Same as the ordered version, with SQLite's default row order.
     */
    public synchronized Cursor fetchAllAlerts(String tbl, int tableIndex) {
        try {
            return myDatabase.query(tbl, tables[tableIndex], null, null, null, null, null);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * The cursor is moved to its first row before it is returned, so the caller can read it
     * directly. When no row matches, moveToFirst returns false and the cursor is empty.
     */
    public synchronized Cursor fetchAlert(String tbl, int tableIndex, long rowId) throws SQLException {
        Cursor mCursor = myDatabase.query(tbl, tables[tableIndex], tables[tableIndex][0] + "=" + rowId, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Like the rowId version, but filtered by a raw where clause and sorted by ordBy.
     */
    public synchronized Cursor fetchAlert(String tbl, int tableIndex, String where, String ordBy) throws SQLException {
        Cursor mCursor = myDatabase.query(tbl, tables[tableIndex], where, null, null, null, ordBy);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public synchronized Cursor fetchAlert(String tbl, int tableIndex, String where) throws SQLException {
        Cursor mCursor = myDatabase.query(tbl, tables[tableIndex], where, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Maps vals to columns the same way as createAlert and returns true when the key filter
     * updated at least one row.
     */
    public boolean updateAlert(String tbl, int tableIndex, long rowId, String[] vals) {
        ContentValues tmpValue = new ContentValues();
        for (int i = 0; i < vals.length; i++) {
            tmpValue.put(tables[tableIndex][i + 1], vals[i]);
        }
        return myDatabase.update(tbl, tmpValue, tables[tableIndex][0] + "=" + rowId, null) > 0;
    }

    /**
     * The keys in args are used as column names as they are; only the row filter comes from
     * tables.
     */
    public boolean update(String tbl, int tableIndex, long rowId, ContentValues args) {
        return myDatabase.update(tbl, args, tables[tableIndex][0] + "=" + rowId, null) > 0;
    }

    public boolean update(String tbl, int tableIndex, String where, ContentValues args) {
        return myDatabase.update(tbl, args, where, null) > 0;
    }

    /**
     * Compares column 1 of the first tbl_reminder row, which is rtid in TABLE_0_CREATE, with the
     * requested id, then closes the connection.
     */
    public boolean checkRouteAlreadyRemind(String rtid){
        String selectQuery = "select * from tbl_reminder where rtid=?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rtid)});
        String opdata="";
        if (cursor.moveToFirst())
            opdata= cursor.getString(1);
        cursor.close();
        boolean isRouteExist = (opdata.equalsIgnoreCase(rtid));
        Log.e("_id", opdata);
        myDatabase.close();
        return isRouteExist;
    }

    /**
     * onCreate runs only when the file does not exist yet and creates all five tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
            public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_0_CREATE);
            db.execSQL(CREATE_SAVE_ROUTE_TABLE);
                db.execSQL(CREATE_SEARCH_ROUTE_TABLE);
            db.execSQL(CREATE_REMIND_ME_TABLE);
            db.execSQL(CREATE_STOP_NAME_TABLE);

    }

        /**
         * Any version increase drops all five tables and recreates them empty, so saved routes,
         * saved stops, searches and reminders are lost.
         */
        @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS tbl_reminder");
            db.execSQL("DROP TABLE IF EXISTS tbl_saveroute");
                db.execSQL("DROP TABLE IF EXISTS tbl_searchroute");
            db.execSQL("DROP TABLE IF EXISTS tbl_remindme");
            db.execSQL("DROP TABLE IF EXISTS StopNameDatabase");
                onCreate(db);
        }
    }

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value runs
     * onUpgrade, and a lower one reaches the default onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 19;
}
