/*
 * Shows live speed, average speed, trace distance and duration, and turns button taps into
 * numbered requests for the host activity. Location and trace data arrive as EventBus events while
 * the fragment is started. They are cached in fields, drawn into three-digit displays, and saved
 * into and restored from the instance-state bundle. An integer navigation state is read from
 * shared preferences in onCreateView and can be replaced through restoreState; it picks the layout
 * and icon and decides whether incoming stats are drawn. A non-cancelable progress dialog is shown
 * and hidden by events, and its visibility flag is saved with the instance state so it survives
 * recreation.
 */
package pl.pelnebex.speedometer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.models.Trace;
import pl.pelnebex.speedometer.views.GradientTextView;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.IndexedValue;
import unnamed.IntValueHolder;
import unnamed.LocationTracePair;
import unnamed.SpeedUtils;
import unnamed.StateRestorable;
import unnamed.ValueCallback;

public class MeasureFragment extends Fragment implements StateRestorable {

    private static final String LOG_TAG = DebugLog.tag(MeasureFragment.class);

    /**
     * Host activity, set in onAttach and cleared in onDetach; notifyListener drops requests while
     * it is null.
     */
    private ValueCallback listener;
    private View rootView;

    private View currentSpeedView;
    private View averageSpeedView;
    private View distanceView;
    private View durationView;

    private View idleView;
    private View activeView;

    /**
     * Index into R.array.measure_unit, refreshed by updateUnits; it converts trace speeds in
     * updateStats.
     */
    private int speedUnit;

    private ImageView stateIcon;

    private AlertDialog progressDialog;

    /**
     * Mirrors whether the progress dialog should be visible, so onSaveInstanceState can store it
     * and onCreateView can show the dialog again.
     */
    private boolean showProgressDialog = false;

    /**
     * One of 501, 502 or 503, or any other stored value, which falls to the default branch; it is
     * read by applyNavigationState, the state icon click and both event handlers.
     */
    private int navigationState;

    /**
     * Latest values from a LocationTracePair event, kept even when not drawn so they can be saved
     * in onSaveInstanceState.
     */
    private Location currentLocation;
    private Trace currentTrace;

