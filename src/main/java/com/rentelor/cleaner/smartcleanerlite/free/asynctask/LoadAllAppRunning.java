/*
 * A one-shot AsyncTask that passes the process list to the Listener given at construction. An
 * AsyncTask runs only once, so each reload needs a new instance, as FragmentHome builds one per
 * load.
 */
package com.rentelor.cleaner.smartcleanerlite.free.asynctask;

import android.os.AsyncTask;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

/**
 * Reads the running app processes off the main thread and hands them to the listener on it.
 */
public class LoadAllAppRunning extends AsyncTask<Void, Void, List<AndroidAppProcess>> {

    private Listener listener;

    public LoadAllAppRunning(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<AndroidAppProcess> doInBackground(Void... voids) {
        // The query may be slow, so it stays on the worker thread.
        return AndroidProcesses.getRunningAppProcesses();
    }

    @Override
    protected void onPostExecute(List<AndroidAppProcess> processes) {
        super.onPostExecute(processes);
        // listener must not be null. It is called on the main thread, so it may update views
        // directly.
        listener.onComplete(processes);
    }

    public interface Listener {
        void onComplete(List<AndroidAppProcess> processes);
    }
}
