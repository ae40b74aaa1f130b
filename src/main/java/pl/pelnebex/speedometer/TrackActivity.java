/*
 * Shows one saved trace: onCreate loads it by the id in the intent and leaves at once if it is
 * gone. Otherwise showFigures fills the text fields and showChart plots the point speeds. Both use
 * the same unit index from the preferences. That index also picks the label from
 * measure_unit_values_speed, so the numbers and their unit label come from one setting.
 */
package pl.pelnebex.speedometer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import pl.pelnebex.speedometer.helpers.ChartMarkerView;
import pl.pelnebex.speedometer.models.Trace;

import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.SpeedUtils;
import unnamed.TracePoint;
import unnamed.TraceRepository;

/**
 * Details of one trace, opened from a history row with its id: the row's figures and a chart of
 * the points' speeds in the chosen unit; a touched point shows its speed in a ChartMarkerView.
 */
public class TrackActivity extends AppCompatActivity {

    private static final String TAG = DebugLog.tag("TrackActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so every
        // view, and the accent colour read in showChart, comes from the chosen theme.
        SpeedUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Without the extra the id falls back to -1.
        long traceId = getIntent().getLongExtra("pl.pelnebex.speedometer.TRACE_ID", -1);
        Trace trace = TraceRepository.loadTrace(this, traceId);
        // The trace may have been deleted meanwhile; there is nothing to show then.
        if (trace == null) {
            DebugLog.debug(TAG, "no trace " + traceId);
            finish();
            return;
        }
        setContentView(R.layout.activity_track);
        int unitIndex = AppPreferences.getMeasureUnits(this);
        showFigures(trace, unitIndex);
        // The points are loaded separately from the trace, after setContentView, because showChart
        // looks up the chart view in that layout.
        showChart(TraceRepository.loadPoints(this, traceId), unitIndex);
    }

    private void showFigures(Trace trace, int unitIndex) {
        // The same figures as the history row (TraceListAdapter) shows.
        String unit = getResources().getStringArray(R.array.measure_unit_values_speed)[unitIndex];
        // Average speed is distance over time and stays 0 for a zero duration, so it is never
        // infinite or NaN. For example, 1500 over 300 s gives 5, and a max speed of 4 clamps the
        // shown value to 4.
        double avgSpeed = 0;
        if (trace.getTimeSeconds() != 0) {
            avgSpeed = trace.getDistance() / (double) trace.getTimeSeconds();
            if (avgSpeed > trace.getMaxSpeed()) {
                avgSpeed = trace.getMaxSpeed();
            }
        }
        ((TextView) findViewById(R.id.track_date)).setText(trace.getDate().toString("dd.MM.yy"));
        ((TextView) findViewById(R.id.track_duration)).setText(SpeedUtils.formatDuration(this, trace.getTimeSeconds()));
        ((TextView) findViewById(R.id.track_avg_speed)).setText(getString(R.string.average_speed,
                Math.round(SpeedUtils.toSpeedUnit(avgSpeed, unitIndex)), unit));
        ((TextView) findViewById(R.id.track_max_speed)).setText(getString(R.string.average_speed,
                Math.round(SpeedUtils.toSpeedUnit(trace.getMaxSpeed(), unitIndex)), unit));
        ((TextView) findViewById(R.id.track_distance)).setText(
                String.valueOf(SpeedUtils.roundTo(trace.getDistance() / 1000.0f, 1)));
    }

    /**
     * xVals and entries are filled in the same loop, so label i is the time of the point whose
     * speed is entry i. The chart pairs them by that index, so both lists must keep the same
     * length.
     */
    private void showChart(ArrayList<TracePoint> points, int unitIndex) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            TracePoint point = points.get(i);
            xVals.add(point.getTime().toString("HH:mm:ss"));
            entries.add(new Entry((float) SpeedUtils.toSpeedUnit(point.getSpeed(), unitIndex), i));
        }
        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.track_chart_label));
        TypedValue accent = new TypedValue();
        // If the theme does not resolve colorAccent, the data set keeps the chart library's
        // default line colour.
        if (getTheme().resolveAttribute(R.attr.colorAccent, accent, true)) {
            dataSet.setColor(accent.data);
        }
        LineChart chart = (LineChart) findViewById(R.id.track_chart);
        // A touched point shows its value through this marker view, inflated from chart_marker.
        chart.setMarkerView(new ChartMarkerView(this, R.layout.chart_marker));
        chart.setData(new LineData(xVals, dataSet));
    }
}
