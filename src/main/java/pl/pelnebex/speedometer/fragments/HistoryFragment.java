package pl.pelnebex.speedometer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.pelnebex.speedometer.R;

import unnamed.DebugLog;
import unnamed.StateRestorable;
import unnamed.TraceListAdapter;
import unnamed.TraceRepository;

/**
 * Page 1: the saved traces. MainActivity's commands reach it through restoreState.
 */
public class HistoryFragment extends Fragment implements StateRestorable {

    private static final String LOG_TAG = DebugLog.tag(HistoryFragment.class);

    private RecyclerView historyList;
    private TraceListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        historyList = (RecyclerView) rootView.findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        createAdapter();
        return rootView;
    }

    private void createAdapter() {
        adapter = new TraceListAdapter(getActivity(), TraceRepository.loadTraces(getActivity()));
        historyList.setAdapter(adapter);
    }

    @Override
    public void restoreState(Bundle state) {
        // Before the view exists there is nothing to refresh; onCreateView loads the traces.
        if (state == null || adapter == null) {
            return;
        }
        // The adapter reads the unit once, so a settings change needs a new adapter, which also
        // loads the traces again.
        if (state.getBoolean("pl.pelnebex.speedometer.UPDATE_SETTINGS", false)) {
            DebugLog.debug(LOG_TAG, "update settings");
            createAdapter();
        } else if (state.getBoolean("pl.pelnebex.speedometer.UPDATE_HISTORY", false)) {
            DebugLog.debug(LOG_TAG, "update history");
            adapter.updateTraces(TraceRepository.loadTraces(getActivity()));
        }
    }
}
