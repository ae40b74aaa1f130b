/*
 * Builds the Gson used for conversion and injection, with DateTimeTypeAdapter registered so that
 * Joda DateTime values pass through it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class GsonModule {

    public Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
                .create();
    }
}
