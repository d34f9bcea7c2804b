/*
 * Lists running non-system apps other than this one, with their combined memory use, and kills the
 * checked ones on request. onCreate starts LoadAllAppRunning. Its onComplete callback wires the
 * views and starts a worker thread that reads the process list again, fills arrAppRunning and
 * size, and posts message 1. That message shows the results and enables the start button. The
 * first tap then runs clearApp, whose thread kills the checked packages and posts message 2, which
 * returns RESULT_OK and closes.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.adapter.AdapterAppRunning;
import com.rentelor.cleaner.smartcleanerlite.free.asynctask.LoadAllAppRunning;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemApp;
import com.rentelor.cleaner.smartcleanerlite.free.until.OtherUntil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Statm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ActivityKillApp extends AppCompatActivity implements LoadAllAppRunning.Listener, View.OnClickListener {
    private ImageView imRotate;
    private TextView tvSize, tvNumApp;
    private ArrayList<ItemApp> arrAppRunning;
    /**
     * Sum of the listed processes' resident set sizes; reset in onComplete, written by the worker
     * thread and read by the handler only after message 1.
     */
    private long size;
    private boolean isStart;
    private AdapterAppRunning adapterAppRunning;
    private ListView lvApp;
    private InterstitialAd mInterstitialAd;

    private Handler handler;
    /**
     * Message 1 shows the results and arms the start button; message 2 reports success to the
     * caller and closes; other codes are ignored.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                isStart = true;
                imRotate.clearAnimation();
                // Resource id 0 removes the rotating image once the scan is done.
                imRotate.setImageResource(0);

                tvSize.setText(Formatter.formatFileSize(ActivityKillApp.this, size));
                tvNumApp.setText(("" + arrAppRunning.size()).trim());

                adapterAppRunning = new AdapterAppRunning(ActivityKillApp.this, R.layout.item_app_running, arrAppRunning);
                lvApp.setAdapter(adapterAppRunning);
            } else if (msg.what == 2) {
                setResult(RESULT_OK);
                ActivityKillApp.this.finish();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kill_app);

        handler = new Handler(callback);
        arrAppRunning = new ArrayList<>();
        new LoadAllAppRunning(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.id_full));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called from onComplete, not onCreate, so the list, texts and buttons get their listeners
     * only after the loader returns.
     */
    private void initView() {
        PulsatorLayout pulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        pulsator.start();
        findViewById(R.id.im_back).setOnClickListener(this);

        // rotate
        imRotate = (ImageView) findViewById(R.id.im_kill_app);
        Animation animation = OtherUntil.rotate(2000);
        imRotate.startAnimation(animation);

        tvSize = (TextView) findViewById(R.id.tv_size_app_running);
        tvNumApp = (TextView) findViewById(R.id.tv_num_app_running);

        // list app
        lvApp = (ListView) findViewById(R.id.lv_app_running);
        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                arrAppRunning.get(i).setCheck(!arrAppRunning.get(i).isCheck());
                adapterAppRunning.notifyDataSetChanged();
            }
        });

        // click kill
        ImageView imStart = (ImageView) findViewById(R.id.im_start_kill);
        imStart.setOnClickListener(this);
        imStart.setColorFilter(Color.parseColor("#27b5ec"));
    }

    @Override
    public void onComplete(List<AndroidAppProcess> processes) {
        // Reset so a repeated onComplete starts a new total rather than adding to the old one.
        size = 0;
        initView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The process list is read again after the pause instead of using the parameter,
                // which this local shadows.
                List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
                PackageInfo info;
                for (int i = 0; i < processes.size(); i++) {
                    try {
                        info = processes.get(i).getPackageInfo(ActivityKillApp.this, 0);
                        // System packages and this app's own package are left out.
                        if (!OtherUntil.isSystemPackage(info) && !processes.get(i).getPackageName().equals(ActivityKillApp.this.getPackageName())) {
                            try {
                                // A process whose statm can't be read is skipped and adds neither
                                // size nor entry; a package with several processes adds one entry
                                // and one size for each process.
                                Statm statm = processes.get(i).statm();
                                size += statm.getResidentSetSize();
                            } catch (IOException e) {
                                continue;
                            }
                            String pack = processes.get(i).getPackageName();
                            String title = String.valueOf(info.applicationInfo != null ? ActivityKillApp.this.getPackageManager().getApplicationLabel(info.applicationInfo) : "???");
                            arrAppRunning.add(new ItemApp(pack, title, true, info.applicationInfo.loadIcon(ActivityKillApp.this.getPackageManager())));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_start_kill:
                if (isStart) {
                    isStart = false;
                    clearApp(arrAppRunning);
                }
                break;
        }
    }

    /**
     * Empties the adapter at once, then after a 2 second pause kills each package whose item is
     * checked and posts message 2; rows start checked, so rows the user never tapped are killed
     * too.
     */
    private void clearApp(final ArrayList<ItemApp> arrClear) {
        adapterAppRunning.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (ItemApp itemApp : arrClear){
                    if (itemApp.isCheck()) {
                        OtherUntil.killAppProcesses(itemApp.getPack());
                    }
                }
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the interstitial whenever the activity stops with an ad loaded, including after
        // finish() from message 2.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
