/*
 * Holds the Context it is built with and hands it back unchanged to ContextProvider.
 */
package unnamed;

import android.content.Context;

public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
