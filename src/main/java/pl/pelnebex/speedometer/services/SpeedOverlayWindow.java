/*
 * Shows a small draggable window over other apps with the current speed spread across three digit
 * views. onCreate adds the window and registers for EventBus, and each LocationTracePair carrying
 * a location updates the digits. The window goes away when its close button is tapped, when the
 * task is removed, or when the location service posts its stop value 503. The long-press, touch
 * and click listeners share the dragging flag: a long press starts a drag, moves reposition the
 * window, and a tap without a drag opens MainActivity.
 */
package pl.pelnebex.speedometer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pl.pelnebex.speedometer.MainActivity;
import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.views.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DebugLog;
import unnamed.IntBox;
import unnamed.LocationTracePair;
import unnamed.SpeedUtils;

public class SpeedOverlayWindow extends Service {
    private static final String LOG_TAG = DebugLog.tag(SpeedOverlayWindow.class);

    private LinearLayout overlayLayout;
    private WindowManager windowManager;
    private View speedView;

    /**
     * Set only by the long-click listener and cleared on the next ACTION_UP that the touch
     * listener sees.
     */
    private boolean dragging = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // register this class to receive location update events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        overlayLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        overlayLayout.setLayoutParams(layoutParams);

        WindowManager.LayoutParams params;

        // From API 26, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY, so older
        // versions take the phone-priority type instead; FLAG_NOT_FOCUSABLE leaves key input to
        // the app underneath.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            //noinspection deprecation
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // With centre gravity, x and y are offsets from the screen centre, so 0,0 starts the
        // overlay in the middle, and dragging moves it by changing these offsets.
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.speed_overlay_layout, null);

        speedView = view.findViewById(R.id.overlay_speed);

        overlayLayout.addView(view);

        windowManager.addView(overlayLayout, params);

        // This is the same params object passed to addView; the touch listener edits it in place
        // and hands it back to updateViewLayout.
        final WindowManager.LayoutParams touchParams = params;

        // after a long click the overlay can be dragged around the screen
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            private WindowManager.LayoutParams params;
            private double x;
            private double y;
            private double px;
            private double py;

            {
                this.params = touchParams;
            }

            // On ACTION_DOWN it remembers the window offset and the raw pointer position. During a
            // drag, the new offset is the start offset plus the pointer's travel: starting at x 0
            // and pressing at raw x 300, a move to 350 gives x 50. Returning false for the down
            // event and for moves outside a drag lets the view's own handling detect clicks and
            // long presses.
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = params.x;
                        y = params.y;

                        px = e.getRawX();
                        py = e.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Consuming the up event after a drag keeps the view from turning it into
                        // a click, so a drag does not open MainActivity.
                        if(dragging) {
                            dragging = false;
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(dragging) {
                            params.x = (int) (x + (e.getRawX() - px));
                            params.y = (int) (y + (e.getRawY() - py));

                            windowManager.updateViewLayout(overlayLayout, params);
                            return true;
                        } else {
                            return false;
                        }
                }

                return false;
            }
        });

        overlayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dragging = true;
                // Returns false, so the press is not marked as handled, and the drag itself is
                // left to the touch listener.
                return false;
            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context of a service.
                if(!dragging) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.overlay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service runs onDestroy, which takes the window off the screen.
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service can only be started and not bound.
        return null;
    }

    @Subscribe
    public void onEvent(LocationTracePair locationEvent) {
        DebugLog.debug(LOG_TAG, "OnReceiveLocationEvent");
        updateSpeed(locationEvent.getLocation());
    }

    @Subscribe
    public void onEvent(IntBox event) {
        DebugLog.debug(LOG_TAG, "OnLocationServiceStatusChange");

        // the location service has stopped
        if(event.value == 503) {
            stopSelf();
        }
    }

    private void updateSpeed(Location location) {
        if (location != null) {
            // Location speed is in metres per second; SpeedUtils converts it, and the result is
            // rounded to a whole number for the digits.
            int speed = (int) Math.round(SpeedUtils.toSpeedUnit(location.getSpeed(),
                    0));

            showDigits(speed, speedView);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Takes off the screen the window that onCreate added through the same WindowManager.
        windowManager.removeView(overlayLayout);

        super.onDestroy();
    }

    /**
     * Clears the three digit views, then writes the speed into them right-aligned: 57 leaves
     * digit1 empty and puts 5 into digit2 and 7 into digit3. Speeds of 999 or more show as 999.
     * The loop writes one view per character, starting from index 2, so the string may be at most
     * three characters long.
     */
    private void showDigits(int speed, View view) {
        final ArrayList<CustomTextView> digits = new ArrayList<>();

       final CustomTextView dig1 = view.findViewById(R.id.digit1);
       final CustomTextView dig2 = view.findViewById(R.id.digit2);
       final CustomTextView dig3 = view.findViewById(R.id.digit3);

       dig1.setText(null);
       dig2.setText(null);
       dig3.setText(null);

       digits.add(dig1);
       digits.add(dig2);
       digits.add(dig3);

       String speedStr;

       if(speed < 999) {
           speedStr = String.valueOf(speed);
       } else {
           speedStr = "999";
       }

       char[] speedDigits =  speedStr.toCharArray();

       // fill the digit views from the right
       int digitNum = 2;
       for(int i = speedDigits.length -1; i >= 0; i--) {
           digits.get(digitNum).setText(String.valueOf(speedDigits[i]));
           digitNum--;
       }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task also closes the overlay.
        stopSelf();

        super.onTaskRemoved(rootIntent);
    }
}
