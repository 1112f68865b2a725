/*
 * Wraps one BillingManager in a public final field set at construction.
 */
package ads.manager;

public final class AdLoaderHolder {

    public final BillingManager loader;

    public AdLoaderHolder(BillingManager loader) {
        this.loader = loader;
    }

}
