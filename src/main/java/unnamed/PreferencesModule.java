/*
 * Opens the library's private SharedPreferences file, under a fixed name, for the given context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesModule {

    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences("pl.zenteno.android.mobeacon.APP_PREFERENCES", Context.MODE_PRIVATE);
    }
}
