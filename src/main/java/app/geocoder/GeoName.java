/*
 * Models one place record from a search response. Gson fills each field from the JSON key named in
 * its annotation, and the getters and setters expose the fields unchanged. The Parcelable half
 * lets a record travel between Android components. writeToParcel and the Parcel constructor must
 * agree field by field on order and encoding, because the Parcel carries values without names. The
 * nested AdminCode is written and read through its own Parcelable code.
 */
package app.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeoName implements Parcelable {
    @SerializedName("adminCode1")
    private String adminCode1;

    /**
     * Coordinates stay as the text received, so callers must parse lat and lng themselves before
     * any arithmetic.
     */
    @SerializedName("lng")
    private String lng;

    /**
     * Boxed Integer so a record whose JSON lacks this key keeps null instead of 0; the Parcel code
     * preserves that null with a presence byte.
     */
    @SerializedName("geonameId")
    private Integer geonameId;

    @SerializedName("toponymName")
    private String toponymName;

    @SerializedName("countryId")
    private String countryId;

    @SerializedName("fcl")
    private String fcl;

    @SerializedName("population")
    private Integer population;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("name")
    private String name;

    @SerializedName("fclName")
    private String fclName;

    /**
     * Nested JSON object under adminCodes1, mapped to AdminCode; it stays null when the key is
     * missing.
     */
    @SerializedName("adminCodes1")
    private AdminCode adminCodes1;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("fcodeName")
    private String fcodeName;

    @SerializedName("adminName1")
    private String adminName1;

    @SerializedName("lat")
    private String lat;

    @SerializedName("fcode")
    private String fcode;

    public String getAdminCode1() {
        return adminCode1;
    }

    public AdminCode getAdminCodes1() {
        return adminCodes1;
    }

    public String getAdminName1() {
        return adminName1;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFcl() {
        return fcl;
    }

    public String getFclName() {
        return fclName;
    }

    public String getFcode() {
        return fcode;
    }

    public String getFcodeName() {
        return fcodeName;
    }

    public Integer getGeonameId() {
        return geonameId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public Integer getPopulation() {
        return population;
    }

    public String getToponymName() {
        return toponymName;
    }

    public void setAdminCode1(String adminCode1) {
        this.adminCode1 = adminCode1;
    }

    public void setAdminCodes1(AdminCode adminCodes1) {
        this.adminCodes1 = adminCodes1;
    }

    public void setAdminName1(String adminName1) {
        this.adminName1 = adminName1;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFcl(String fcl) {
        this.fcl = fcl;
    }

    public void setFclName(String fclName) {
        this.fclName = fclName;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public void setFcodeName(String fcodeName) {
        this.fcodeName = fcodeName;
    }

    public void setGeonameId(Integer geonameId) {
        this.geonameId = geonameId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopulation(Integer population) {
        this.population = population;
    }

    public void setToponymName(String toponymName) {
        this.toponymName = toponymName;
    }

    /**
     * Fills every field from arguments given in field declaration order; nothing is validated, so
     * any argument may be null.
     */
    public GeoName(String adminCode1, String lng, Integer geonameId, String toponymName, String countryId, String fcl, Integer population, String countryCode, String name, String fclName, AdminCode adminCodes1, String countryName, String fcodeName, String adminName1, String lat, String fcode) {
        super();
        this.adminCode1 = adminCode1;
        this.lng = lng;
        this.geonameId = geonameId;
        this.toponymName = toponymName;
        this.countryId = countryId;
        this.fcl = fcl;
        this.population = population;
        this.countryCode = countryCode;
        this.name = name;
        this.fclName = fclName;
        this.adminCodes1 = adminCodes1;
        this.countryName = countryName;
        this.fcodeName = fcodeName;
        this.adminName1 = adminName1;
        this.lat = lat;
        this.fcode = fcode;
    }


    /**
     * Encodes fields in a fixed order that the Parcel constructor below replays; the int flags
     * argument is only passed on to the nested AdminCode.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(adminCode1);
        parcel.writeString(lng);
        // A nullable Integer cannot go through writeInt directly, so a marker byte comes first:
        // null writes just 0, while 42 writes 1 followed by the int 42.
        if (geonameId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(geonameId);
        }
        parcel.writeString(toponymName);
        parcel.writeString(countryId);
        parcel.writeString(fcl);
        if (population == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(population);
        }
        parcel.writeString(countryCode);
        parcel.writeString(name);
        parcel.writeString(fclName);
        // Writes the nested object together with its class name, so the reader needs a class
        // loader that can find AdminCode.
        parcel.writeParcelable(adminCodes1, i);
        parcel.writeString(countryName);
        parcel.writeString(fcodeName);
        parcel.writeString(adminName1);
        parcel.writeString(lat);
        parcel.writeString(fcode);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; inserting, removing or reordering a field on
     * one side but not the other shifts every later read onto the wrong value.
     */
    public GeoName(Parcel in) {
        adminCode1 = in.readString();
        lng = in.readString();
        // A marker of 0 means the writer had null and wrote no int, so no int is read here.
        if (in.readByte() == 0) {
            geonameId = null;
        } else {
            geonameId = in.readInt();
        }
        toponymName = in.readString();
        countryId = in.readString();
        fcl = in.readString();
        if (in.readByte() == 0) {
            population = null;
        } else {
            population = in.readInt();
        }
        countryCode = in.readString();
        name = in.readString();
        fclName = in.readString();
        // AdminCode's own class loader lets the Parcel resolve the class name that writeParcelable
        // stored.
        adminCodes1 = in.readParcelable(AdminCode.class.getClassLoader());
        countryName = in.readString();
        fcodeName = in.readString();
        adminName1 = in.readString();
        lat = in.readString();
        fcode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Android framework and by SearchResult's createTypedArrayList to rebuild records
     * from a Parcel.
     */
    public static final Creator<GeoName> CREATOR = new Creator<GeoName>() {
        @Override
        public GeoName createFromParcel(Parcel parcel) {
            return new GeoName(parcel);
        }

        @Override
        public GeoName[] newArray(int i) {
            return new GeoName[i];
        }
    };
}
