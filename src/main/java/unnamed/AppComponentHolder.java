/*
 * Lazily builds the AppComponent on first request and returns that same instance on every later
 * call.
 */
package unnamed;

import android.content.Context;

public class AppComponentHolder {
    private static AppComponent appComponent = null;

    public static AppComponent getComponent(Context context) {
        // The context is reduced to the application context, so the graph holds that rather than
        // the caller's activity or service.
        if (appComponent == null) init(context.getApplicationContext());
        return appComponent;
    }


    private static void init(Context context) {
        AppComponentHolder.appComponent = DaggerAppComponent.builder()
                .setAppModule(new AppModule(context))
                .setGsonModule(new GsonModule())
                .setNetworkModule(new NetworkModule())
                .build();
    }

}
