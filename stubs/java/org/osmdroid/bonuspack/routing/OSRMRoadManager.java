// Stand-in for OSMBonusPack's OSRMRoadManager: no routing server here, so the Road goes straight from
// waypoint to waypoint, one node per waypoint, lengths from the GeoPoint distances and durations at
// an assumed 50 km/h.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class OSRMRoadManager extends RoadManager {
    private static final double SPEED_KM_PER_S = 50.0 / 3600;

    /**
     * Both arguments are ignored; OSMBonusPack sends the user agent with its routing requests.
     */
    public OSRMRoadManager(Context context, String userAgent) {
    }

    @Override
    public Road getRoad(ArrayList<GeoPoint> waypoints) {
        Road road = new Road();
        road.mRouteHigh.addAll(waypoints);
        for (int i = 0; i < waypoints.size(); i++) {
            RoadNode node = new RoadNode();
            node.mLocation = waypoints.get(i);
            boolean last = i == waypoints.size() - 1;
            node.mLength = last ? 0 : waypoints.get(i).distanceToAsDouble(waypoints.get(i + 1)) / 1000;
            node.mDuration = node.mLength / SPEED_KM_PER_S;
            node.mManeuverType = i == 0 || last ? 24 : 1;
            node.mInstructions = i == 0 ? "Start" : last ? "You have arrived" : "Go straight";
            road.mNodes.add(node);
            road.mLength += node.mLength;
            road.mDuration += node.mDuration;
        }
        return road;
    }
}
