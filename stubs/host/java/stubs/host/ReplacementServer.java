/*
 * Stands in for the outside servers the app calls: GeoNames search, restcountries v2, N2YO satellite
 * REST v1, Foursquare Places v3 search, Google Drive image downloads and the Bing Maps key check.
 * A small JDK HttpServer on 127.0.0.1 (a free port). Each answer is computed from the request over the
 * data files beside this class (gazetteer.tsv, countries.tsv, satellites.tsv, places.tsv); images are
 * plain placeholders; the Bing key check, a licence check, always refuses.
 *
 * Settings: each address setting (system property) keeps its default's path and swaps its scheme and
 * host for baseUrl() plus the service's prefix:
 *   geonames.url      https://api.geonames.org/               -> baseUrl() + "geonames/"
 *   restcountries.url https://restcountries.com/v2/           -> baseUrl() + "restcountries/v2/"
 *   n2yo.url          https://api.n2yo.com/rest/v1/satellite/ -> baseUrl() + "n2yo/rest/v1/satellite/"
 *   foursquare.url    https://api.foursquare.com/v3/          -> baseUrl() + "foursquare/v3/"
 *   drive.url         https://drive.google.com/               -> baseUrl() + "drive/"
 *   bing.url          https://dev.virtualearth.net/           -> baseUrl() + "bing/"
 * Served paths ("rest/v1/satellite/" and "v3/" may also be left out):
 *   GET /geonames/searchJSON?q=|name=|name_equals=|name_startsWith=&country=&maxRows=&startRow=&username=
 *   GET /restcountries/v2/name/{name}[?fullText=true]
 *   GET /n2yo/rest/v1/satellite/above/{lat}/{lng}/{alt m}/{radius deg}/{category}/&apiKey=KEY (or ?apiKey=KEY)
 *   GET /n2yo/rest/v1/satellite/positions/{id}/{lat}/{lng}/{alt m}/{seconds}/&apiKey=KEY (or ?apiKey=KEY)
 *   GET /foursquare/v3/places/search?ll=lat,lng&query=&categories=id,id&radius=m&limit=&sort=
 *   GET /drive/uc?export=download&id=ID
 *   GET /bing/** (e.g. /bing/REST/v1/Locations/37.774900,-122.419400?key=KEY): 401
 *   anything else: 404
 */
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ReplacementServer {

    private static final Pattern COUNTRY = Pattern.compile("/restcountries/(?:v2/)?name/(.+)");
    private static final Pattern N2YO = Pattern.compile("/n2yo/(?:rest/v1/satellite/)?(above|positions)/(.+?)/?(?:&.*)?");
    private static final Pattern FOURSQUARE = Pattern.compile("/foursquare/(?:v3/)?places/search");

    private static final List<Map<String, String>> COUNTRIES = Gazetteer.table("countries.tsv");
    private static final List<Map<String, String>> SATELLITES = Gazetteer.table("satellites.tsv");
    private static final List<Map<String, String>> VENUES = Gazetteer.table("places.tsv");

    private static final Map<String, String> FEATURE_CLASSES = obj("A", "country, state, region,...",
            "H", "stream, lake, ...", "L", "parks,area, ...", "P", "city, village,...", "R", "road, railroad",
            "S", "spot, building, farm", "T", "mountain,hill,rock,...", "U", "undersea", "V", "forest,heath,...");
    private static final Map<String, String> FEATURE_CODES = obj("PPLC", "capital of a political entity",
            "PPLA", "seat of a first-order administrative division", "PPLA2", "seat of a second-order administrative division",
            "PPL", "populated place", "TOWR", "tower", "MNMT", "monument", "BDG", "bridge", "MT", "mountain");

    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final double WGS84_A_KM = 6378.137;
    private static final double WGS84_E2 = 6.69437999014e-3;

    private final HttpServer server;
    private final AtomicInteger n2yoTransactions = new AtomicInteger();

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    public static ReplacementServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ReplacementServer replacement = new ReplacementServer(http);
            http.createContext("/", replacement::handle);
            http.start();
            return replacement;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points each address setting (see the header) at this server. */
    public ReplacementServer pointSettingsHere() {
        String[][] settings = {{"geonames.url", "geonames/"}, {"restcountries.url", "restcountries/v2/"},
            {"n2yo.url", "n2yo/rest/v1/satellite/"}, {"foursquare.url", "foursquare/v3/"},
            {"drive.url", "drive/"}, {"bing.url", "bing/"}};
        for (String[] setting : settings) {
            System.setProperty(setting[0], baseUrl() + setting[1]);
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/geonames/searchJSON")) {
                geonames(ex, q);
            } else if ((m = COUNTRY.matcher(path)).matches()) {
                restcountries(ex, m.group(1), q);
            } else if ((m = N2YO.matcher(path)).matches()) {
                n2yo(ex, m.group(1), m.group(2).split("/"));
            } else if (FOURSQUARE.matcher(path).matches()) {
                foursquare(ex, q);
            } else if (path.equals("/drive/uc") && q.get("id") != null && !q.get("id").isEmpty()) {
                drive(ex, q.get("id"));
            } else if (path.startsWith("/bing/")) {
                // The licence check refuses every key, in the shape of the real service's answer to a bad key.
                sendJson(ex, 401, obj("authenticationResultCode", "InvalidCredentials",
                        "errorDetails", List.of("Access was denied. You may have entered your credentials incorrectly,"
                                + " or you might not have access to the requested resource or operation."),
                        "resourceSets", List.of(), "statusCode", 401, "statusDescription", "Unauthorized"));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, obj("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- GeoNames searchJSON -------------------------------------------------------------------

    private void geonames(HttpExchange ex, Map<String, String> q) throws IOException {
        // The username parameter is never read here, whereas GeoNames refuses a search that lacks
        // a registered username.
        List<Map<String, String>> found;
        if (q.containsKey("name_equals")) {
            String want = String.join(" ", Gazetteer.words(q.get("name_equals")));
            found = new ArrayList<>(Gazetteer.find(q.get("name_equals"), true));
            found.removeIf(p -> !String.join(" ", Gazetteer.words(p.get("name"))).equals(want));
        } else if (q.containsKey("name_startsWith")) {
            String want = String.join(" ", Gazetteer.words(q.get("name_startsWith")));
            found = new ArrayList<>(Gazetteer.find(q.get("name_startsWith"), true));
            found.removeIf(p -> !String.join(" ", Gazetteer.words(p.get("name"))).startsWith(want));
        } else {
            found = new ArrayList<>(Gazetteer.find(q.containsKey("q") ? q.get("q") : q.get("name"), !q.containsKey("q")));
        }
        String country = q.get("country");
        if (country != null) found.removeIf(p -> !p.get("countryCode").equalsIgnoreCase(country));
        int start = Math.min(found.size(), number(q.get("startRow"), 0));
        int end = Math.min(found.size(), start + Math.min(1000, number(q.get("maxRows"), 100)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> p : found.subList(start, end)) {
            rows.add(obj("adminCode1", p.get("adminCode1"), "lng", p.get("lng"),
                    "geonameId", p.get("geonameId").isEmpty() ? null : Integer.valueOf(p.get("geonameId")),
                    "toponymName", p.get("name"), "fcl", p.get("fcl"), "population", Long.valueOf(p.get("population")),
                    "countryCode", p.get("countryCode"), "name", p.get("name"), "fclName", FEATURE_CLASSES.get(p.get("fcl")),
                    "adminCodes1", obj("ISO3166_2", p.get("adminCode1")), "countryName", p.get("countryName"),
                    "fcodeName", FEATURE_CODES.get(p.get("fcode")), "adminName1", p.get("adminName1"),
                    "lat", p.get("lat"), "fcode", p.get("fcode")));
        }
        sendJson(ex, 200, obj("totalResultsCount", found.size(), "geonames", rows));
    }

    // ---- restcountries v2 name ------------------------------------------------------------------

    private void restcountries(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        boolean fullText = "true".equalsIgnoreCase(q.get("fullText"));
        String want = name.toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> c : COUNTRIES) {
            String own = c.get("name").toLowerCase(Locale.ROOT);
            boolean spelled = list(c.get("altSpellings")).stream().anyMatch(a -> a.equalsIgnoreCase(name));
            if (!(spelled || (fullText ? own.equals(want) : own.contains(want)))) continue;
            List<Object> currencies = new ArrayList<>();
            for (String cur : list(c.get("currencies"))) {
                String[] f = cur.split("\\|", -1);
                currencies.add(obj("code", f[0], "name", f[1], "symbol", f[2]));
            }
            List<Object> latlng = new ArrayList<>();
            for (String d : list(c.get("latlng"))) latlng.add(Double.valueOf(d));
            out.add(obj("name", c.get("name"), "alpha2Code", c.get("alpha2Code"), "alpha3Code", c.get("alpha3Code"),
                    "callingCodes", list(c.get("callingCodes")), "capital", c.get("capital"),
                    "altSpellings", list(c.get("altSpellings")), "subregion", c.get("subregion"), "region", c.get("region"),
                    "population", Long.valueOf(c.get("population")), "latlng", latlng, "area", Double.valueOf(c.get("area")),
                    "timezones", list(c.get("timezones")), "borders", list(c.get("borders")), "currencies", currencies,
                    "flag", "https://flagcdn.com/" + c.get("alpha2Code").toLowerCase(Locale.ROOT) + ".svg"));
        }
        if (out.isEmpty()) {
            sendJson(ex, 404, obj("status", 404, "message", "Not Found"));
        } else {
            sendJson(ex, 200, out);
        }
    }

    // ---- N2YO above / positions -----------------------------------------------------------------

    private void n2yo(HttpExchange ex, String call, String[] a) throws IOException {
        // The counter counts every above and positions call since the server started, whatever the
        // key. N2YO instead reports the transactions made with the request's own key in the last
        // 60 minutes. The apiKey is never checked here, while N2YO rejects a request without a
        // valid key.
        int transactions = n2yoTransactions.incrementAndGet();
        boolean above = call.equals("above");
        // above: lat/lng/alt/radius/category; positions: id/lat/lng/alt/seconds
        double lat = Double.parseDouble(a[above ? 0 : 1]);
        double lng = Double.parseDouble(a[above ? 1 : 2]);
        double[] observer = ecef(lat, lng, Double.parseDouble(a[above ? 2 : 3]) / 1000);
        if (above) {
            double radius = Double.parseDouble(a[3]);
            String category = String.valueOf((int) Double.parseDouble(a[4]));
            String categoryName = category.equals("0") ? "ANY" : null;
            List<Object> seen = new ArrayList<>();
            for (Map<String, String> s : SATELLITES) {
                Map<String, String> categories = categories(s.get("categories"));
                if (!category.equals("0")) {
                    if (!categories.containsKey(category)) continue;
                    categoryName = categories.get(category);
                }
                // Visibility is judged from the fixed latitude, longitude and height in
                // satellites.tsv. N2YO propagates each satellite's orbit to the present moment, so
                // here the same satellites are overhead at any time of day.
                double elevation = look(lat, lng, observer, satellite(s))[1];
                // The search radius is counted in degrees from the zenith, down to the horizon at most.
                if (elevation < 0 || 90 - elevation > radius) continue;
                seen.add(obj("satid", Integer.valueOf(s.get("satid")), "satname", s.get("satname"),
                        "intDesignator", s.get("intDesignator"), "launchDate", s.get("launchDate"),
                        "satlat", Double.valueOf(s.get("satlat")), "satlng", Double.valueOf(s.get("satlng")),
                        "satalt", Double.valueOf(s.get("satalt"))));
            }
            sendJson(ex, 200, obj("info", obj("category", categoryName, "transactionscount", transactions,
                    "satcount", seen.size()), "above", seen));
            return;
        }
        Map<String, String> s = SATELLITES.stream().filter(x -> x.get("satid").equals(a[0])).findFirst().orElse(null);
        if (s == null) {
            sendJson(ex, 404, obj("error", "Unknown satellite id " + a[0]));
            return;
        }
        double[] sat = satellite(s);
        double[] azEl = look(lat, lng, observer, sat);
        double[] toSat = {sat[0] - observer[0], sat[1] - observer[1], sat[2] - observer[2]};
        int seconds = Math.max(1, Math.min(300, (int) Double.parseDouble(a[4])));
        long now = Instant.now().getEpochSecond();
        List<Object> positions = new ArrayList<>();
        // Every second repeats the same satellite position, azimuth and elevation; only timestamp,
        // ra, dec and eclipsed change with t. N2YO instead gives a satellite travelling along its
        // orbit from one second to the next.
        for (long t = now; t < now + seconds; t++) {
            double[] d = inertial(toSat, t);
            double ra = (Math.toDegrees(Math.atan2(d[1], d[0])) + 360) % 360;
            double dec = Math.toDegrees(Math.asin(d[2] / Math.sqrt(dot(d, d))));
            positions.add(obj("satlatitude", Double.valueOf(s.get("satlat")), "satlongitude", Double.valueOf(s.get("satlng")),
                    "sataltitude", Double.valueOf(s.get("satalt")), "azimuth", round2(azEl[0]), "elevation", round2(azEl[1]),
                    "ra", round2(ra), "dec", round2(dec), "timestamp", t, "eclipsed", eclipsed(sat, t)));
        }
        sendJson(ex, 200, obj("info", obj("satname", s.get("satname"), "satid", Integer.valueOf(s.get("satid")),
                "transactionscount", transactions), "positions", positions));
    }

    private static double[] satellite(Map<String, String> s) {
        return ecef(Double.parseDouble(s.get("satlat")), Double.parseDouble(s.get("satlng")), Double.parseDouble(s.get("satalt")));
    }

    /** WGS84 geodetic latitude, longitude (degrees) and height (km) to Earth-centred Earth-fixed km. */
    static double[] ecef(double latDeg, double lngDeg, double altKm) {
        double lat = Math.toRadians(latDeg);
        double lng = Math.toRadians(lngDeg);
        double n = WGS84_A_KM / Math.sqrt(1 - WGS84_E2 * Math.sin(lat) * Math.sin(lat));
        return new double[] {(n + altKm) * Math.cos(lat) * Math.cos(lng), (n + altKm) * Math.cos(lat) * Math.sin(lng),
                (n * (1 - WGS84_E2) + altKm) * Math.sin(lat)};
    }

    /** Azimuth and elevation (degrees) of target from the observer: their ECEF difference in local east-north-up. */
    static double[] look(double latDeg, double lngDeg, double[] observer, double[] target) {
        double lat = Math.toRadians(latDeg);
        double lng = Math.toRadians(lngDeg);
        double dx = target[0] - observer[0];
        double dy = target[1] - observer[1];
        double dz = target[2] - observer[2];
        double east = -Math.sin(lng) * dx + Math.cos(lng) * dy;
        double north = -Math.sin(lat) * Math.cos(lng) * dx - Math.sin(lat) * Math.sin(lng) * dy + Math.cos(lat) * dz;
        double up = Math.cos(lat) * Math.cos(lng) * dx + Math.cos(lat) * Math.sin(lng) * dy + Math.sin(lat) * dz;
        return new double[] {(Math.toDegrees(Math.atan2(east, north)) + 360) % 360,
                Math.toDegrees(Math.atan2(up, Math.hypot(east, north)))};
    }

    /** An Earth-fixed vector in the inertial (equatorial) frame at unix time t: turned by Greenwich mean sidereal time. */
    static double[] inertial(double[] v, long t) {
        double gmst = Math.toRadians((280.46061837 + 360.98564736629 * daysSinceJ2000(t)) % 360);
        return new double[] {v[0] * Math.cos(gmst) - v[1] * Math.sin(gmst), v[0] * Math.sin(gmst) + v[1] * Math.cos(gmst), v[2]};
    }

    /** Inside the Earth's cylindrical shadow, with the Sun from the low-precision solar ephemeris. */
    static boolean eclipsed(double[] satEcef, long t) {
        double days = daysSinceJ2000(t);
        double g = Math.toRadians(357.528 + 0.9856003 * days);
        double lambda = Math.toRadians(280.460 + 0.9856474 * days + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double eps = Math.toRadians(23.439 - 0.0000004 * days);
        double[] sun = {Math.cos(lambda), Math.cos(eps) * Math.sin(lambda), Math.sin(eps) * Math.sin(lambda)};
        double[] r = inertial(satEcef, t);
        double along = dot(r, sun);
        return along < 0 && Math.sqrt(dot(r, r) - along * along) < EARTH_RADIUS_KM;
    }

    private static double daysSinceJ2000(long t) {
        return t / 86400.0 - 10957.5;
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- Foursquare places search ---------------------------------------------------------------

    private void foursquare(HttpExchange ex, Map<String, String> q) throws IOException {
        // The Authorization header is never read here, whereas the Foursquare v3 API answers a
        // request without a valid key with 401.
        String ll = q.get("ll");
        if (ll == null || !ll.contains(",")) {
            sendJson(ex, 400, obj("message", "Invalid request: ll must be lat,lng"));
            return;
        }
        double lat = Double.parseDouble(ll.split(",")[0].trim());
        double lng = Double.parseDouble(ll.split(",")[1].trim());
        double radius = Math.min(100000, number(q.get("radius"), 22000));
        int limit = Math.max(1, Math.min(50, number(q.get("limit"), 10)));
        List<String> wanted = Gazetteer.words(q.get("query"));
        List<String> ids = q.get("categories") == null ? List.of() : list(q.get("categories").replace(',', ';'));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : VENUES) {
            Map<String, String> categories = categories(v.get("categories"));
            if (Gazetteer.km(lat, lng, v) * 1000 > radius) continue;
            if (!ids.isEmpty() && Collections.disjoint(ids, categories.keySet())) continue;
            List<String> have = Gazetteer.words(v.get("name") + " " + String.join(" ", categories.values()));
            // A query word matches a word it starts, a plural ("Hospitals") also its singular.
            if (!wanted.stream().allMatch(w -> have.stream().anyMatch(h -> h.startsWith(
                    w.length() > 3 && w.endsWith("s") ? w.substring(0, w.length() - 1) : w)))) continue;
            found.add(v);
        }
        // Sorted by distance whatever `sort` asks: the data holds no ratings, popularity or relevance.
        found.sort(Comparator.comparingDouble(v -> Gazetteer.km(lat, lng, v)));
        List<Object> results = new ArrayList<>();
        for (Map<String, String> v : found.subList(0, Math.min(limit, found.size()))) {
            // The id is a hash of name and coordinates, not an id Foursquare knows. Following the
            // returned link (/v3/places/{id}) ends in this server's 404, since only places/search
            // is served.
            String id = UUID.nameUUIDFromBytes((v.get("name") + v.get("lat") + v.get("lng")).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 24);
            List<Object> categories = new ArrayList<>();
            categories(v.get("categories")).forEach((cid, cname) -> categories.add(obj("id", Integer.valueOf(cid), "name", cname,
                    "icon", obj("prefix", "https://ss3.4sqi.net/img/categories_v2/" + String.join("_", Gazetteer.words(cname)) + "_",
                            "suffix", ".png"))));
            List<String> lines = new ArrayList<>(List.of(v.get("address"), v.get("locality"), (v.get("region") + " " + v.get("postcode")).trim()));
            lines.removeIf(String::isEmpty);
            results.add(obj("fsq_id", id, "categories", categories, "chains", List.of(),
                    "distance", Math.round(Gazetteer.km(lat, lng, v) * 1000),
                    "geocodes", obj("main", obj("latitude", Double.valueOf(v.get("lat")), "longitude", Double.valueOf(v.get("lng")))),
                    "link", "/v3/places/" + id,
                    "location", obj("address", v.get("address"), "country", v.get("country"), "formatted_address", String.join(", ", lines),
                            "locality", v.get("locality"), "postcode", v.get("postcode"), "region", v.get("region")),
                    "name", v.get("name"), "related_places", obj(), "timezone", v.get("timezone")));
        }
        sendJson(ex, 200, obj("results", results, "context", obj("geo_bounds", obj("circle",
                obj("center", obj("latitude", lat, "longitude", lng), "radius", Math.round(radius))))));
    }

    // ---- Google Drive image download ------------------------------------------------------------

    private void drive(HttpExchange ex, String id) throws IOException {
        // A plain placeholder: one solid colour, its hue taken from the file id.
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
        // Any non-empty id gets a 512x256 image here, whereas Drive answers an unknown or private
        // file id with an error page rather than an image.
        BufferedImage image = new BufferedImage(512, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** "13065:Restaurant;13032:Coffee Shop" as id -> name. */
    private static Map<String, String> categories(String cell) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String c : list(cell)) out.put(c.substring(0, c.indexOf(':')), c.substring(c.indexOf(':') + 1));
        return out;
    }

    private static List<String> list(String cell) {
        return cell == null || cell.isEmpty() ? List.of() : Arrays.asList(cell.split(";"));
    }

    private static int number(String text, int otherwise) {
        return text == null || text.isEmpty() ? otherwise : (int) Double.parseDouble(text);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> obj(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        return map;
    }

    private static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        StringBuilder json = new StringBuilder();
        writeJson(json, value);
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                writeJson(out, String.valueOf(e.getKey()));
                out.append(':');
                writeJson(out, e.getValue());
                sep = ",";
            }
            out.append(sep.equals("{") ? "{}" : "}");
        } else if (value instanceof Collection) {
            String sep = "[";
            for (Object item : (Collection<?>) value) {
                out.append(sep);
                writeJson(out, item);
                sep = ",";
            }
            out.append(sep.equals("[") ? "[]" : "]");
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
