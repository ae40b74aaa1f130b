package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Holds what the beacon part of the library works with: its API, preferences, Gson and the
 * application context.
 */
public class MobeaconComponent {
    private final MobeaconApi mobeaconApi;
    private final SharedPreferences sharedPreferences;
    private final Gson gson;
    private final Context context;

    public MobeaconComponent(MobeaconApi mobeaconApi, SharedPreferences sharedPreferences,
                             Gson gson, Context context) {
        this.mobeaconApi = mobeaconApi;
        this.sharedPreferences = sharedPreferences;
        this.gson = gson;
        this.context = context;
    }
}
