package ads.manager;

public final class AdLoaderBinding implements g.b.a.a.b {

    /**
     * Fixed at construction; this binding always refers to the same BillingManager.
     */
    public final BillingManager loader;

    public AdLoaderBinding(BillingManager loader) {
        this.loader = loader;
    }
}
