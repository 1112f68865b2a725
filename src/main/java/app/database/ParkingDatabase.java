/*
 * Stores parking spots in one SQLite table whose rows hold latitude, longitude, number plate,
 * place name and extra info as text under an autoincrementing ID. Each method opens the database
 * through the helper and then inserts a row, checks whether an ID exists, returns a cursor over
 * all rows, or deletes by ID.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParkingDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "my_parking.db";
    public static final String TABLE_NAME = "my_parking_table";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "LAT";
    public static final String COL_3 = "LNG";
    public static final String COL_4 = "NUMBERPLATE";
    public static final String COL_5 = "PLACENAME";
    public static final String COL_6 = "EXTRAINFO";

    public ParkingDatabase(Context context) {
        // Schema version 1; passing a higher number here makes the helper call onUpgrade on an
        // existing database.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL( " create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, LAT TEXT,LNG TEXT,NUMBERPLATE TEXT,PLACENAME TEXT,EXTRAINFO TEXT)" );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade discards every stored parking row before recreating the empty table.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate( db );
    }
    public boolean updatedata(String lat, String lng) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, lat);
        contentValues.put(COL_3, lng);
        return true;
    }
    public boolean insertData(String lat,String lng,String numberplate,String placename, String extrainfo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, lat);
        contentValues.put(COL_3, lng);
        contentValues.put(COL_4, numberplate);
        contentValues.put(COL_5, placename);
        contentValues.put(COL_6, extrainfo);
        long result = db.insert(TABLE_NAME,null ,contentValues);
        // insert yields -1 when the row could not be written, and that becomes false here.
        return (result != -1);
    }

    public boolean getItem(String id) {
        int size = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_1 + " = ?";
        // The ID goes in as a bound argument rather than being spliced into the SQL; the cursor is
        // closed on both paths, so only its count leaves the method, where 0 rows means false.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        size = cursor.getCount();
        if (size <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    public Cursor getAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor stays open; callers iterate it and must close it themselves.
        return  db.rawQuery("select * from " + TABLE_NAME,null);
    }

    public Integer deleteData(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 if no row had that ID.
        return  db.delete(TABLE_NAME,"ID=?", new String[]{id});
    }



}
