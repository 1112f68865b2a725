/*
 * Holds a search response mapped by Gson: a total count and the list of place records. It passes
 * through Parcels as a presence byte, an optional int count, then a typed list of GeoName.
 */
package app.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResult implements Parcelable {
    @SerializedName("totalResultsCount")
    private Integer totalResultsCount;

    @SerializedName("geonames")
    private List<GeoName> geonames;


    public List<GeoName> getGeonames() {
        return geonames;
    }

    public Integer getTotalResultsCount() {
        return totalResultsCount;
    }

    public void setGeonames(List<GeoName> geonames) {
        this.geonames = geonames;
    }

    public void setTotalResultsCount(Integer totalResultsCount) {
        this.totalResultsCount = totalResultsCount;
    }

    public SearchResult(Parcel in) {
        if (in.readByte() == 0) {
            totalResultsCount = null;
        } else {
            totalResultsCount = in.readInt();
        }
        // Reads in the order written: the marker byte, the optional int, then the list rebuilt
        // through GeoName.CREATOR.
        geonames = in.createTypedArrayList(GeoName.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // A null count writes only byte 0, while 12 writes byte 1 then 12, so the reader can
        // restore the null.
        if (totalResultsCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalResultsCount);
        }
        dest.writeTypedList(geonames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel parcel) {
            return new SearchResult(parcel);
        }

        @Override
        public SearchResult[] newArray(int i) {
            return new SearchResult[i];
        }
    };
}
