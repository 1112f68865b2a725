/*
 * Robolectric shadow standing in for android.location.Geocoder, the device's geocoding service that
 * this host lacks. It answers from the gazetteer that the GeoNames replacement serves (gazetteer.tsv):
 * forward by place name, reverse with the nearest populated place. Register it with
 * @Config(shadows = ShadowGeocoder.class) or `shadows=stubs.host.ShadowGeocoder` in robolectric.properties.
 */
package stubs.host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    /** Reverse lookups farther than this from every populated place find nothing, as over open sea. */
    private static final double REVERSE_RANGE_KM = 150;

    @Implementation
    protected static boolean isPresent() {
        // This always returns true here; on a device the platform answers true only when a
        // geocoding backend is installed.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return addresses(Gazetteer.find(locationName, false), maxResults);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // There is no range check here, unlike the platform, which throws IllegalArgumentException
        // for a latitude outside -90..90 or a longitude outside -180..180.
        return addresses(Gazetteer.nearest(latitude, longitude, REVERSE_RANGE_KM), maxResults);
    }

    /** An ArrayList, as the platform returns: the app casts the result to one. */
    private static List<Address> addresses(List<Map<String, String>> places, int maxResults) {
        ArrayList<Address> out = new ArrayList<>();
        for (Map<String, String> place : places) {
            if (out.size() >= maxResults) break;
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(place.get("name"));
            if ("P".equals(place.get("fcl"))) address.setLocality(place.get("name"));
            address.setAdminArea(place.get("adminName1"));
            address.setCountryCode(place.get("countryCode"));
            address.setCountryName(place.get("countryName"));
            address.setLatitude(Double.parseDouble(place.get("lat")));
            address.setLongitude(Double.parseDouble(place.get("lng")));
            Set<String> parts = new LinkedHashSet<>(List.of(place.get("name"), place.get("adminName1"), place.get("countryName")));
            parts.remove("");
            address.setAddressLine(0, String.join(", ", parts));
            out.add(address);
        }
        return out;
    }
}
