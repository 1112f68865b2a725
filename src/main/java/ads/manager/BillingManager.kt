package ads.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import g.b.a.a.a
import g.b.a.a.b
import g.b.a.a.c
import g.b.a.a.d
import g.b.a.a.e_2
import g.b.a.a.f_2
import g.b.a.a.g_2
import g.b.a.a.h_2
import g.b.a.a.i_2
import g.b.a.a.j_2
import g.b.a.a.k_2
import g.b.a.a.n_2
import g.b.a.a.q
import g.b.a.a.u
import g.b.a.a.v
import g.b.a.a.x
import g.b.a.a.c0
import g.b.a.a.d0
import g.h.b.b.h.h.s
import java.util.Objects
import org.json.JSONObject

class BillingManager(private val activityContext: Context) : h_2 {

    private val TAG = "BillingLogger:"
    private lateinit var googleBillingClient: c
    private val listAvailPurchases = ArrayList<SkuDetails>()
    private val purchaseAcknowledgedListener = b { billingResult -> onPurchaseAcknowledged(this, billingResult) }
    private lateinit var billingPreferences: SharedPreferences

    companion object {

        private fun onPurchaseAcknowledged(parent: BillingManager, billingResult: g_2) {
            parent.fetchPurchasedInAppsFromConsole()
        }

        private fun onPurchasesQueried(parent: BillingManager, billingResult: g_2, purchaseList: List<*>) {
            if (billingResult.a_4 == 0 && purchaseList.isNotEmpty()) {
                purchaseList.forEach {
                    val purchase = it as Purchase
                    // A raw purchase state of 4 means pending (2), anything else purchased (1)
                    val isValidPurchase = (if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2) == 1
                    if (isValidPurchase) {
                        parent.billingPreferences.edit().putBoolean(purchase.a()[0] as String, true).apply()
                    } else {
                        parent.billingPreferences.edit().putBoolean(purchase.a()[0] as String, false).apply()
                    }
                }
            }
        }
    }

    init {
        initMyBillingClient()
    }

