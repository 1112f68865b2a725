/*
 * Keeps process-wide ad state in static fields and loads AdMob and AppLovin MAX interstitials and
 * banners. The static initializer fills the ad unit ids from string resources and opens a Firebase
 * database reference. Interstitials work in two stages: preLoadAdsGPSNav and
 * preloadGPSNavigationMaxAds make the first requests, and preReLoadAdsGPSNav later refills empty
 * slots, scheduled by setHandlerGPSNavigationForAdRequest. The canReLoaded flags record whether a
 * request is still in flight. setHandlerForAd, together with AdTimeoutTask, turns shouldGoForAds
 * off for next_ads_time milliseconds. Banners go through loadGPSNavigationBannerForMainMediation.
 * The statics carry no synchronization.
 */
package ads.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import gps.navigation.maps.directions.location.finder.pro.R;
import gps.navigation.maps.directions.location.finder.pro.aads_gps.AppClass;

public class AdsManager {

    /**
     * Non-null means a loaded AdMob interstitial is held. The load callbacks set it on success and
     * null it on failure, and both AdMob load methods skip requesting while it is non-null.
     */
    public static InterstitialAd admobInterstitialAd;
    /**
     * Opened once in the static block. Nothing in this class reads it.
     */
    public static DatabaseReference adsDatabaseReferenceStreeView;
    public static int current_counter = 0;
    /**
     * Created by preloadGPSNavigationMaxAds on first use. preReLoadAdsGPSNav replaces it with a
     * new instance whenever it is not ready.
     */
    public static MaxInterstitialAd maxInterstitialGPSNavigation;
    public static String appid_admob_inApp;
    public static String interstitial_admob_inApp;
    public static String banner_admob_inApp;
    public static String app_open_admob_inApp;
    public static String splash_app_open_admob_inApp;
    public static String max_banner;
    public static String max_interstitial;
    /**
     * Chooses the banner path: true tries AdMob first with MAX as the fallback, false goes
     * straight to MAX.
     */
    public static boolean shouldShowAdmob = true;
    /**
     * Delay in milliseconds used by both handler methods. The default 10000 means 10 seconds.
     */
    public static long next_ads_time = 10000;
    public static boolean haveGotSnapshot = false;
    public static boolean shouldShowAdmobAppOpenAdd = true;
    public static boolean hasActionPerformed = false;
    public static Long splashAdTimer = 8000L;
    /**
     * Created at class initialization, so it posts to the Looper of the thread that first touched
     * this class. It is kept in one field so each new reload request can cancel the one still
     * pending.
     */
    private static final Handler myHandlerForMaxRecal = new Handler();
    /**
     * True means no MAX interstitial request is in flight. It starts false, so preReLoadAdsGPSNav
     * skips MAX until a request from preloadGPSNavigationMaxAds has finished, whether it loaded or
     * failed.
     */
    public static boolean canReLoadedMax = false;
    /**
     * Cleared by setHandlerForAd and set back to true by AdTimeoutTask once next_ads_time has
     * passed.
     */
    public static boolean shouldGoForAds = true;
    public static boolean isShowingInterstitial = false;
    /**
     * Same rule as canReLoadedMax, but for AdMob. It only becomes true after a request from
     * preLoadAdsGPSNav completes.
     */
    public static boolean canReLoadedAdMob = false;

    static {
        // Runs once, when the class is first used. The ids are therefore fixed for the process
        // unless code reassigns these public fields. FirebaseDatabase.getInstance() throws if the
        // default Firebase app has not been initialized by then.
        appid_admob_inApp = AppClass.Companion.getStr(R.string.admob_app_id);
        interstitial_admob_inApp = AppClass.Companion.getStr(R.string.admob_interstitial_ad_id);
        banner_admob_inApp = AppClass.Companion.getStr(R.string.admob_banner_ad_id);
        app_open_admob_inApp = AppClass.Companion.getStr(R.string.app_open_ad_id);
        splash_app_open_admob_inApp = AppClass.Companion.getStr(R.string.splash_app_open_ad_id);
        max_banner = AppClass.Companion.getStr(R.string.max_banner_id);
        max_interstitial = AppClass.Companion.getStr(R.string.max_interstitial_id);
        adsDatabaseReferenceStreeView = FirebaseDatabase.getInstance().getReference("GPSNavigationUPDATEDADIDs");
    }



