/*
 * Immutable pairing of a Locator with an Android Context, so that both travel together as one
 * argument.
 */
package app.location;

import android.content.Context;

import app.support.Locator;

public final class LocationContext {
    public final Locator locator;
    public final Context context;

    public LocationContext(Locator locator, Context context) {
        this.locator = locator;
        this.context = context;
    }
}
