/*
 * Plain mutable holder for one saved place: its ID, latitude and longitude as text, address and
 * title. Unlike the parking model, it is not Parcelable.
 */
package app.model;

public class SavedLocation {

    public Integer saveID;
    public String saveLat;
    public String saveLng;
    public String saveTitle;
    public String saveAddress;

    public SavedLocation() {
    }

    public String getSaveAddress() {
        return saveAddress;
    }
    public Integer getSaveID() {
        return saveID;
    }

    public String getSaveLat() {
        return saveLat;
    }

    public String getSaveLng() {
        return saveLng;
    }

    public String getSaveTitle() {
        return saveTitle;
    }
    public void setSaveAddress(String saveAddress) {
        this.saveAddress = saveAddress;
    }
    public void setSaveID(Integer saveID) {
        this.saveID = saveID;
    }

    public void setSaveLat(String saveLat) {
        this.saveLat = saveLat;
    }

    public void setSaveLng(String saveLng) {
        this.saveLng = saveLng;
    }

    public void setSaveTitle(String saveTitle) {
        this.saveTitle = saveTitle;
    }

    /**
     * Takes address before title, the same order as the address and title columns of the location
     * table; swapping the two arguments still compiles but stores each value in the other field.
     */
    public SavedLocation(Integer saveID, String saveLat, String saveLng, String saveAddress, String saveTitle) {
        this.saveID = saveID;
        this.saveLat = saveLat;
        this.saveLng = saveLng;
        this.saveAddress = saveAddress;
        this.saveTitle = saveTitle;
    }
}
