// Stand-in for OSMBonusPack's Road: a route as nodes, its shape and its length and duration.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.Locale;

public class Road {
    /** Length in km. */
    public double mLength;
    /** Duration in seconds. */
    public double mDuration;
    public ArrayList<RoadNode> mNodes = new ArrayList<>();
    public ArrayList<GeoPoint> mRouteHigh = new ArrayList<>();

    /** E.g. "12.3 km, 1 h 2 min", "250 m, 30 sec". */
    public static String getLengthDurationText(Context context, double length, double duration) {
        // The context is ignored and the words are fixed English, unlike OSMBonusPack, which takes
        // them from its string resources.
        String text;
        if (length >= 100) {
            text = String.format(Locale.getDefault(), "%d km, ", Math.round(length));
        } else if (length >= 1) {
            text = String.format(Locale.getDefault(), "%.1f km, ", length);
        } else {
            text = String.format(Locale.getDefault(), "%d m, ", Math.round(length * 1000));
        }
        long seconds = Math.round(duration);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            text += hours + " h " + minutes + " min";
        } else if (minutes > 0) {
            text += minutes + " min";
        } else {
            text += seconds + " sec";
        }
        return text;
    }
}
