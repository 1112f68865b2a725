/*
 * Runs each database through insert, a full getAllData read, lookup and delete on the Robolectric
 * application, reading cursor columns by position in the order the insert arguments take.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() {
        // Stops the Koin context left by the application, so the next test starts without one.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void savedLocationRoundTrip() {
        LocationDatabase db = new LocationDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.insertData("51.5", "-0.12", "London, England", "Home"));
        String id;
        try (Cursor cursor = db.getAllData()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 0 is the generated row id, read as text because getItem and deleteData take
            // it as a String.
            id = cursor.getString(0);
            assertEquals("51.5", cursor.getString(1));
            assertEquals("London, England", cursor.getString(3));
            assertEquals("Home", cursor.getString(4));
        }
        assertTrue(db.getItem(id));
        // deleteData returns the number of rows removed: 1 here, then 0 for the same id, so
        // deleting a missing row is not an error.
        assertEquals(Integer.valueOf(1), db.deleteData(id));
        assertFalse(db.getItem(id));
        assertEquals(Integer.valueOf(0), db.deleteData(id));
    }

    @Test
    public void parkingRoundTrip() {
        ParkingDatabase db = new ParkingDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.insertData("40.75", "-73.98", "AB12 CDE", "Bryant Park", "Level 2"));
        assertTrue(db.insertData("40.76", "-73.97", "XY99 ZZZ", "Midtown", "Gate 4"));
        String first;
        try (Cursor cursor = db.getAllData()) {
            assertEquals(2, cursor.getCount());
            // The first row is the first one inserted, as the plate checked below shows.
            cursor.moveToFirst();
            first = cursor.getString(0);
            assertEquals("AB12 CDE", cursor.getString(3));
            assertEquals("Bryant Park", cursor.getString(4));
            assertEquals("Level 2", cursor.getString(5));
        }
        assertEquals(Integer.valueOf(1), db.deleteData(first));
        try (Cursor cursor = db.getAllData()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Midtown", cursor.getString(4));
        }
    }
}