    /**
     * Events are delivered only between onStart and onStop; the isRegistered check avoids
     * registering twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        DebugLog.debug(LOG_TAG, "onStop");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.debug(LOG_TAG, "onCreateView");
        // The steps below depend on their order: bindViews must run before updateUnits and
        // applyNavigationState, which use the bound views. The navigation state must be loaded
        // before restoreSavedState, which tests it. The dialog must be built before it can be
        // shown.
        rootView = inflater.inflate(R.layout.fragment_measure, container, false);
        bindViews();
        updateUnits();
        navigationState = loadNavigationState();
        applyNavigationState();
        restoreSavedState(savedInstanceState);
        buildProgressDialog();
        if (showProgressDialog) {
            progressDialog.show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was built for; its
        // visibility is kept in showProgressDialog instead.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    private void buildProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        builder.setView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, null));

        // Not cancelable by back or an outside touch; the only way out is this button, which sends
        // request 106 and clears the flag, or an event in onEvent.
        builder.setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MeasureFragment.this.notifyListener(new IndexedValue(106));
                        showProgressDialog = false;
                        progressDialog.cancel();
                    }
                });
        progressDialog = builder.create();
    }

    private void restoreSavedState(Bundle state) {
        if (state != null) {
            showProgressDialog = state.getBoolean("pl.pelnebex.speedometer.KEY_SHOW_PROGRESS_DIALOG", false);
            // With state 503 the saved stats are not restored, since applyNavigationState has
            // already cleared the displays for that state.
            if (navigationState != 503) {
                currentLocation = state.getParcelable("pl.pelnebex.speedometer.CURRENT_LOCATION");
                currentTrace = state.getParcelable("pl.pelnebex.speedometer.CURRENT_TRACE");
                updateStats(currentLocation, currentTrace);
            }
        }
    }

    private void bindViews() {
        idleView = rootView.findViewById(R.id.idle_view);
        activeView = rootView.findViewById(R.id.active_view);
        currentSpeedView = rootView.findViewById(R.id.current_speed);
        averageSpeedView = rootView.findViewById(R.id.average_speed);
        distanceView = rootView.findViewById(R.id.distance);
        durationView = rootView.findViewById(R.id.duration);

        ((GradientTextView) averageSpeedView.findViewById(R.id.details_description)).setText(R.string.avg_speed);
        ((GradientTextView) distanceView.findViewById(R.id.details_description)).setText(R.string.trace_dist);
        ((GradientTextView) durationView.findViewById(R.id.details_description)).setText(R.string.duration);

        final ImageView startButton = (ImageView) rootView.findViewById(R.id.start_btn);
        final ImageView stopButton = (ImageView) rootView.findViewById(R.id.stop_btn);
        stateIcon = (ImageView) rootView.findViewById(R.id.stop_start_icon);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasureFragment.this.notifyListener(new IndexedValue(101));
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeasureFragment.this.confirmStop();
            }
        });
        stateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 502 the icon sends 104; in any other state it sends 102.
                if (navigationState == 502) {
                    MeasureFragment.this.notifyListener(new IndexedValue(104));
                } else {
                    MeasureFragment.this.notifyListener(new IndexedValue(102));
                }
            }
        });
    }

    private void updateStats(Location currentLocation, Trace currentTrace) {
        if (currentLocation != null) {
            // Current speed is converted with the unit read from preferences at this moment. The
            // warning compares the preference maximum with the raw Location speed.
            int speed = (int) Math.round(SpeedUtils.toSpeedUnit(currentLocation.getSpeed(),
                    AppPreferences.getMeasureUnits(getContext())));
            boolean warn = AppPreferences.isSpeedRestricted(getContext())
                    && AppPreferences.getMaxSpeed(getContext()) <= currentLocation.getSpeed();
            setDigits(speed, currentSpeedView, warn);
        }

        if (currentTrace != null) {
            // Starts as the trace maximum, so when the average is not below the maximum the
            // maximum is what gets displayed.
            int averageSpeed = (int) Math.round(SpeedUtils.toSpeedUnit(currentTrace.getMaxSpeed(), speedUnit));
            // The duration in whole minutes.
            setDigits((int) (currentTrace.getTimeSeconds() / 60), durationView, false);

            // The average is shown only after more than 5 seconds of trace time; before that the
            // average display keeps whatever it last held.
            if (currentTrace.getTimeSeconds() > 5) {
                // average speed, capped at the maximum speed
                double v = currentTrace.getDistance() / currentTrace.getTimeSeconds();
                // For example, a distance of 1000 over a duration of 100 gives 10. With a maximum
                // of 15 this shows 10 converted; with a maximum of 8 it shows the maximum, already
                // held in averageSpeed.
                if (v < currentTrace.getMaxSpeed()) {
                    averageSpeed = (int) Math.round(SpeedUtils.toSpeedUnit(v, speedUnit));
                }
                setDigits(averageSpeed, averageSpeedView, false);
            }

            // Distance is divided by 1000 and rounded before display.
            setDigits((int) Math.round(currentTrace.getDistance() / 1000), distanceView, false);
        }
    }

    /**
     * A null value blanks all three digits of each display.
     */
    private void clearStats() {
        setDigits(null, currentSpeedView, false);
        setDigits(null, averageSpeedView, false);
        setDigits(null, distanceView, false);
        setDigits(null, durationView, false);
    }

