// Stand-in for AdMob's AdRequest: a request with no targeting; no ad service answers it here.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * No targeting setters, unlike AdMob's addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
