/*
 * Feeds a list view with menu rows built from parallel arrays of labels and icon drawable ids. The
 * row count comes from labels, and getView reads both arrays at the same position, so icons needs
 * at least as many entries as labels.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.views.CustomTextView;

public class MenuAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    private String[] labels;
    private int[] icons;

    public MenuAdapter(Context context, String[] labels, int[] icons) {
        this.labels = labels;
        this.icons = icons;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return labels.length;
    }

    public Object getItem(int position) {
        return labels[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemHolder holder = new MenuItemHolder();
        // Each call inflates a fresh row from menu_item and then fills in its label and its icon
        // background.
        final View rowView = inflater.inflate(R.layout.menu_item, null);
        holder.label = (CustomTextView) rowView.findViewById(R.id.menu_label);
        holder.icon = rowView.findViewById(R.id.menu_icon);
        holder.label.setText(labels[position]);
        holder.icon.setBackgroundResource(icons[position]);
        return rowView;
    }

    public class MenuItemHolder {
        CustomTextView label;
        View icon;
    }
}
