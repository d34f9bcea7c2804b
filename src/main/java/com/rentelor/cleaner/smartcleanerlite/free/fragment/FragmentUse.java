/*
 * Lists running apps, each with the share of its CPU ticks spent in kernel mode, sorted from
 * highest to lowest. Loading runs off the UI thread and ends in a message to a Handler, whose
 * callback replaces arrAppUse and sets a new adapter on the ListView. Tapping a row opens the
 * system details page for that app's package, found in arrAppUse by row position, so the list and
 * the adapter's data must be the same object.
 */
package com.rentelor.cleaner.smartcleanerlite.free.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.adapter.AdapterListAppUse;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemAppUse;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.fragment
 */
public class FragmentUse extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The handler callback replaces this with the list the adapter shows, so row positions in
     * onItemClick point at the same items.
     */
    private ArrayList<ItemAppUse> arrAppUse;
    private Handler handler;

    private ListView lvAppUse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrAppUse = new ArrayList<>();
        // callback is a field initialized when the fragment is constructed, so it is already
        // non-null when this Handler is built.
        handler = new Handler(callback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvAppUse = (ListView) view.findViewById(R.id.lv_app_use);
        lvAppUse.setOnItemClickListener(this);
        // Each view creation starts a fresh load.
        loadAllApp();
    }

    /**
     * Reads the running processes on a worker thread into a new list. It then hands the list to the
     * handler, which was created in onCreate on the main thread, so the adapter is set on the UI
     * thread.
     */
    private void loadAllApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ItemAppUse> arrAppUse = new ArrayList<>();
                List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
                String name;
                Stat stat;
                PackageInfo info;
                long userTime, sysTime, totalTime;
                int per;
                for (AndroidAppProcess process : processes) {
                    try {
                        stat = process.stat();
                        info = process.getPackageInfo(getContext(), 0);
                        name = info.applicationInfo != null ? getContext().getPackageManager().getApplicationLabel(info.applicationInfo).toString() : "???";
                        // utime and stime are the process's user-mode and kernel-mode CPU ticks,
                        // taken from its stat.
                        userTime = stat.utime();
                        sysTime = stat.stime();
                        totalTime = (userTime + sysTime);
                        // share of kernel-mode ticks in the process's total CPU ticks
                        long percent = (100 * sysTime) / totalTime;
                        // With utime 300 and stime 100, the total is 400 and the percent is 100 *
                        // 100 / 400 = 25. The clamp holds a negative result at 0.
                        if (percent < 0) {
                            percent = 0;
                        }
                        per = (int) percent;
                        arrAppUse.add(new ItemAppUse(process.getPackageName(), name,
                                info.applicationInfo.loadIcon(getContext().getPackageManager()),
                                per));
                    } catch (Exception e) {
                        // Any failure for one process skips only that process, and the loop goes
                        // on. Failures include a missing package and a zero tick total, which
                        // makes the division throw.
                        e.printStackTrace();
                    }
                }
                Collections.sort(arrAppUse, new Comparator<ItemAppUse>() {
                    @Override
                    public int compare(ItemAppUse lhs, ItemAppUse rhs) {
                        // With lhs per 40 and rhs per 25 this returns -15, so the 40 row sorts
                        // first.
                        return rhs.getPer() - lhs.getPer();
                    }
                });
                Message message = new Message();
                message.what = 1;
                message.obj = arrAppUse;
                handler.sendMessage(message);
            }
        }).start();
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what == 1 is the only message sent, posted once loading and sorting are done. Each
            // load fills its own list, and only a load whose view still stands shows it.
            if (msg.what == 1 && getView() != null) {
                arrAppUse = (ArrayList<ItemAppUse>) msg.obj;
                AdapterListAppUse adapter = new AdapterListAppUse(getContext(), R.layout.item_app_running, arrAppUse);
                // A new adapter is built for each delivered list rather than updating an old one.
                lvAppUse.setAdapter(adapter);
            }
            return true;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the details screen at a single app.
            intent.setData(Uri.parse("package:" + arrAppUse.get(position).getPack()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the details action, the general app list in settings opens
            // instead.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }

}