    /**
     * 501 shows the active view at full opacity with the pause icon. 502 shows it dimmed to 0.3
     * with the start icon.
     */
    private void applyNavigationState() {
        // 503, the default when nothing is stored, takes the idle branch.
        switch (navigationState) {
            case 501:
                rootView.findViewById(R.id.main_speed).setAlpha(1f);
                activeView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_pause_light);
                idleView.setVisibility(View.GONE);
                break;
            case 502:
                rootView.findViewById(R.id.main_speed).setAlpha(.3f);
                activeView.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_start_light);
                idleView.setVisibility(View.GONE);
                break;
            default:
                rootView.findViewById(R.id.main_speed).setAlpha(1f);
                activeView.setVisibility(View.GONE);
                idleView.setVisibility(View.VISIBLE);
                clearStats();
                break;
        }
    }

    /**
     * Public so the dialog and click listeners can forward requests; the request is passed to the
     * host unchanged.
     */
    public void notifyListener(IndexedValue navigationRequest) {
        if (listener != null) {
            listener.onValue(navigationRequest);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ValueCallback; any other context makes attach fail with a
        // RuntimeException.
        if (context instanceof ValueCallback) {
            listener = (ValueCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Subscribe
    public void onEvent(IntValueHolder event) {
        DebugLog.debug(LOG_TAG, "OnNavStatusChange");
        // 101 shows the progress dialog and records it in the flag. 103 cancels it only if it is
        // showing, and leaves the flag alone otherwise.
        if (event.getValue() == 101) {
            progressDialog.show();
            showProgressDialog = true;
        } else if (event.getValue() == 103) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                showProgressDialog = false;
            }
        }
    }

    @Override
    public void restoreState(Bundle state) {
        if (state != null) {
            if (state.containsKey("pl.pelnebex.speedometer.STATE_NAVIGATION")) {
                navigationState = state.getInt("pl.pelnebex.speedometer.STATE_NAVIGATION");
                DebugLog.debug(LOG_TAG, "update state = " + navigationState);
            }

            if (state.containsKey("pl.pelnebex.speedometer.UPDATE_SETTINGS")
                    && state.getBoolean("pl.pelnebex.speedometer.UPDATE_SETTINGS")) {
                updateUnits();
            }
            applyNavigationState();
        }
    }

    private void updateUnits() {
        // The unit index must lie within the measure_unit array, or the lookup throws.
        speedUnit = AppPreferences.getMeasureUnits(getContext());
        ((GradientTextView) rootView.findViewById(R.id.unit))
                .setText(getResources().getStringArray(R.array.measure_unit)[speedUnit]);
    }

    /**
     * Fills three digit views from the right and sets the warn look on all three, even when the
     * value is null. For example, 42 leaves digit1 blank and puts 4 in digit2 and 2 in digit3. Any
     * value of 999 or more shows as 999.
     */
    private void setDigits(Integer value, View view, boolean warn) {
        ArrayList<GradientTextView> digitParts = new ArrayList<>();
        GradientTextView digit1 = (GradientTextView) view.findViewById(R.id.digit1);
        GradientTextView digit2 = (GradientTextView) view.findViewById(R.id.digit2);
        GradientTextView digit3 = (GradientTextView) view.findViewById(R.id.digit3);

        digit1.setText(null);
        digit2.setText(null);
        digit3.setText(null);
        digit1.setWarn(warn);
        digit2.setWarn(warn);
        digit3.setWarn(warn);

        digitParts.add(digit1);
        digitParts.add(digit2);
        digitParts.add(digit3);

        if (value != null) {
            String displayValue = String.valueOf(value);
            if (value >= 999) {
                displayValue = "999";
            }

            // digits are filled from the right
            int i = 2;
            char[] chars = displayValue.toCharArray();
            for (int j = chars.length - 1; j >= 0; j--) {
                digitParts.get(i--).setText(String.valueOf(chars[j]));
            }
        } else {
            for (GradientTextView dp : digitParts) {
                dp.setText(null);
            }
        }
    }

    private int loadNavigationState() {
        SharedPreferences prefs = getContext().getSharedPreferences(
                "pl.pelnebex.speedometer", Context.MODE_PRIVATE);
        // 503 is returned when nothing is stored under the key.
        DebugLog.debug(LOG_TAG, "getStateFromPrefs > " + prefs.getInt("pl.pelnebex.speedometer.STATE_NAVIGATION", 503));
        return prefs.getInt("pl.pelnebex.speedometer.STATE_NAVIGATION", 503);
    }

    private void confirmStop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        builder.setTitle(getString(R.string.dialog_stop_title));
        builder.setMessage(getString(R.string.dialog_stop_message));
        // Only the confirming button sends request 103; cancelling sends nothing.
        builder.setCancelable(true)
                .setPositiveButton(getString(android.R.string.yes),
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           MeasureFragment.this.notifyListener(new IndexedValue(103));
                                       }
                                   })
                .setNegativeButton(getString(android.R.string.cancel),
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           dialog.cancel();
                                       }
                                   });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Subscribe
    public void onEvent(LocationTracePair locationTracePair) {
        DebugLog.debug(LOG_TAG, "OnLocationUpdateEvent");
        currentLocation = locationTracePair.getLocation();
        currentTrace = locationTracePair.getTrace();
        // The first location update also closes any progress dialog still showing.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
            showProgressDialog = false;
        }
        // In state 502 the new data is stored but not drawn, so the displays keep their last
        // values.
        if (navigationState != 502) {
            updateStats(currentLocation, currentTrace);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back by restoreSavedState when the view is recreated.
        outState.putParcelable("pl.pelnebex.speedometer.CURRENT_LOCATION", currentLocation);
        outState.putParcelable("pl.pelnebex.speedometer.CURRENT_TRACE", currentTrace);
        outState.putBoolean("pl.pelnebex.speedometer.KEY_SHOW_PROGRESS_DIALOG", showProgressDialog);
        super.onSaveInstanceState(outState);
    }
}
