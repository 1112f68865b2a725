/*
 * Holds ad settings as a plain value object: nine ad unit id strings, a counter, two flags, a
 * delay and a splash timer. Every field is public and also has a getter and setter, so callers may
 * use either path. Both constructors and every setter only assign values. None of them copy, check
 * or convert anything, and no method ties one field to another.
 */
package ads.manager;

public class AdConfig {
    /**
     * These nine id strings can be written directly or through the setters below. In both cases
     * the value is stored exactly as given, including null or an empty string.
     */
    public String appid_admob_inApp, banner_admob_inApp, interstitial_admob_inApp, fb_banner_id_inApp,
            fb_medium_rect_inApp, fb_interstitial_id_inApp, fb_native_inApp, native_admob_inApp, medium_admob_inApp;
    /**
     * Starts at 0 when the no-arg constructor is used. No method here changes it except its setter
     * and the full constructor.
     */
    public int current_counter;
    /**
     * A primitive flag, so it defaults to false with the no-arg constructor, unlike
     * AdsManager.shouldShowAdmob, which starts true.
     */
    public boolean should_show_admob;
    /**
     * This is a double, while AdsManager.next_ads_time is a long. Copying it across needs a
     * narrowing cast that drops any fraction, so 10000.9 becomes 10000.
     */
    public double next_ads_time;
    public boolean shouldShowAdmobAppOpenAdd;
    /**
     * This is a boxed Long, so it can be null, and it is null after the no-arg constructor.
     * Assigning a null value to a primitive long throws NullPointerException.
     */
    public Long splashAdTimer;

    /**
     * Leaves every String and the Long null, current_counter 0, next_ads_time 0.0 and both
     * booleans false.
     */
    public AdConfig() {
    }

    /**
     * The parameter order differs from the field order. medium_admob_inApp comes third,
     * should_show_admob comes after fb_interstitial_id_inApp, and fb_native_inApp and
     * native_admob_inApp come after that. Swapping two adjacent String arguments still compiles,
     * so callers must follow this order exactly.
     */
    public AdConfig(String appid_admob_inApp, String banner_admob_inApp, String medium_admob_inApp, String interstitial_admob_inApp, String fb_banner_id_inApp, String fb_medium_rect_inApp, String fb_interstitial_id_inApp, boolean should_show_admob, String fb_native_inApp, String native_admob_inApp, int current_counter, double next_ads_time, boolean shouldShowAdmobAppOpenAdd, Long splashAdTimer) {
        this.appid_admob_inApp = appid_admob_inApp;
        this.banner_admob_inApp = banner_admob_inApp;
        this.medium_admob_inApp = medium_admob_inApp;
        this.interstitial_admob_inApp = interstitial_admob_inApp;
        this.fb_banner_id_inApp = fb_banner_id_inApp;
        this.fb_medium_rect_inApp = fb_medium_rect_inApp;
        this.fb_interstitial_id_inApp = fb_interstitial_id_inApp;
        this.should_show_admob = should_show_admob;
        this.fb_native_inApp = fb_native_inApp;
        this.native_admob_inApp = native_admob_inApp;
        this.current_counter = current_counter;
        this.next_ads_time = next_ads_time;
        this.shouldShowAdmobAppOpenAdd = shouldShowAdmobAppOpenAdd;
        this.splashAdTimer = splashAdTimer;
    }

    public String getAppid_admob_inApp() {
        return appid_admob_inApp;
    }


    public String getBanner_admob_inApp() {
        return banner_admob_inApp;
    }


    public String getInterstitial_admob_inApp() {
        return interstitial_admob_inApp;
    }

    public String getMedium_admob_inApp() {
        return medium_admob_inApp;
    }

    public String getFb_banner_id_inApp() {
        return fb_banner_id_inApp;
    }


    public String getFb_medium_rect_inApp() {
        return fb_medium_rect_inApp;
    }


    public String getFb_interstitial_id_inApp() {
        return fb_interstitial_id_inApp;
    }


    public boolean isShould_show_admob() {
        return should_show_admob;
    }


    public String getFb_native_inApp() {
        return fb_native_inApp;
    }


    public String getNative_admob_inApp() {
        return native_admob_inApp;
    }


    public int getCurrent_counter() {
        return current_counter;
    }


    public double getNext_ads_time() {
        return next_ads_time;
    }

    public boolean isShouldShowAdmobAppOpenAdd() {
        return shouldShowAdmobAppOpenAdd;
    }

    public void setAppid_admob_inApp(String appid_admob_inApp) {
        this.appid_admob_inApp = appid_admob_inApp;
    }

    public void setBanner_admob_inApp(String banner_admob_inApp) {
        this.banner_admob_inApp = banner_admob_inApp;
    }

    public void setInterstitial_admob_inApp(String interstitial_admob_inApp) {
        this.interstitial_admob_inApp = interstitial_admob_inApp;
    }

    public void setMedium_admob_inApp(String medium_admob_inApp) {
        this.medium_admob_inApp = medium_admob_inApp;
    }

    public void setFb_banner_id_inApp(String fb_banner_id_inApp) {
        this.fb_banner_id_inApp = fb_banner_id_inApp;
    }

    public void setFb_medium_rect_inApp(String fb_medium_rect_inApp) {
        this.fb_medium_rect_inApp = fb_medium_rect_inApp;
    }

    public void setFb_interstitial_id_inApp(String fb_interstitial_id_inApp) {
        this.fb_interstitial_id_inApp = fb_interstitial_id_inApp;
    }

    public void setShould_show_admob(boolean should_show_admob) {
        this.should_show_admob = should_show_admob;
    }

    public void setFb_native_inApp(String fb_native_inApp) {
        this.fb_native_inApp = fb_native_inApp;
    }

    public void setNative_admob_inApp(String native_admob_inApp) {
        this.native_admob_inApp = native_admob_inApp;
    }

    public void setCurrent_counter(int current_counter) {
        this.current_counter = current_counter;
    }

    public void setNext_ads_time(double next_ads_time) {
        this.next_ads_time = next_ads_time;
    }

    public void setShouldShowAdmobAppOpenAdd(boolean shouldShowAdmobAppOpenAdd) {
        this.shouldShowAdmobAppOpenAdd = shouldShowAdmobAppOpenAdd;
    }

    /**
     * May return null, as noted on the field. Callers that unbox the result must handle that case.
     */
    public Long getSplashAdTimer() {
        return splashAdTimer;
    }

    public void setSplashAdTimer(Long splashAdTimer) {
        this.splashAdTimer = splashAdTimer;
    }


}
