/*
 * Base activity whose onCreate runs the AppCompat setup first and then hands the activity to the
 * component from AppComponentHolder for injection. Subclasses get this by calling super.onCreate.
 */
package pl.zenteno.android.mobeacon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AppComponentHolder;
import unnamed.MobeaconComponent;

/**
 * AppCompat base of the library's screens; injects itself when created.
 */
public class ActivityMobeacon extends AppCompatActivity {
    public MobeaconComponent mobeaconComponent;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponentHolder.getComponent(this).injectActivityMobeacon(this);
    }
}
