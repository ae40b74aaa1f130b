/*
 * Shows saved traces in a RecyclerView, one row per Trace, with date, duration, average and top
 * speed in the stored units, and distance. Tapping a row opens TrackActivity for that trace. A
 * long press toggles a delete button inside the row, and pressing that button asks for
 * confirmation before TraceRepository deletes the trace and the row is removed. The list passed in
 * is kept and changed in place, so the caller's reference sees the same contents.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import pl.pelnebex.speedometer.R;
import pl.pelnebex.speedometer.TrackActivity;
import pl.pelnebex.speedometer.models.Trace;
import pl.pelnebex.speedometer.views.CustomTextView;

public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Trace> traces;
    /**
     * activity is used to start TrackActivity and to build the dialog, which needs an activity;
     * context is the application context, used for resources and preferences.
     */
    private Activity activity;
    private Context context;
    /**
     * Read once in the constructor, so a units change only takes effect in a new adapter.
     */
    private int unitIndex;

    public TraceListAdapter(Activity activity, ArrayList<Trace> traces) {
        this.traces = traces;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        unitIndex = AppPreferences.getMeasureUnits(context);
    }

    public static class TraceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView detailsView;
        public CustomTextView dateText;
        public CustomTextView avgSpeedText;
        public CustomTextView maxSpeedText;
        public CustomTextView distanceText;
        public View divider;

        public TraceViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.divider);
            detailsView = (ImageView) itemView.findViewById(R.id.trace_details);
            avgSpeedText = (CustomTextView) itemView.findViewById(R.id.trace_avg_speed);
            maxSpeedText = (CustomTextView) itemView.findViewById(R.id.trace_max_speed);
            distanceText = (CustomTextView) itemView.findViewById(R.id.trace_distance);
            dateText = (CustomTextView) itemView.findViewById(R.id.trace_detail_date);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trace_item, parent, false);

        return new TraceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Trace trace = traces.get(position);
        String[] unitsArray = context.getResources().getStringArray(R.array.measure_unit_values_speed);
        // unitIndex must be a valid index into the measure_unit_values_speed array.
        String unit = unitsArray[unitIndex];
        double avgSpeed = 0;
        // A time of 0 leaves the average at 0 rather than dividing by zero. Otherwise 1000 m over
        // 100 s gives 10 m/s, shown as 36 with units index 0, and the average is capped at the
        // trace's max speed.
        if (trace.getTimeSeconds() != 0) {
            avgSpeed = (trace.getDistance() / trace.getTimeSeconds()); // m/s
            if (avgSpeed > trace.getMaxSpeed()) {
                avgSpeed = trace.getMaxSpeed();
            }
        }

        final TraceViewHolder traceHolder = (TraceViewHolder) holder;
        // A recycled row may still show the delete button, so binding always hides it first.
        traceHolder.detailsView.setVisibility(View.GONE);
        traceHolder.avgSpeedText.setText(context.getString(R.string.average_speed,
                Math.round(SpeedUtils.toSpeedUnit(avgSpeed, unitIndex)), unit));
        traceHolder.maxSpeedText.setText(context.getString(R.string.average_speed,
                Math.round(SpeedUtils.toSpeedUnit(trace.getMaxSpeed(), unitIndex)), unit));
        // Converts metres to kilometres with one decimal: 12345 m shows as 12.3.
        traceHolder.distanceText.setText(String.valueOf(SpeedUtils.roundTo(trace.getDistance() / 1000.0f, 1)));

        // Shows the date as a two-digit day, month and year, with the formatted duration on a
        // second line.
        String dateString = trace.getDate().toString("dd.MM.yy") + "\n" + SpeedUtils.formatDuration(context, trace.getTimeSeconds());
        traceHolder.dateText.setText(dateString);

        //open trace details, or hide the delete view if it is shown
        traceHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's visibility acts as the row's mode: when it is hidden a tap
                // opens details, and when it is shown a tap only hides it.
                if (traceHolder.detailsView.getVisibility() == View.GONE) {
                    Intent intent = new Intent(context, TrackActivity.class);
                    intent.putExtra("pl.pelnebex.speedometer.TRACE_ID", trace.getId());
                    activity.startActivity(intent);
                } else {
                    traceHolder.detailsView.setVisibility(View.GONE);
                }
            }
        });

        //toggle the delete view on long click, except for the last item while updates are on
        traceHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed; the position is read at the
                // moment of the press.
                if (isUpdatesEnabled() && holder.getAdapterPosition() == traces.size() - 1) {
                    return false;
                }

                if (traceHolder.detailsView.getVisibility() == View.GONE) {
                    traceHolder.detailsView.setVisibility(View.VISIBLE);
                } else {
                    traceHolder.detailsView.setVisibility(View.GONE);
                }

                return true;
            }
        });

        // show confirm dialog when delete view is pressed
        traceHolder.detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is pressed rather than at bind time, so it
                // stays correct after earlier rows were removed.
                showDeleteDialog(holder.getAdapterPosition());
            }
        });

        traceHolder.dateText.setVisibility(View.VISIBLE);
        traceHolder.divider.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialog);
        builder.setMessage(R.string.delete_trace_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The trace is deleted from storage first and then from the list, and
                        // notifyItemRemoved animates only that row.
                        Trace trace = traces.get(position);
                        TraceRepository.deleteTrace(context, trace.getId());
                        traces.remove(trace);
                        notifyItemRemoved(position);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Rebinding the row runs onBindViewHolder again, which hides the delete
                        // button.
                        notifyItemChanged(position);
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private boolean isUpdatesEnabled() {
        // Read on each long press, so a change to the flag applies without rebuilding the adapter.
        return context.getSharedPreferences("pl.pelnebex.speedometer", Activity.MODE_PRIVATE)
                .getBoolean("pl.pelnebex.speedometer.KEY_UPDATES_ON", false);
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    public void updateTraces(ArrayList<Trace> newTraces) {
        // Clears and refills the list given to the constructor rather than replacing it, then
        // redraws every row.
        this.traces.clear();
        this.traces.addAll(newTraces);
        notifyDataSetChanged();
    }

}
