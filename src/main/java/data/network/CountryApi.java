package data.network;

import java.util.List;

import p.f0.f_2;
import p.f0.s;

public interface CountryApi {

    /**
     * The placeholder name in the path must stay identical to the name on the parameter, whose
     * value fills that segment.
     */
    @f_2("name/{country_name}")
    p.d<List<CountryInfo>> getCountryInfo(@s("country_name") String country_name);

}
