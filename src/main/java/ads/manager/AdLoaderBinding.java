package ads.manager;

public final class AdLoaderBinding implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {

    /**
     * Fixed at construction; this binding always refers to the same BillingManager.
     */
    public final BillingManager loader;

    public AdLoaderBinding(BillingManager loader) {
        this.loader = loader;
    }

    /** After an acknowledgement, whatever its result, the purchases are queried again. */
    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        loader.fetchPurchasedInAppsFromConsole();
    }
}
