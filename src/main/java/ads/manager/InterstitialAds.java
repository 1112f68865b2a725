/*
 * Shows a full-screen interstitial ad from either AdMob or MAX as the user navigates, and records
 * click events to Firebase Analytics. Each show method picks the network from
 * AdsManager.shouldShowAdmob: when true, AdMob is tried first and MAX is the fallback; when false,
 * the order is reversed. AdsManager.shouldGoForAds gates both networks. A MAX ad is used only if
 * it is non-null and isReady(), while an AdMob ad only has to be non-null. In every branch the
 * navigation step (finishing the activity or starting the intent) still happens, so the user moves
 * on whether or not an ad appears, and static AdsManager fields such as isShowingInterstitial
 * carry the state between calls and callbacks.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds only static helpers and keeps no fields of its own. All state that lasts across calls and
 * ad callbacks lives in AdsManager, so callers never create an instance.
 */
public class InterstitialAds {
    /**
     * Sends one analytics event named by event_click, with no parameters. An exception thrown by
     * logEvent is caught and printed, so a logging failure never stops the caller's click
     * handling.
     */
    public static void logAnalyticsForClicks(String event_click, Context context) {

        // getInstance sits outside the try block, so any exception it throws still reaches the
        // caller; only logEvent is guarded.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The bundle stays empty, so the event records only its name and carries no extra values.
        Bundle bundle = new Bundle();
        try {
            firebaseAnalytics.logEvent(event_click, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Used where leaving the screen should show an ad: the activity is always finished, whether an
     * ad shows or not. The context is final because the ad callbacks below capture it to run
     * AdsManager's follow-up calls after the ad closes.
     */
    public static void mediationBackPressedSimple(final Activity context, InterstitialAd admobAd, MaxInterstitialAd maxAd) {
        // The flag sets the network order. True means AdMob first with MAX as fallback; false
        // means MAX first with AdMob as fallback. For example, with the flag true, a null admobAd
        // and a ready maxAd, the MAX branch runs.
        if (AdsManager.shouldShowAdmob) {
            // Only a null check is applied to the AdMob ad; unlike MAX, no readiness query is made
            // before showing it.
            if (admobAd != null && AdsManager.shouldGoForAds) {
                // finish() is requested before show(), so the screen under the ad is already
                // closing; dismissing the ad leaves the user on whatever activity lies below.
                context.finish();
                admobAd.show(context);
                // The flag is raised right after show() rather than from a shown callback, so it
                // is already true when this method returns.
                AdsManager.isShowingInterstitial = true;

                // The callback is attached after show() and handles only dismissal; no other
                // full-screen event is handled here.
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared AdsManager reference is cleared, not the admobAd parameter,
                        // because an AdMob interstitial object serves a single showing.
                        AdsManager.admobInterstitialAd = null;
                        // The three AdsManager follow-up calls run in this order after every AdMob
                        // dismissal in this method. preReLoadAdsGPSNav and
                        // setHandlerGPSNavigationForAdRequest take the activity captured above.
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            }
            else if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                // The listener is set before showAd() so that the display, hide and failure events
                // of this showing reach it.
                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        // For MAX the flag is raised only once the ad is actually displayed, not
                        // when showAd() is called.
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // On hide, the flag drops and the same three follow-up calls as the AdMob
                        // dismissal run. The MAX object itself is not cleared.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    // Only logs, with the error message appended directly to the text and no
                    // separator.
                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A failed display clears the flag and runs only the first two follow-up
                        // calls; setHandlerForAd is called only on a normal hide.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // As in the AdMob branch, the activity finishes before the ad is shown, and the
                // listener is already in place by then.
                context.finish();
                maxAd.showAd();
            } else {
                // Neither network has an ad ready, or ads are switched off. The flag is cleared,
                // the same two calls as a display failure run, and the activity still finishes so
                // the back press takes effect.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.finish();
            }
        } else {
            // With shouldShowAdmob false, MAX gets the first chance and needs both non-null and
            // isReady(). The listener is the same as in the branch above.
            if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // The hide handling matches the AdMob-first half: the flag is cleared,
                        // then the three follow-up calls run.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // As above, a display failure skips setHandlerForAd.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // finish() comes before showAd(), in the same order as every other path of this
                // method.
                context.finish();
                maxAd.showAd();
            }
            else if (admobAd != null && AdsManager.shouldGoForAds) {
                // Finishing first, then showing, then raising the flag mirrors the AdMob-first
                // branch.
                context.finish();
                admobAd.show(context);
                AdsManager.isShowingInterstitial = true;

                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared AdMob reference is dropped so a used ad is not offered again
                        // through AdsManager.admobInterstitialAd.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            } else {
                // This fallthrough matches the one in the AdMob-first half: no ad, flag cleared,
                // two follow-up calls, then finish.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.finish();
            }
        }
    }

    /**
     * Used before navigating forward. It starts the given intent and shows an ad over the new
     * screen, while the calling activity stays alive. Every branch starts the intent exactly once,
     * so navigation never depends on an ad being available.
     */
    public static void mediationBeforeClick(Activity context, InterstitialAd admobAd, MaxInterstitialAd maxAd, Intent intent) {
        if (AdsManager.shouldShowAdmob) {
            if (admobAd != null && AdsManager.shouldGoForAds) {

                // The intent starts before show(), so the new screen is already launching when the
                // ad is put up.
                context.startActivity(intent);

                // Here the flag is raised before show(); in the other AdMob branches it is raised
                // after. Either way it is true by the time the method returns.
                AdsManager.isShowingInterstitial = true;
                admobAd.show(context);

                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared AdMob reference is cleared on dismissal, as an AdMob
                        // interstitial object serves a single showing.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            }
            else if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        // Load errors are only logged; the show decision was already made above
                        // from isReady().
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A display failure clears the flag but skips setHandlerForAd, as in the
                        // other methods.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // The intent starts after the listener is set and before showAd(), so the ad
                // appears over the new screen.
                context.startActivity(intent);
                maxAd.showAd();
            } else {
                // Without a usable ad, the flag is cleared, two follow-up calls run, and
                // navigation goes ahead.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }
        }
        else {
            // With AdMob not preferred, MAX is tried first under the same null, isReady() and
            // shouldGoForAds checks.
            if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // The flag is cleared on hide, then the three follow-up calls run in the
                        // same order as everywhere else.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // Navigation starts before showAd(), in the same order as the MAX branch of the
                // AdMob-first half.
                context.startActivity(intent);
                maxAd.showAd();
            }
            else if (admobAd != null && AdsManager.shouldGoForAds) {

                // The flag is raised before the intent starts and before show(), so a check made
                // during the launch already sees it set.
                AdsManager.isShowingInterstitial = true;
                context.startActivity(intent);
                admobAd.show(context);

                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // Dropping the shared reference keeps a dismissed AdMob ad from being
                        // reused.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });

            } else {
                // Without a usable ad, navigation still runs after the flag is cleared and two
                // follow-up calls are made.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }

        }


    }

    /**
     * Same decision tree as mediationBeforeClick, but it takes a plain Context. Both AdMob paths
     * therefore need an Activity to show on: the first casts context, and the fallback may use the
     * MAX ad's activity instead.
     */
    public static void mediation_For_Click_adapter_GPSNavigation(final Context context, InterstitialAd mInterstitialAd, MaxInterstitialAd maxInterstitialAd, Intent intent) {
        new BillingManager(context);
        // The flag has the same meaning as in the other methods: true prefers AdMob and keeps MAX
        // as the fallback.
        if (AdsManager.shouldShowAdmob) {


            // AdMob is tried first and needs only a non-null ad plus shouldGoForAds.
            if (mInterstitialAd != null && AdsManager.shouldGoForAds) {

                Log.d("checktheinterstitial", "mediation_For_Click_adapter_Simple_Three_D_App mInterstitialAd != null: ");

                // The intent starts before the ad is shown, so the ad covers the newly launched
                // screen.
                context.startActivity(intent);

                // The cast throws ClassCastException at this point if the caller passed a
                // non-Activity context, and by then the intent has already started.
                mInterstitialAd.show((Activity) context);

                // Set the FullScreenContentCallback
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // This dismissal handler differs from the others: it clears the flag last and
                    // calls only preReLoadAdsGPSNav and setHandlerForAd, without
                    // setHandlerGPSNavigationForAdRequest.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when the ad is dismissed.
                        super.onAdDismissedFullScreenContent();
                        // The shared AdMob reference is cleared first, so a used ad is not offered
                        // again.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerForAd();
                        AdsManager.isShowingInterstitial = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when the ad is shown.
                        super.onAdShowedFullScreenContent();
                        // In this branch the flag is raised from the shown callback instead of
                        // right after show(), so it stays unchanged until the ad reports it is on
                        // screen.
                        AdsManager.isShowingInterstitial = true;

                    }
                });
            }
            else if (maxInterstitialAd != null && maxInterstitialAd.isReady() && AdsManager.shouldGoForAds) {

                // MAX becomes the fallback after AdMob; it requires isReady() before anything is
                // shown.
                Log.d("checktheinterstitial", "mediation_For_Click_adapter_Simple_Three_D_App maxInterstitialAd != null: ");
                // Here the intent starts even before the listener is set, but still before
                // showAd(), so the listener catches every event of this showing.
                context.startActivity(intent);

                maxInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Hiding clears the flag and runs all three follow-up calls, including
                        // setHandlerGPSNavigationForAdRequest, which the AdMob dismissal in this
                        // method skips.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                        AdsManager.isShowingInterstitial = false;

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // On display failure, only the first two follow-up calls run, matching the
                        // other methods.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // showAd() is the last step, after both the navigation and the listener are in
                // place.
                maxInterstitialAd.showAd();

            } else {
                // Neither network is usable. The flag is cleared, two follow-up calls run, and the
                // intent still starts so navigation is not lost.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not ready");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }

        }
        else {
            // Logs the flag's value to show which ordering was taken.
            Log.d("checktheinterstitial", "mediation_For_Click_adapter_Simple_Three_D_App : " + AdsManager.shouldShowAdmob);
            // With AdMob not preferred, MAX goes first under the usual null, isReady() and
            // shouldGoForAds checks.
            if (maxInterstitialAd != null && maxInterstitialAd.isReady() && AdsManager.shouldGoForAds) {

                Log.d("checktheinterstitial", "mediation_For_Click_adapter_Simple_Three_D_App maxInterstitialAd != null 111111 : ");
                maxInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Hiding clears the flag and runs the three follow-up calls with the
                        // Context captured by this method.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A display failure skips setHandlerForAd here as well.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // The intent starts before showAd(), so the MAX ad appears over the new screen.
                context.startActivity(intent);
                maxInterstitialAd.showAd();
            }
            else if (mInterstitialAd != null && AdsManager.shouldGoForAds) {
                Log.d("checktheinterstitial", "mediation_For_Click_adapter_Simple_Three_D_App mInterstitialAd != null 111111 : ");
                // When a MAX object exists, its activity hosts the AdMob ad, so a non-Activity
                // context works only in that case. With a null MAX object, context must be an
                // Activity. Navigation starts first, as in every other branch, so the ad shows on
                // top of the new screen.
                context.startActivity(intent);
                mInterstitialAd.show(maxInterstitialAd != null ? maxInterstitialAd.getActivity() : (Activity) context);
                // The flag is set right after show() instead of from a callback, like most AdMob
                // branches.
                AdsManager.isShowingInterstitial = true;

                // Unlike the AdMob-first branch of this method, dismissal here runs all three
                // follow-up calls and clears the flag first.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared AdMob reference is dropped after a showing, as the object
                        // serves one display.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            } else {
                // Without a usable ad, the flag is cleared, two follow-up calls run, and
                // navigation proceeds.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Same flow as mediationBeforeClick with an Activity context. The one difference is that in
     * both AdMob branches the flag is raised after show() instead of before it.
     */
    public static void meidationForClickSimple(Activity context, InterstitialAd admobAd, MaxInterstitialAd maxAd, Intent intent) {
        if (AdsManager.shouldShowAdmob) {
            // AdMob is preferred here and is used if non-null while shouldGoForAds is true.
            if (admobAd != null && AdsManager.shouldGoForAds) {

                // The intent starts before show(), so the ad lands on top of the launched screen.
                context.startActivity(intent);
                admobAd.show(context);
                AdsManager.isShowingInterstitial = true;

                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared AdMob reference is cleared, since an AdMob interstitial
                        // object serves one showing.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            }
            else if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Hiding clears the flag and runs the three follow-up calls.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A display failure clears the flag but skips setHandlerForAd, leaving
                        // that call to the normal hide path.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // The listener is attached before the intent starts and showAd() runs, so no event
                // of this showing is missed.
                context.startActivity(intent);
                maxAd.showAd();
            } else {
                // Without a usable ad, the flag is cleared, two follow-up calls run, and the
                // intent still starts.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }
        }
        else {

            // With AdMob not preferred, MAX is tried first and must be non-null and ready.
            if (maxAd != null && maxAd.isReady() && AdsManager.shouldGoForAds) {

                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti loaded");
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        AdsManager.isShowingInterstitial = true;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // The hide handling matches the other MAX listeners: the flag drops and
                        // three follow-up calls run.
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdHidden");
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdClicked");
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti error" + error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        AdsManager.isShowingInterstitial = false;
                        Log.d("ConstantAdsLoadAds:", "ShowMax intersti onAdDisplayFailed" +error.getMessage());
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                    }
                });
                // Navigation begins before showAd(), so the ad shows over the new screen.
                context.startActivity(intent);
                maxAd.showAd();
            }
            else if (admobAd != null && AdsManager.shouldGoForAds) {

                context.startActivity(intent);
                admobAd.show(context);

                // The flag is raised after show(), so it is true once this method returns.
                AdsManager.isShowingInterstitial = true;

                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("ConstantAdsLoadAds:", "admob intersti closed");
                        AdsManager.isShowingInterstitial = false;
                        // The shared reference is dropped on dismissal so the same AdMob object is
                        // not shown twice.
                        AdsManager.admobInterstitialAd = null;
                        AdsManager.preReLoadAdsGPSNav(context);
                        AdsManager.setHandlerGPSNavigationForAdRequest(context);
                        AdsManager.setHandlerForAd();
                    }
                });
            } else {
                // Neither ad is usable. The flag is cleared, two follow-up calls run, and
                // navigation still happens.
                Log.d("ConstantAdsLoadAds:", "else both  admob/max not eady");
                AdsManager.isShowingInterstitial = false;
                AdsManager.preReLoadAdsGPSNav(context);
                AdsManager.setHandlerGPSNavigationForAdRequest(context);
                context.startActivity(intent);
            }

        }


    }



}
