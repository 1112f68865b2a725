/*
 * Immutable holder that carries one Android Context to whoever receives it.
 */
package app.location;

import android.content.Context;

public final class AppContext {
    public final Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}
