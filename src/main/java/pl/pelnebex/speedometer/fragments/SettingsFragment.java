/*
 * Settings page: a list of eight entries whose position selects a dialog. Each dialog reads the
 * current value from AppPreferences and stores the choice. Orientation and brightness are also
 * applied to the activity at once. Stored changes end in settingsChanged, which reaches the host
 * through the ValueCallback taken in onAttach. The theme choice and history clearing send their
 * own codes instead. The about entry shows an AboutUsFragment as a child fragment inside
 * about_layout, and the close button removes it and hides that layout again.
 */
package pl.pelnebex.speedometer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import pl.pelnebex.speedometer.R;
import pl.zenteno.android.aboutUs.AboutUsFragment;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.IndexedValue;
import unnamed.MenuAdapter;
import unnamed.SpeedUtils;
import unnamed.TraceRepository;
import unnamed.ValueCallback;

/**
 * Page 2: the settings list. Each stored change sends 108 so the other pages reread the
 * preferences; the theme sends 107 and clearing the history 109.
 */
public class SettingsFragment extends Fragment {

    private static final String LOG_TAG = DebugLog.tag(SettingsFragment.class);

    /**
     * The dialog's clicked position indexes this array directly, so its order must match
     * settings_orientation_entries. The same holds for BRIGHTNESS and settings_brightness_entries.
     */
    private static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};
    // -1 leaves the brightness to the system
    private static final float[] BRIGHTNESS = {-1f, 0.25f, 0.5f, 0.75f, 1f};

    private ValueCallback listener;
    private View aboutLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Labels and icons are paired by position, and onMenuItem maps the same positions. An
        // entry added here needs a matching icon and a matching case.
        String[] labels = {getString(R.string.settings_units), getString(R.string.settings_speed_limit),
                getString(R.string.settings_gps_frequency), getString(R.string.settings_orientation),
                getString(R.string.settings_brightness), getString(R.string.settings_theme),
                getString(R.string.settings_clear_history), getString(R.string.settings_about)};
        int[] icons = {R.drawable.ic_menu_units, R.drawable.ic_menu_speed_limit, R.drawable.ic_menu_gps,
                R.drawable.ic_menu_orientation, R.drawable.ic_menu_brightness, R.drawable.ic_menu_theme,
                R.drawable.ic_menu_clear_history, R.drawable.ic_menu_about};
        ListView list = (ListView) rootView.findViewById(R.id.settings_list);
        list.setAdapter(new MenuAdapter(getActivity(), labels, icons));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItem(position);
            }
        });

        aboutLayout = rootView.findViewById(R.id.about_layout);
        rootView.findViewById(R.id.about_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAboutUs();
            }
        });
        // A recreated page keeps its about-us child fragment, so its container shows again.
        if (getChildFragmentManager().findFragmentById(R.id.about_container) != null) {
            aboutLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void onMenuItem(int position) {
        // Positions follow the labels array; a position with no case does nothing.
        switch (position) {
            case 0:
                chooseUnits();
                break;
            case 1:
                editSpeedLimit();
                break;
            case 2:
                chooseGpsFrequency();
                break;
            case 3:
                chooseOrientation();
                break;
            case 4:
                chooseBrightness();
                break;
            case 5:
                chooseTheme();
                break;
            case 6:
                confirmClearHistory();
                break;
            case 7:
                showAboutUs();
                break;
        }
    }

    private AlertDialog.Builder dialogBuilder(int titleRes) {
        // Every dialog here shares DialogTheme and takes its title from the given string resource.
        return new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setTitle(titleRes);
    }

    private void settingsChanged() {
        // Units, speed limit, GPS frequency, orientation and brightness end here after storing;
        // theme and history clearing do not.
        notifyListener(new IndexedValue(108));
    }

    private void chooseUnits() {
        dialogBuilder(R.string.settings_units)
                .setSingleChoiceItems(R.array.settings_units_entries, AppPreferences.getMeasureUnits(getContext()),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The clicked position is stored as the unit index. Elsewhere that
                                // index selects from measure_unit_values_speed, so
                                // settings_units_entries must list the units in the same order.
                                AppPreferences.setMeasureUnits(getContext(), which);
                                dialog.dismiss();
                                settingsChanged();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void editSpeedLimit() {
        // The unit is fixed when the dialog opens, so the typed value is converted back with the
        // unit it was shown in.
        final int unit = AppPreferences.getMeasureUnits(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_speed_limit, null);
        final CheckBox restrictedBox = (CheckBox) view.findViewById(R.id.speed_limit_enabled);
        final EditText valueText = (EditText) view.findViewById(R.id.speed_limit_value);
        restrictedBox.setChecked(AppPreferences.isSpeedRestricted(getContext()));
        // The limit is kept in m/s and edited in the chosen unit.
        double maxSpeed = SpeedUtils.roundTo(SpeedUtils.toSpeedUnit(AppPreferences.getMaxSpeed(getContext()), unit), 1);
        // Whole values drop the ".0": a limit of 50.0 shows "50", while 50.5 shows "50.5".
        valueText.setText(maxSpeed == Math.rint(maxSpeed) ? String.valueOf((long) maxSpeed) : String.valueOf(maxSpeed));
        ((TextView) view.findViewById(R.id.speed_limit_unit))
                .setText(getResources().getStringArray(R.array.measure_unit_values_speed)[unit]);
        dialogBuilder(R.string.settings_speed_limit)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed first, so " 80 " is checked and saved as 80.
                        saveSpeedLimit(restrictedBox.isChecked(), valueText.getText().toString().trim(), unit);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void saveSpeedLimit(boolean restricted, String input, int unit) {
        // isValidDecimal also lets "" and "." through, which hold no number.
        if (!SpeedUtils.isValidDecimal(4, 1, input) || !input.matches(".*[0-9].*")) {
            DebugLog.debug(LOG_TAG, "speed limit refused: " + input);
            Toast.makeText(getContext(), R.string.speed_limit_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        float speed = Float.parseFloat(input);
        // The restriction flag and the limit are stored only together. Refused input leaves both
        // unchanged, including the checkbox state chosen in the dialog.
        AppPreferences.setSpeedRestricted(getContext(), restricted);
        // The value is converted back from the unit it was edited in before it is stored.
        AppPreferences.setMaxSpeed(getContext(), (float) SpeedUtils.fromSpeedUnit(speed, unit));
        settingsChanged();
    }

    private void chooseGpsFrequency() {
        // The entries and seconds arrays share one order; the clicked position picks the number of
        // seconds that is stored.
        final int[] seconds = getResources().getIntArray(R.array.settings_gps_frequency_values);
        // If the stored frequency is not among the values, indexOf gives -1 and the dialog opens
        // with no item checked.
        dialogBuilder(R.string.settings_gps_frequency)
                .setSingleChoiceItems(R.array.settings_gps_frequency_entries,
                        indexOf(seconds, AppPreferences.getGpsFrequency(getContext())),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.setGpsFrequency(getContext(), seconds[which]);
                                dialog.dismiss();
                                settingsChanged();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseOrientation() {
        // An orientation not found in ORIENTATIONS falls back to position 0, the unspecified
        // orientation.
        dialogBuilder(R.string.settings_orientation)
                .setSingleChoiceItems(R.array.settings_orientation_entries,
                        Math.max(indexOf(ORIENTATIONS, AppPreferences.getScreenOrientation(getContext())), 0),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.setScreenOrientation(getContext(), ORIENTATIONS[which]);
                                // Applied to the activity as well as stored, so the new
                                // orientation takes effect without a restart.
                                getActivity().setRequestedOrientation(ORIENTATIONS[which]);
                                dialog.dismiss();
                                settingsChanged();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseBrightness() {
        float current = AppPreferences.getScreenBrightness(getContext());
        // The loop keeps the last matching level, and an unmatched value leaves position 0
        // checked. Levels stored by this dialog come from BRIGHTNESS itself, so the exact float
        // comparison finds them.
        int checked = 0;
        for (int i = 0; i < BRIGHTNESS.length; i++) {
            if (BRIGHTNESS[i] == current) checked = i;
        }
        dialogBuilder(R.string.settings_brightness)
                .setSingleChoiceItems(R.array.settings_brightness_entries, checked,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences.setScreenBrightness(getContext(), BRIGHTNESS[which]);
                                // The brightness applies to this window only and takes effect once
                                // the changed attributes are set back on it.
                                WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
                                winParams.screenBrightness = BRIGHTNESS[which];
                                getActivity().getWindow().setAttributes(winParams);
                                dialog.dismiss();
                                settingsChanged();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void chooseTheme() {
        dialogBuilder(R.string.settings_theme)
                .setSingleChoiceItems(R.array.settings_theme_entries, SpeedUtils.getThemeIndex(getContext()),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike the other choices, the theme is not stored here; the
                                // chosen index travels to the host with 107.
                                dialog.dismiss();
                                // MainActivity restarts itself with the theme (SpeedUtils.restartWithTheme).
                                notifyListener(new IndexedValue(107, which));
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void confirmClearHistory() {
        dialogBuilder(R.string.settings_clear_history)
                .setMessage(R.string.clear_history_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The traces are deleted before 109 is sent, so anything that reloads on
                        // that message already sees the empty store.
                        TraceRepository.deleteAll(getContext());
                        notifyListener(new IndexedValue(109));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showAboutUs() {
        // If the package info cannot be read, the about page gets an empty version name and
        // version code 0.
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.errorWithException(LOG_TAG, "no package info", e);
        }
        // The app has its own texts, so the about-us texts follow the device language; the about-us
        // layout is dark, so the white logo is asked for.
        Fragment aboutUs = AboutUsFragment.Companion.newInstance(getString(R.string.app_name), versionName,
                versionCode, true, true, getString(R.string.about_content_part3), getString(R.string.about_legal_part2));
        // replace keeps at most one about fragment in the container, even when the entry is tapped
        // twice.
        getChildFragmentManager().beginTransaction().replace(R.id.about_container, aboutUs).commit();
        aboutLayout.setVisibility(View.VISIBLE);
    }

    private void closeAboutUs() {
        // The child fragment is removed as well as hidden. onCreateView shows the layout whenever
        // that fragment exists, so a recreated page would otherwise open it again.
        Fragment aboutUs = getChildFragmentManager().findFragmentById(R.id.about_container);
        if (aboutUs != null) {
            getChildFragmentManager().beginTransaction().remove(aboutUs).commit();
        }
        aboutLayout.setVisibility(View.GONE);
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            // Returns the first matching position, or -1 when no value matches.
            if (values[i] == value) return i;
        }
        return -1;
    }

    private void notifyListener(IndexedValue value) {
        // The listener is null after onDetach, so a dialog clicked after that drops its message.
        if (listener != null) {
            listener.onValue(value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ValueCallback; any other host fails as soon as it attaches.
        if (context instanceof ValueCallback) {
            listener = (ValueCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ValueCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
