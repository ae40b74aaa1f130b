// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.LineChart (library not
// served here): a plain View that draws the data set as a line from 0 up to its highest value;
// a touch highlights the nearest entry and draws the marker view at it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Unlike the library chart, this stub draws no axes, grid lines, labels, legend or description,
 * only the first data set's path and the highlight line.
 */
public class LineChart extends View {
    private LineData data;
    private MarkerView markerView;
    private Entry highlightedEntry;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        pad = 16 * context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(pad / 6);
    }

    public void setData(LineData data) {
        this.data = data;
        highlightedEntry = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    private List<Entry> entries() {
        return data.getDataSetByIndex(0).getYVals();
    }

    private float maxVal() {
        float max = 0;
        for (Entry e : entries()) max = Math.max(max, e.getVal());
        return max > 0 ? max : 1;
    }

    private float xPos(int xIndex) {
        int count = Math.max(data.getXValCount() - 1, 1);
        return pad + xIndex * (getWidth() - 2 * pad) / count;
    }

    private float yPos(float val) {
        // with a marker view, room for it is kept above the highest point
        float top = markerView != null ? 4 * pad : pad;
        return getHeight() - pad - val * (getHeight() - pad - top) / maxVal();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entries().isEmpty()) return;
        LineDataSet set = data.getDataSetByIndex(0);
        linePaint.setColor(set.getColor());
        Path path = new Path();
        for (Entry e : entries()) {
            if (path.isEmpty()) path.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
            else path.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
        }
        canvas.drawPath(path, linePaint);
        if (highlightedEntry != null) {
            float x = xPos(highlightedEntry.getXIndex());
            canvas.drawLine(x, pad, x, getHeight() - pad, linePaint);
            if (markerView != null) {
                markerView.draw(canvas, x, yPos(highlightedEntry.getVal()));
            }
        }
    }

    /**
     * The library routes touches through a gesture listener that can also drag and zoom the chart;
     * here every touch over data only highlights the entry nearest in x.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || entries().isEmpty()) return false;
        Entry nearest = null;
        for (Entry e : entries()) {
            if (nearest == null || Math.abs(xPos(e.getXIndex()) - event.getX())
                    < Math.abs(xPos(nearest.getXIndex()) - event.getX())) {
                nearest = e;
            }
        }
        highlightedEntry = nearest;
        if (markerView != null) {
            markerView.refreshContent(nearest, new Highlight());
            markerView.measureAndLayout();
        }
        invalidate();
        return true;
    }
}
