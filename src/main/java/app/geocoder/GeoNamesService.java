package app.geocoder;

import p.d;
import p.f0.f_2;
import p.f0.t;

public interface GeoNamesService {

        /**
         * Arguments are the query, the row limit and the user name; the row limit is sent as a
         * String.
         */
        @f_2("searchJSON")
        d<SearchResult> getGeoResults(@t("q") String query,
                                       @t("maxRows") String value,
                                       @t("username") String name);
}
