/*
 * Data side of two stand-ins: the GeoNames search replacement (ReplacementServer) and the
 * android.location.Geocoder shadow (ShadowGeocoder) both answer from gazetteer.tsv here. Also reads
 * the other tab-separated data files beside it and measures distances on the sphere.
 */
package stubs.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Gazetteer {

    static final List<Map<String, String>> PLACES = table("gazetteer.tsv");

    private Gazetteer() {
    }

    /** Rows of a data file beside this class: '#' lines are comments, the first other line names the columns. */
    static List<Map<String, String>> table(String file) {
        List<Map<String, String>> rows = new ArrayList<>();
        try (InputStream in = Gazetteer.class.getResourceAsStream(file)) {
            if (in == null) throw new IOException("missing data file " + file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String[] header = null;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] cells = line.split("\t", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /**
     * Places where each word of the text starts a word of the name (nameOnly) or of the name, region,
     * country name or code; an exact name first, then by population.
     */
    static List<Map<String, String>> find(String text, boolean nameOnly) {
        List<String> wanted = words(text);
        List<Map<String, String>> found = new ArrayList<>();
        if (wanted.isEmpty()) return found;
        for (Map<String, String> place : PLACES) {
            List<String> have = words(nameOnly ? place.get("name") : place.get("name") + " " + place.get("adminName1")
                    + " " + place.get("countryName") + " " + place.get("countryCode"));
            if (wanted.stream().allMatch(w -> have.stream().anyMatch(h -> h.startsWith(w)))) found.add(place);
        }
        String exact = String.join(" ", wanted);
        found.sort(Comparator.<Map<String, String>>comparingInt(p -> String.join(" ", words(p.get("name"))).equals(exact) ? 0 : 1)
                .thenComparing(p -> -Long.parseLong(p.get("population"))));
        return found;
    }

    /** Populated places within maxKm of the point, nearest first. */
    static List<Map<String, String>> nearest(double lat, double lng, double maxKm) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> place : PLACES) {
            if ("P".equals(place.get("fcl")) && km(lat, lng, place) <= maxKm) found.add(place);
        }
        found.sort(Comparator.comparingDouble(p -> km(lat, lng, p)));
        return found;
    }

    static double km(double lat, double lng, Map<String, String> row) {
        return km(lat, lng, Double.parseDouble(row.get("lat")), Double.parseDouble(row.get("lng")));
    }

    /** Great-circle distance (haversine, mean Earth radius). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Lower-case words without accents, so "sao paulo" finds "São Paulo". */
    static List<String> words(String text) {
        if (text == null) return new ArrayList<>();
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>(Arrays.asList(plain.split("[^\\p{L}\\p{N}]+")));
        out.removeIf(String::isEmpty);
        return out;
    }
}
