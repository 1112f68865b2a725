/*
 * Carries one parking record (ID, coordinates, number plate, place name and extra info) and can be
 * written to an Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR is the hook the framework uses to reach that constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingEntry implements Parcelable {

    /**
     * Fields are public and are also exposed through getters and setters; the ID is a boxed
     * Integer, so it may be null.
     */
    public Integer parkinID;
    public String parkinLat;
    public String parkinLng;
    public String parkinnumberplate;
    public String parkinplacename;
    public String parkinextrainfo;

    public ParkingEntry() {
    }

    public Integer getParkinID() {
        return parkinID;
    }

    public String getParkinLat() {
        return parkinLat;
    }

    public String getParkinLng() {
        return parkinLng;
    }

    public String getParkinextrainfo() {
        return parkinextrainfo;
    }

    public String getParkinnumberplate() {
        return parkinnumberplate;
    }

    public String getParkinplacename() {
        return parkinplacename;
    }

    public void setParkinID(Integer parkinID) {
        this.parkinID = parkinID;
    }

    public void setParkinLat(String parkinLat) {
        this.parkinLat = parkinLat;
    }

    public void setParkinLng(String parkinLng) {
        this.parkinLng = parkinLng;
    }

    public void setParkinextrainfo(String parkinextrainfo) {
        this.parkinextrainfo = parkinextrainfo;
    }

    public void setParkinnumberplate(String parkinnumberplate) {
        this.parkinnumberplate = parkinnumberplate;
    }

    public void setParkinplacename(String parkinplacename) {
        this.parkinplacename = parkinplacename;
    }

    public ParkingEntry(Integer parkinID, String parkinLat, String parkinLng, String parkinnumberplate, String parkinplacename, String parkinextrainfo) {
        this.parkinID = parkinID;
        this.parkinLat = parkinLat;
        this.parkinLng = parkinLng;
        this.parkinnumberplate = parkinnumberplate;
        this.parkinplacename = parkinplacename;
        this.parkinextrainfo = parkinextrainfo ;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // A marker byte comes before the ID because writeInt cannot carry null: 0 means null and
        // no int follows, 1 means an int follows. For example, ID 7 writes 1 and then 7.
        if (this.parkinID == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.parkinID);
        }
        // writeString accepts null, so the text fields need no marker byte.
        parcel.writeString(this.parkinLat);
        parcel.writeString(this.parkinLng);
        parcel.writeString(this.parkinnumberplate);
        parcel.writeString(this.parkinplacename);
        parcel.writeString(this.parkinextrainfo);
    }
    /**
     * Reads in exactly the order writeToParcel wrote: the marker byte, the optional int, then the
     * five strings. Any change to one side must be copied to the other.
     */
    public ParkingEntry(Parcel in) {
        if (in.readByte() == 0) {
            this.parkinID = null;
        } else {
            this.parkinID = in.readInt();
        }
        this.parkinLat = in.readString();
        this.parkinLng = in.readString();
        this.parkinnumberplate = in.readString();
        this.parkinplacename = in.readString();
        this.parkinextrainfo = in.readString();
    }

    public static final Parcelable.Creator<ParkingEntry> CREATOR = new Parcelable.Creator<ParkingEntry>() {
        @Override
        public ParkingEntry createFromParcel(Parcel source) {
            return new ParkingEntry(source);
        }

        @Override
        public ParkingEntry[] newArray(int size) {
            return new ParkingEntry[size];
        }
    };
}
