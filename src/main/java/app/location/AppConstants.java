/*
 * Holds app-wide string constants and mutable static state: category names, string keys,
 * notification channel strings, and the last coordinates, address and nearby-place results that
 * any class can read or overwrite.
 */
package app.location;

import app.model.PlaceResult;

import java.util.ArrayList;

public class AppConstants {

    public static final String TRANSPORT = "transport";
    public static final String SHOPPING = "shopping";
    public static final String ENTERTAINMENT = "entertainment";
    public static final String SERVICES = "services";

    /**
     * These are plain mutable statics, not constants, so any class may change them at runtime and
     * every reader sees the change.
     */
    public static int Keyvalue = 0;
    public static int activityFromPostion = 1;


    public static Boolean hitNearbyPlaces = true;

    /**
     * Coordinates start at 0.0, which readers cannot tell apart from a real position at that
     * point.
     */
    public static double myLat = 0.0;
    public static double myLng = 0.0;
    public static String myAddress = "";
    public static String map_box_access_token ="YOUR_MAPBOX_ACCESS_TOKEN";

    /**
     * Each of these key strings equals its own field name.
     */
    public static String OFFLINE_SERVICE_RECEIVER_ACTION = "OFFLINE_SERVICE_RECEIVER_ACTION";
    public static String OFFLINE_SERVICE_PERCENTAGE_KEY = "OFFLINE_SERVICE_PERCENTAGE_KEY";
    public static String OFFLINE_RECEIVER_ACTION = "OFFLINE_RECEIVER_ACTION";
    public static String OFFLINE_TO_SERVICE = "OFFLINE_TO_SERVICE";
    public static String JSON_FIELD_REGION_NAME = "JSON_FIELD_REGION_NAME";
    public static String OFFLINE_SERVICE_MODEL_KEY = "OFFLINE_SERVICE_MODEL_KEY";


    /**
     * Stays null until some code assigns a list to it.
     */
    public static ArrayList<PlaceResult> saveNearbyResponseList;

    //NOTIFICATION CONSTANTS
    public static String NOTIFICAITON_CHANNEL_ID = "NOTIFICAITON_CHANNEL_ID";
    public static String NOTIFICAITON_CHANNEL_NAME = "NOTIFICAITON_CHANNEL_NAME";
    public static String NOTIFICAITON_CHANNEL_DESCRIPTION = "NOTIFICAITON_CHANNEL_DESCRIPTION";

}
