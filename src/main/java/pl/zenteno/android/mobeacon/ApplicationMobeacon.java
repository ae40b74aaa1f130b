package pl.zenteno.android.mobeacon;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import unnamed.AppComponentHolder;
import unnamed.MobeaconComponent;

/**
 * Base application of the library: builds the dependency graph and injects itself when created.
 */
public class ApplicationMobeacon extends Application {
    public MobeaconComponent mobeaconComponent;
    public SharedPreferences sharedPreferences;
    public Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponentHolder.getComponent(this).injectApplicationMobeacon(this);
    }
}
