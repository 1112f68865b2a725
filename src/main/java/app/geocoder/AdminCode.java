/*
 * Holds one subdivision code string that Gson fills from the JSON key ISO3166_2. It carries that
 * code between Android components as a Parcelable whose whole payload is that one string.
 */
package app.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

    public class AdminCode implements Parcelable {

        /**
         * The Java field name differs from the JSON key, so this annotation is what binds them;
         * renaming the field is harmless, changing the key string is not.
         */
        @SerializedName("ISO3166_2")
        private String GPSNavigationiSO31662;

        public AdminCode(String iso31662) {
            super();
            this.GPSNavigationiSO31662 = iso31662;
        }

        public String getISO31662() {
            return GPSNavigationiSO31662;
        }

        public void setISO31662(String iso31662) {
            this.GPSNavigationiSO31662 = iso31662;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(GPSNavigationiSO31662);
        }

        /**
         * Reads back the one string that writeToParcel wrote.
         */
        public AdminCode(Parcel in) {
            this.GPSNavigationiSO31662 = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdminCode> CREATOR = new Creator<AdminCode>() {
            @Override
            public AdminCode createFromParcel(Parcel parcel) {
                return new AdminCode(parcel);
            }

            @Override
            public AdminCode[] newArray(int i) {
                return new AdminCode[i];
            }
        };
    }
