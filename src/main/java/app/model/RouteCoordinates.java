/*
 * Holds a route's origin and destination as four latitude and longitude doubles and makes them
 * Parcelable, so both endpoints can be passed between Android components.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteCoordinates implements Parcelable {

    private double originLat;
    private double originLng;
    private double destLat;
    private double destLng;

    /**
     * Arguments run origin latitude, origin longitude, destination latitude, destination
     * longitude; swapping any of them still compiles but gives a different route.
     */
    public RouteCoordinates(double originLat, double originLng, double destLat, double destLng) {
        this.originLat = originLat;
        this.originLng = originLng;
        this.destLat = destLat;
        this.destLng = destLng;
    }

    public double getDestLat() {
        return destLat;
    }

    public double getDestLng() {
        return destLng;
    }

    public double getOriginLat() {
        return originLat;
    }

    public double getOriginLng() {
        return originLng;
    }

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public void setDestLng(double destLng) {
        this.destLng = destLng;
    }

    public void setOriginLat(double originLat) {
        this.originLat = originLat;
    }

    public void setOriginLng(double originLng) {
        this.originLng = originLng;
    }

    @Override
    public int describeContents() {
        // No file descriptors are included, so no content flags are set.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as four raw doubles with no tags, so only their position tells which value is
        // which.
        dest.writeDouble(this.originLat);
        dest.writeDouble(this.originLng);
        dest.writeDouble(this.destLat);
        dest.writeDouble(this.destLng);

    }

    public RouteCoordinates(Parcel in) {
        // Must read in the same order as the write: origin lat, origin lng, dest lat, dest lng.
        // Reordering would, for example, put the origin latitude into originLng.
        this.originLat = in.readDouble();
        this.originLng = in.readDouble();
        this.destLat = in.readDouble();
        this.destLng = in.readDouble();

    }
    public static final Parcelable.Creator<RouteCoordinates> CREATOR = new Parcelable.Creator<RouteCoordinates>() {
        @Override
        public RouteCoordinates createFromParcel(Parcel source) {
            return new RouteCoordinates(source);
        }

        @Override
        public RouteCoordinates[] newArray(int size) {
            return new RouteCoordinates[size];
        }
    };
}