    private fun initMyBillingClient() {
        billingPreferences = activityContext.getSharedPreferences(activityContext.packageName, Context.MODE_PRIVATE)
        val billingClient = d(true, activityContext, this)
        googleBillingClient = billingClient

        val stateListener = object : e_2 {
            override fun onBillingSetupFinished(billingResult: g_2) {
                if (billingResult.a_4 == 0) {
                    fetchAllInAppsFromConsole()
                    fetchPurchasedInAppsFromConsole()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        }

        if (billingClient.b()) {
            g.h.b.b.h.h.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.")
            stateListener.onBillingSetupFinished(v.k)
        } else if (billingClient.a == 1) {
            g.h.b.b.h.h.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.")
            stateListener.onBillingSetupFinished(v.d)
        } else if (billingClient.a == 3) {
            g.h.b.b.h.h.i_2.f(
                "BillingClient",
                "Client was already closed and can't be reused. Please create another instance."
            )
            stateListener.onBillingSetupFinished(v.l)
        } else {
            billingClient.a = 1
            val broadcastManager = billingClient.d
            Objects.requireNonNull(broadcastManager)
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
            val receiver = broadcastManager.b
            val receiverContext = broadcastManager.a
            // Register the purchases receiver only once
            if (!receiver.c) {
                receiverContext.registerReceiver(receiver.d.b, filter)
                receiver.c = true
            }
            g.h.b.b.h.h.i_2.e("BillingClient", "Starting in-app billing setup.")
            billingClient.g_3 = u(billingClient, stateListener)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            val services: List<ResolveInfo>? = billingClient.e.packageManager.queryIntentServices(intent, 0)
            if (services != null && !services.isEmpty()) {
                val serviceInfo: ServiceInfo? = services[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    if ("com.android.vending" == packageName && name != null) {
                        val componentName = ComponentName(packageName, name)
                        val serviceIntent = Intent(intent)
                        serviceIntent.component = componentName
                        serviceIntent.putExtra("playBillingLibraryVersion", billingClient.b)
                        if (billingClient.e.bindService(serviceIntent, billingClient.g_3, 1)) {
                            g.h.b.b.h.h.i_2.e("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        g.h.b.b.h.h.i_2.f("BillingClient", "Connection to Billing service is blocked.")
                    } else {
                        g.h.b.b.h.h.i_2.f("BillingClient", "The device doesn't have valid Play Store.")
                    }
                }
            }
            billingClient.a = 0
            g.h.b.b.h.h.i_2.e("BillingClient", "Billing service unavailable on device.")
            stateListener.onBillingSetupFinished(v.c)
        }
    }

    private fun fetchAllInAppsFromConsole() {
        val skuList = ArrayList<String>()
        skuList.add("remove_ads")
        val skuLIst = skuList.toList()
        val billingClient = googleBillingClient as d
        val listener = object : i_2 {
            override fun onSkuDetailsResponse(billingResult: g_2, skuDetailsList: MutableList<SkuDetails>?) {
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
        if (!billingClient.b()) {
            listener.onSkuDetailsResponse(v.l, null)
        } else if (!TextUtils.isEmpty("inapp")) {
            val skus = ArrayList<x>()
            for (sku in skuLIst) {
                if (TextUtils.isEmpty(sku)) {
                    throw IllegalArgumentException("SKU must be set.")
                }
                skus.add(x(sku))
            }
            if (billingClient.g(c0(billingClient, "inapp", skus, listener), 30000L, d0(listener), billingClient.c()) == null) {
                listener.onSkuDetailsResponse(billingClient.e(), null)
            }
        } else {
            g.h.b.b.h.h.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
            listener.onSkuDetailsResponse(v.f, null)
        }
    }

    fun purchaseAdsPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(0)
                val builder = f_2.a()
                builder.b(skuDetails)
                var billingFlowParams = builder.a()
                googleBillingClient.a(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    fun purchaseOfflineMapPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(0)
                val builder = f_2.a()
                builder.b(skuDetails)
                var billingFlowParams = builder.a()
                googleBillingClient.a(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    fun purchaseBothPackage() {
        if (listAvailPurchases.size > 0) {
            try {
                val skuDetails = listAvailPurchases.get(1)
                val builder = f_2.a()
                builder.b(skuDetails)
                var billingFlowParams = builder.a()
                googleBillingClient.a(activityContext as Activity, billingFlowParams)
            } catch (e: Exception) {
//              Do nothing
            }
        }
    }

    fun fetchPurchasedInAppsFromConsole() {
        val billingClient = googleBillingClient as d
        Objects.requireNonNull(billingClient)
        if (!billingClient.b()) {
            s.n
            onPurchasesQueried(this, v.l, g.h.b.b.h.h.b.o)
        } else if (TextUtils.isEmpty("inapp")) {
            g.h.b.b.h.h.i_2.f("BillingClient", "Please provide a valid product type.")
            s.n
            onPurchasesQueried(this, v.g, g.h.b.b.h.h.b.o)
        } else if (billingClient.g(
                q(billingClient, "inapp") { billingResult, purchaseList ->
                    onPurchasesQueried(this, billingResult, purchaseList)
                },
                30000L,
                n_2 { billingResult, purchaseList ->
                    onPurchasesQueried(this, billingResult, purchaseList)
                },
                billingClient.c()
            ) == null
        ) {
            val billingResult = billingClient.e()
            s.n
            onPurchasesQueried(this, billingResult, g.h.b.b.h.h.b.o)
        }
    }

    override fun onPurchasesUpdated(billingResult: g_2, purchases: MutableList<Purchase>?) {
        when (billingResult.a_4) {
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

    private fun handlePurchase(purchase: Purchase) {
        // A raw purchase state of 4 means pending (2), anything else purchased (1)
        val validPurchase = ((if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2) == 1)

        if (validPurchase) {
            if (!purchase.c.optBoolean("acknowledged", true)) {
                val purchaseJson: JSONObject = purchase.c
                val purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
                if (purchaseToken == null) {
                    throw IllegalArgumentException("Purchase token must be set")
                }
                val acknowledgePurchaseParams = a()
                acknowledgePurchaseParams.a = purchaseToken
                val billingClient = googleBillingClient as d
                val listener = purchaseAcknowledgedListener
                if (!billingClient.b()) {
                    onPurchaseAcknowledged(this, v.l)
                } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                    g.h.b.b.h.h.i_2.f("BillingClient", "Please provide a valid purchase token.")
                    onPurchaseAcknowledged(this, v.i)
                } else if (!billingClient.k) {
                    onPurchaseAcknowledged(this, v.b)
                } else if (billingClient.g(
                        j_2(billingClient, acknowledgePurchaseParams, listener),
                        30000L,
                        k_2(listener),
                        billingClient.c()
                    ) == null
                ) {
                    onPurchaseAcknowledged(this, billingClient.e())
                }
            }
        }
    }
}
