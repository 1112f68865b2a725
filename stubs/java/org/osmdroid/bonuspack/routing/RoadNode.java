// Stand-in for OSMBonusPack's RoadNode: one step of a Road, from its location to the next node.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.GeoPoint;

public class RoadNode {
    /** Index into the app's maneuver icons: 1 go straight, 24 start or arrival. */
    public int mManeuverType;
    public String mInstructions;
    public GeoPoint mLocation;
    /** Length of the step in km. */
    public double mLength;
    /** Duration of the step in seconds. */
    public double mDuration;
}