    public static void setHandlerForAd() {
        shouldGoForAds = false;
        Log.d("ConstantAdsLoadAds", "shouldGoForAds onTimeStart: " + shouldGoForAds);

        // Each call makes a new Handler, so earlier tasks are not cancelled. For example, calls at
        // 0 s and 4 s schedule re-enables at 10 s and 14 s, so shouldGoForAds turns true at 10 s.
        // new Handler() also needs a Looper on the calling thread.
        Handler handler = new Handler();
        handler.postDelayed(AdTimeoutTask.instance, next_ads_time);
    }

    public static void setHandlerGPSNavigationForAdRequest(Context context) {
        Log.i("ConstantAdsLoadAds", "myHandler : setHandlerForAdRequest");

        // Drops any reload still pending, so only the latest request runs. For example, calls at 0
        // s and 4 s give a single reload at 14 s.
        myHandlerForMaxRecal.removeCallbacksAndMessages(null);
        myHandlerForMaxRecal.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("ConstantAdsLoadAds", "myHandlerzzz start Request");
                // Runs with the captured context. The MAX branch of preReLoadAdsGPSNav casts that
                // context to Activity.
                preReLoadAdsGPSNav(context);
            }
        }, next_ads_time);
    }


    public static void preloadGPSNavigationMaxAds(Activity activity){

        AdPreferences adPreferences = new AdPreferences(activity);
        // When shouldShowAds() returns true, nothing is loaded and the instance stays null.
        if (adPreferences.shouldShowAds()){
            Log.d("ConstantAdsLoadAds", "preloadMaxAds ads purchased");
        }else {
            // Only the first call creates the instance. Later calls keep the existing one whether
            // or not it is ready, and refilling is left to preReLoadAdsGPSNav.
            if (maxInterstitialGPSNavigation == null){

                // Marked in flight before the request, so a reload scheduled meanwhile does not
                // start a second MAX request.
                canReLoadedMax = false;
                maxInterstitialGPSNavigation = new MaxInterstitialAd(max_interstitial, activity);
                maxInterstitialGPSNavigation.setListener(new MaxAdListener() {

                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds", "preload class Max loaded");

                        canReLoadedMax = true;
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        Log.d("ConstantAdsLoadAds", "preload class Max onAdDisplayed");
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.d("ConstantAdsLoadAds", "preload class Max error" + error);

                        // A failure also ends the in-flight state, so the next scheduled reload
                        // replaces this instance and tries again.
                        canReLoadedMax = true;
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.d("ConstantAdsLoadAds", "preload class Max onAdDisplayFailed" + error);
                    }
                });
                try {
                    maxInterstitialGPSNavigation.loadAd();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Log.d("ConstantAdsLoadAds", "preload Max AlReady not null");
            }
        }
    }

    /**
     * Refills the two interstitial slots independently, so an AdMob request and a MAX request can
     * both start in one call.
     */
    public static void preReLoadAdsGPSNav(Context activity) {
        AdPreferences adPreferences = new AdPreferences(activity);
        if (adPreferences.shouldShowAds()) {
            Log.d("ConstantAdsLoadAds", "preLoadAdsGPSNav ads purchased");
        } else {
            if (admobInterstitialAd != null) {
                Log.d("ConstantAdsLoadAds", "admobe ReAlReady loaded");
            } else {
                Log.d("ConstantAdsLoadAds", "canReLoadedAdMob " + canReLoadedAdMob);
                // Starts a request only if none is pending and an earlier AdMob request has
                // completed. Because the flag starts false, this branch does nothing until
                // preLoadAdsGPSNav has run and its callback has fired.
                if (canReLoadedAdMob) {
                    // Cleared before the asynchronous load. A reload that fires before the
                    // callback then falls into the pending branch instead of sending a duplicate
                    // request.
                    canReLoadedAdMob = false;
                    try {
                        InterstitialAd.load(activity, interstitial_admob_inApp, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd_val) {
                                super.onAdLoaded(interstitialAd_val);
                                Log.d("ConstantAdsLoadAds", "Admob Reloaded");
                                canReLoadedAdMob = true;
                                admobInterstitialAd = interstitialAd_val;

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.d("ConstantAdsLoadAds", "Admob Failed with Error: " + loadAdError);

                                canReLoadedAdMob = true;

                                // Leaves the slot empty, so the next scheduled reload sees null
                                // and asks again.
                                admobInterstitialAd = null;

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("ConstantAdsLoadAds", "Admob last ad Reload request is in pending");
                }
            }

            // An existing but unready instance, for example one whose load failed, is not reused.
            // It is replaced by a fresh one below.
            if (maxInterstitialGPSNavigation != null && maxInterstitialGPSNavigation.isReady()) {
                Log.d("ConstantAdsLoadAds", "max ReAlReady loaded");
            } else {
                if (canReLoadedMax) {
                    canReLoadedMax = false;

                    // The context must be an Activity here. Any other Context makes this cast
                    // throw ClassCastException.
                    maxInterstitialGPSNavigation = new MaxInterstitialAd(max_interstitial, (Activity) activity);
                    maxInterstitialGPSNavigation.setListener(new MaxAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            Log.d("ConstantAdsLoadAds", "load class Max Reloaded");

                            canReLoadedMax = true;
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {
                            Log.d("ConstantAdsLoadAds", "load class Max Reload onAdDisplayed");
                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {
                            Log.d("ConstantAdsLoadAds", "loadMax Reload onAdHidden");
                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {
                            Log.d("ConstantAdsLoadAds", "loadMax Reload onAdClicked");
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            Log.d("ConstantAdsLoadAds", "load class Max Reerror" + error);
                            canReLoadedMax = true;
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            Log.d("ConstantAdsLoadAds", "load class Max Reload onAdDisplayFailed" + error);
                        }
                    });
                    try {
                        maxInterstitialGPSNavigation.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Makes the first AdMob request when shouldShowAds() is false and no ad is held. Unlike the
     * reload path, it does not check canReLoadedAdMob first.
     */
    public static void preLoadAdsGPSNav(Context activity) {


        AdPreferences adPreferences = new AdPreferences(activity);
        if (!adPreferences.shouldShowAds()) {
            if (admobInterstitialAd == null) {

                // Marks a request as in flight, so preReLoadAdsGPSNav waits for this callback
                // before asking again.
                canReLoadedAdMob = false;
                try {

                    InterstitialAd.load(activity, interstitial_admob_inApp, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd_val) {
                            super.onAdLoaded(interstitialAd_val);
                            Log.d("ConstantAdsLoadAds", "Admob loaded");

                            canReLoadedAdMob = true;

                            admobInterstitialAd = interstitialAd_val;

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            Log.d("ConstantAdsLoadAds", "Admob Faild loadAdError is: " + loadAdError);

                            canReLoadedAdMob = true;

                            admobInterstitialAd = null;

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("ConstantAdsLoadAds", "admobe AlReady loaded");
            }
        }
    }

    /**
     * shouldShowAdmob picks the chain. With true, an AdMob failure still falls through to MAX
     * inside loadGPSNavigationBannerAdMob.
     */
    public static void loadGPSNavigationBannerForMainMediation(LinearLayout adContainer, ConstraintLayout constraintLayout, Context activity, AdSize mAdSize) {
        if (AdsManager.shouldShowAdmob) {
            loadGPSNavigationBannerAdMob(adContainer, constraintLayout, activity, mAdSize);
        } else {
            Log.d("TAGelsemax", "loadGPSNavigationBannerForMainMediation: ");
            liveGPSNavigationBannerMax(adContainer, constraintLayout, activity, mAdSize);
        }
    }


    @SuppressLint("VisibleForTests")
    public static void loadGPSNavigationBannerAdMob(LinearLayout adContainer, ConstraintLayout constraintLayout, Context activity, AdSize mAdSize) {

        // Every call builds a new AdView. Earlier views are only dropped when a later one loads
        // and clears the container.
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(mAdSize);
        mAdView.setAdUnitId(banner_admob_inApp);

        try {
            // The request is sent before the listener below is attached.
            mAdView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("loadAppOpenAdd","Admob banner loaded");
                super.onAdLoaded();
                try {
                    // Clearing the container first keeps at most one banner in it. A banner from
                    // an earlier call is replaced, not stacked.
                    adContainer.removeAllViews();
                    adContainer.addView(mAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAGadmopload", "onAdLoadedadmob: " + e.getMessage());
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError ad) {
                super.onAdFailedToLoad(ad);

                // The failed view is destroyed and never added. The same container and size are
                // then passed to the MAX banner.
                mAdView.destroy();
                Log.e("ConstantAdsLoadAdsB","Admob banner Failed");
                // Fall back to the AppLovin MAX banner
                AdsManager.liveGPSNavigationBannerMax(adContainer, constraintLayout, activity, mAdSize);
            }
        });
    }



    /**
     * Loads a MAX banner into adContainer. This is the last fallback, so when it fails the
     * container keeps whatever it already showed.
     */
    public static void liveGPSNavigationBannerMax(LinearLayout adContainer, ConstraintLayout constraintLayout, Context mContext, AdSize mAdSize) {
        Log.d("TAGmaxbannerchk", "liveGPSNavigationBannerMax: ");
        Log.d("fsfsfsfsfssf", "liveGPSNavigationBannerMax: ");

        Log.d("TAGmaxbannerchk", "liveGPSNavigationBannerMax_elsecondition: ");
        Log.d("fsfsfsfsfssf", "liveGPSNavigationBannerMax_elsecondition: ");

        // A new view is created on every call, including each AdMob fallback.
        MaxAdView adView = new MaxAdView(max_banner,mContext);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.d("TAGmaxbannerchk", "onAdExpanded: ");
                Log.d("fsfsfsfsfssf", "onAdExpanded: ");

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.d("TAGmaxbannerchk", "onAdCollapsed: ");
                Log.d("fsfsfsfsfssf", "onAdCollapsed: ");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i("ConstantAdsLoadAdsB","Max banner onAdLoaded");
                Log.i("fsfsfsfsfssf","Max banner onAdLoaded");
                Log.d("TAGmaxbannerchk", "onAdLoadedmax: ");

                try {
                    // Same replacement as in the AdMob path: the container ends up holding only
                    // this view.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    Log.d("TAGmaxbannerchk", "onAdLoaded_tryloadad: ");
                    Log.d("fsfsfsfsfssf", "onAdLoaded_tryloadad: ");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAGmaxbannerchk", "onAdLoaded_catchloadad: " + e.getMessage());
                    Log.d("fsfsfsfsfssf", "onAdLoaded_catchloadad: " + e.getMessage());
                }

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("TAGmaxbannerchk", "onAdClicked: ");
                Log.d("fsfsfsfsfssf", "onAdClicked: ");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i("ConstantAdsLoadAdsB","Max banner onAdLoadFailed");
                Log.d("TAGmaxbannerchk", "onAdLoadFailedmax: ");
                Log.d("fsfsfsfsfssf", "onAdLoadFailedmax: ");
                // Only the failed view is destroyed. No retry or further fallback follows.
                adView.destroy();

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i("ConstantAdsLoadAdsB","Max banner onAdDisplayed ");
                Log.d("TAGmaxbannerchk", "onAdDisplayed: ");
                Log.d("fsfsfsfsfssf", "onAdDisplayed: ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d("TAGmaxbannerchk", "onAdHidden: ");
                Log.d("fsfsfsfsfssf", "onAdHidden: ");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // The view is destroyed even though onAdLoaded may already have put it into the
                // container.
                adView.destroy();
                Log.d("TAGmaxbannerchk", "onAdDisplayFailed: ");
                Log.d("fsfsfsfsfssf", "onAdDisplayFailed: ");
            }
        });

        // The listener is attached before this call, so every callback from this request reaches
        // it.
        adView.loadAd();
    }

    /**
     * An instance accessor over the static field. Every instance and every static reference read
     * and write the same single value.
     */
    public Long getSplashAdTimer() {
        return splashAdTimer;
    }

    public void setSplashAdTimer(Long splashAdTimer) {
        AdsManager.splashAdTimer = splashAdTimer;
    }

}
