// Stand-in for AdMob's LoadAdError: every load here fails with "no fill" (code 3).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
