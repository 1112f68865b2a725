/*
 * Sells in-app products through the Play Billing client and remembers which ones the user owns.
 * The constructor opens a SharedPreferences store and starts the billing connection. Once setup
 * succeeds, product details load into an in-memory list and owned purchases are queried. The
 * purchase methods launch a billing flow from an entry in that list, so they do nothing until the
 * details have arrived. Results come back through onPurchasesUpdated and are acknowledged if
 * needed. Each acknowledgement triggers a fresh owned-purchase query, which writes one boolean per
 * product id into the preferences.
 */
package ads.manager

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * The purchase methods cast activityContext to Activity, so it must be an Activity for a billing
 * flow to open; a failed cast is caught and ignored.
 */
class BillingManager(private val activityContext: Context) : PurchasesUpdatedListener {

    private val TAG = "BillingLogger:"
    private lateinit var googleBillingClient: BillingClient
    /**
     * Filled asynchronously by the details query, in the order the response lists them; the
     * purchase methods pick entries by index from here.
     */
    private val listAvailPurchases = ArrayList<SkuDetails>()
    /**
     * Built once, so every acknowledgement re-reads owned purchases and refreshes the stored
     * flags.
     */
    private val purchaseAcknowledgedListener = AcknowledgePurchaseResponseListener { billingResult -> onPurchaseAcknowledged(this, billingResult) }
    /**
     * The file is named after the app package, and its keys are product ids.
     */
    private lateinit var billingPreferences: SharedPreferences

    companion object {

        private fun onPurchaseAcknowledged(parent: BillingManager, billingResult: BillingResult) {
            parent.fetchPurchasedInAppsFromConsole()
        }

        /**
         * Writes true under a purchase's first product id when its state is PURCHASED, otherwise
         * false, so a pending "remove_ads" purchase stores false. A nonzero code or an empty list
         * leaves all stored flags untouched.
         */
        private fun onPurchasesQueried(parent: BillingManager, billingResult: BillingResult, purchaseList: List<*>) {
            if (billingResult.responseCode == 0 && purchaseList.isNotEmpty()) {
                purchaseList.forEach {
                    val purchase = it as Purchase
                    val isValidPurchase = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    if (isValidPurchase) {
                        parent.billingPreferences.edit().putBoolean(purchase.skus[0], true).apply()
                    } else {
                        parent.billingPreferences.edit().putBoolean(purchase.skus[0], false).apply()
                    }
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so the acknowledgement listener already exists
     * when the connection starts.
     */
    init {
        initMyBillingClient()
    }

    private fun initMyBillingClient() {
        billingPreferences = activityContext.getSharedPreferences(activityContext.packageName, Context.MODE_PRIVATE)
        val billingClient = BillingClient.newBuilder(activityContext).setListener(this).enablePendingPurchases().build()
        googleBillingClient = billingClient

        val stateListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Both queries start only after a successful setup; a failed setup leaves
                // listAvailPurchases empty, and the purchase methods then do nothing.
                if (billingResult.responseCode == 0) {
                    fetchAllInAppsFromConsole()
                    fetchPurchasedInAppsFromConsole()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        }

        billingClient.startConnection(stateListener)
    }

    private fun fetchAllInAppsFromConsole() {
        val skuList = ArrayList<String>()
        skuList.add("remove_ads")
        val skuLIst = skuList.toList()
        val listener = object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                // The response code is not checked here; a null list is only logged, and an empty
                // one adds nothing.
                if (skuDetailsList != null) {
                    for (skuDetails in skuDetailsList) {
                        listAvailPurchases.add(skuDetails)
                        Log.i(TAG, skuDetails.toString())
                    }
                } else {
                    Log.i(TAG, "No skus for this application")
                }
            }
        }
        googleBillingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuLIst).setType(BillingClient.SkuType.INAPP).build(), listener)
    }

    /**
     * Uses the first loaded product; the outcome arrives later through onPurchasesUpdated, not as
     * a return value.
     */
    fun purchaseAdsPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(0)
                val builder = BillingFlowParams.newBuilder()
                builder.setSkuDetails(skuDetails)
                var billingFlowParams = builder.build()
                googleBillingClient.launchBillingFlow(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    /**
     * Reads the same first entry as purchaseAdsPackage, so both launch the same flow.
     */
    fun purchaseOfflineMapPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(0)
                val builder = BillingFlowParams.newBuilder()
                builder.setSkuDetails(skuDetails)
                var billingFlowParams = builder.build()
                googleBillingClient.launchBillingFlow(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    /**
     * Reads the second entry; if the list holds only one, get(1) throws, the exception is
     * swallowed, and no flow starts.
     */
    fun purchaseBothPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(1)
                val builder = BillingFlowParams.newBuilder()
                builder.setSkuDetails(skuDetails)
                var billingFlowParams = builder.build()
                googleBillingClient.launchBillingFlow(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    /**
     * Returns at once; the preferences are updated later, when onPurchasesQueried runs with the
     * result.
     */
    fun fetchPurchasedInAppsFromConsole() {
        googleBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseList ->
            onPurchasesQueried(this, billingResult, purchaseList)
        }
    }

    /**
     * Only response code 0 with a non-null list reaches handlePurchase; code 7 shows the
     * already-purchased toast, and every other code is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            0 -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        handlePurchase(purchase)
                    }
                }
            }

            1 -> {
//            Do nothing
            }

            7 -> {
                var toast = Toast.makeText(activityContext, "You have already purchased this item", Toast.LENGTH_LONG)
                toast.show()
            }

            else -> {
//            Do Nothing
            }
        }

    }

    /**
     * Pending and already-acknowledged purchases are skipped here. The stored flag is written only
     * after the acknowledgement callback re-queries purchases, not in this method.
     */
    private fun handlePurchase(purchase: Purchase) {
        val validPurchase = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

        if (validPurchase) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                googleBillingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseAcknowledgedListener)
            }
        }
    }
}
