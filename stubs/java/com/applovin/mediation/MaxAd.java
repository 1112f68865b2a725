// Stand-in for AppLovin MAX's MaxAd: the loaded ad (never one here, as no ad fills).
package com.applovin.mediation;

/**
 * Empty here; the SDK's MaxAd declares getters such as getAdUnitId.
 */
public interface MaxAd {
}
