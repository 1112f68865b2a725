/*
 * Callback that receives the GeoName of the row the user tapped.
 */
package app.geocoder;

public interface ItemClickListener {
    void onItemClickedInAdapter(GeoName geoName);
}
