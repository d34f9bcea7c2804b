/*
 * Home page of the main pager: it shows how many app processes run and opens the boost and cache
 * screens. The count comes from the activity's list when it already has one, else from a new
 * LoadAllAppRunning that calls back into onComplete. When the boost screen returns RESULT_OK, the
 * count is loaded again the same way. onComplete writes into tvNumApp, so it relies on
 * onViewCreated having run first.
 */
package com.rentelor.cleaner.smartcleanerlite.free.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.ActivityCache;
import com.rentelor.cleaner.smartcleanerlite.free.ActivityKillApp;
import com.rentelor.cleaner.smartcleanerlite.free.MainActivity;
import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.asynctask.LoadAllAppRunning;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.fragment
 */
public class FragmentHome extends Fragment implements View.OnClickListener, LoadAllAppRunning.Listener {

    /**
     * Request code that lets onActivityResult tell the boost screen's result from any other.
     */
    private static final int REQUEST_KILL_APP = 1;

    /**
     * Set in onViewCreated; onComplete writes the count here.
     */
    private TextView tvNumApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNumApp = (TextView) view.findViewById(R.id.tv_num_app_running);
        view.findViewById(R.id.tv_boost).setOnClickListener(this);
        view.findViewById(R.id.tv_clean_cache).setOnClickListener(this);
        // a page that the activity restores comes before the activity's own load
        List<AndroidAppProcess> processes = ((MainActivity) getActivity()).getArrAppRunning();
        // Null while the activity hasn't finished its own load, so the page starts a load of its
        // own.
        if (processes != null) {
            onComplete(processes);
        } else {
            // THREAD_POOL_EXECUTOR runs the load next to other AsyncTasks instead of queueing it
            // behind them on the default serial executor.
            new LoadAllAppRunning(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_boost:
                // Started for a result so onActivityResult can refresh the count after apps are
                // killed.
                startActivityForResult(new Intent(getContext(), ActivityKillApp.class), REQUEST_KILL_APP);
                break;
            case R.id.tv_clean_cache:
                startActivity(new Intent(getContext(), ActivityCache.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the boost screen reloads; a cancelled or other result leaves the
        // shown count as it is.
        if (requestCode == REQUEST_KILL_APP && resultCode == Activity.RESULT_OK) {
            new LoadAllAppRunning(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onComplete(List<AndroidAppProcess> processes) {
        // The list size becomes text, e.g. three processes show "3".
        tvNumApp.setText(("" + processes.size()).trim());
    }
}
