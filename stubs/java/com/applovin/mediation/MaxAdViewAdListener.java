// Stand-in for AppLovin MAX's MaxAdViewAdListener: banner events (here only load failures are ever sent).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
