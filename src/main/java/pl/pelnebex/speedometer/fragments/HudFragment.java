/*
 * Shows the current speed on the mirrored HUD page. While the fragment is started it is registered
 * on the default EventBus. Each LocationTracePair event sets the speed text, converting the
 * location speed with the unit index cached by updateUnits. That index is read when the view is
 * made and again when restoreState gets the settings flag. The float button sends 105 to the host
 * activity, which onAttach requires to be a ValueCallback.
 */
package pl.pelnebex.speedometer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.pelnebex.speedometer.R;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.IndexedValue;
import unnamed.LocationTracePair;
import unnamed.SpeedUtils;
import unnamed.StateRestorable;
import unnamed.ValueCallback;

/**
 * Page 3: the current speed, large and mirrored (the layout sets scaleX -1) so that it reads
 * right as a reflection in the windscreen.
 */
public class HudFragment extends Fragment implements StateRestorable {

    private static final String LOG_TAG = DebugLog.tag(HudFragment.class);

    private ValueCallback listener;
    private TextView speedView;
    private TextView unitView;
    private int speedUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hud, container, false);
        speedView = (TextView) rootView.findViewById(R.id.hud_speed);
        unitView = (TextView) rootView.findViewById(R.id.hud_unit);
        rootView.findViewById(R.id.hud_float_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A click after onDetach finds no listener and does nothing.
                    listener.onValue(new IndexedValue(105));
                }
            }
        });
        updateUnits();
        return rootView;
    }

    private void updateUnits() {
        speedUnit = AppPreferences.getMeasureUnits(getContext());
        unitView.setText(getResources().getStringArray(R.array.measure_unit_values_speed)[speedUnit]);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses to register the same subscriber twice, so this check keeps a repeated
        // onStart from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Subscribe
    public void onEvent(LocationTracePair locationTracePair) {
        DebugLog.debug(LOG_TAG, "OnLocationUpdateEvent");
        // Location speed is in metres per second. It is converted with the cached unit index and
        // rounded to a whole number, so 13.6 in the converted unit shows "14".
        int speed = (int) Math.round(SpeedUtils.toSpeedUnit(locationTracePair.getLocation().getSpeed(), speedUnit));
        speedView.setText(String.valueOf(speed));
    }

    @Override
    public void restoreState(Bundle state) {
        // Before onCreateView the views are null, so the flag is ignored then. onCreateView calls
        // updateUnits itself, so no change is lost.
        if (state != null && unitView != null
                && state.getBoolean("pl.pelnebex.speedometer.UPDATE_SETTINGS", false)) {
            updateUnits();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ValueCallback) {
            listener = (ValueCallback) context;
        } else {
            // A host without ValueCallback fails as soon as it attaches, not at the first button
            // click.
            throw new RuntimeException(context.toString() + " must implement ValueCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
