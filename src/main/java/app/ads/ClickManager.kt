/*
 * Gives app.ads callers one object to reach ads.manager's click gate.
 */
package app.ads

/**
 * Whether a click may show an interstitial now; the answer is ads.manager's shouldAddClick().
 */
object ClickManager {
    fun shouldAddClick(): Boolean = ads.manager.shouldAddClick()
}
