/*
 * Shows a chart marker for a highlighted entry: refreshContent writes the entry's value, rounded
 * to a whole number, into the layout's text view, and the two offset methods centre the marker
 * over the highlighted point with its bottom edge on it.
 */
package pl.pelnebex.speedometer.helpers;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import pl.pelnebex.speedometer.R;

public class ChartMarkerView extends MarkerView {

    private TextView valueText;
    private RelativeLayout container;


    /**
     * The layout must contain views with the ids speed_text and marker_container, because both
     * lookups run only here and the fields are used afterwards without null checks.
     */
    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueText = findViewById(R.id.speed_text);
        container = findViewById(R.id.marker_container);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // Math.round on the float value gives an int, so a value of 42.6 is shown as "43".
        valueText.setText(Math.round(entry.getVal())+"");
        // keep the marker at least as tall as it is wide
        int width = container.getWidth();
        container.setMinimumHeight(width);
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);

    }

    @Override
    public int getYOffset(float ypos) {
        return -(getHeight());
    }
}
