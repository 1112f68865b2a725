// Stand-in for OSMBonusPack's RoadManager: what computes a Road through given waypoints.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public abstract class RoadManager {
    public abstract Road getRoad(ArrayList<GeoPoint> waypoints);
}
