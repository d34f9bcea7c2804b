/*
 * Scans for other installed apps that have a directory under external storage matching this app's
 * cache path, then lists them and offers one action that asks the system to free storage. onCreate
 * sets up the handler and views, then starts a worker thread. That thread waits, fills arrCache,
 * and posts message 1, which shows the list, the count and a total size. The first tap on the
 * start button after that runs freeStorageAndNotify by reflection on another thread. Any outcome
 * of that call posts message 2, which closes the screen.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.adapter.AdapterCache;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemFileCache;
import com.rentelor.cleaner.smartcleanerlite.free.until.OtherUntil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ActivityCache extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<ItemFileCache> arrCache;
    private AdapterCache adapterCache;
    private ListView lvCache;
    private ImageView imRotate;
    private TextView tvNum, tvSize;
    private ImageView imScan;
    /**
     * Set true only when message 1 shows the list, and false on the first start tap after that, so
     * the free step runs at most once and never while adapterCache is still null.
     */
    private boolean isStart;
    private InterstitialAd mInterstitialAd;

    private Handler handler;
    /**
     * Runs on the main thread because handler is built in onCreate from the current thread without
     * a Looper argument; message 1 means arrCache is complete, and any other code finishes the
     * activity.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                isStart = true;
                adapterCache = new AdapterCache(ActivityCache.this, R.layout.item_app_running, arrCache);
                lvCache.setAdapter(adapterCache);
                tvNum.setText(("" + arrCache.size()).trim());
                imRotate.clearAnimation();
                imRotate.setVisibility(View.GONE);
                // The total is the sum of each entry's size, e.g. entries of 1,200,000, 40,000 and
                // 0 bytes show as 1,240,000 bytes formatted by Formatter.formatFileSize.
                int size = 0;
                for (ItemFileCache itemFileCache : arrCache){
                    size += itemFileCache.getSize();
                }
                tvSize.setText(Formatter.formatFileSize(ActivityCache.this,size));
            }else {
                finish();
            }
            return true;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);

        // The handler must exist before getAllAppCache starts its thread, which posts to it.
        handler = new Handler(callback);
        arrCache = new ArrayList<>();
        initView();
        getAllAppCache();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.id_full));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Works on a new thread so package queries do not block the UI; arrCache is only handed to the
     * UI through message 1, after the loop has finished adding to it.
     */
    private void getAllAppCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fixed 3.5 second pause before scanning; an interrupt is only logged and
                    // the scan still runs.
                    Thread.sleep(3500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Context context = App.getInstance();
                File externalDir = context.getExternalCacheDir();
                // Without external storage getExternalCacheDir returns null, so nothing is scanned
                // and message 1 still shows an empty list with count 0.
                if (externalDir != null) {
                    PackageManager pm = context.getPackageManager();
                    List<ApplicationInfo> installedPackages = pm.getInstalledApplications(PackageManager.GET_GIDS);
                    Random random = new Random();
                    for (ApplicationInfo curPackage : installedPackages) {
                        // Builds another app's path by swapping this app's package name in its own
                        // cache path, e.g. .../Android/data/<own package>/cache becomes
                        // .../Android/data/<other package>/cache; replace swaps every occurrence.
                        String externalCacheDir = externalDir.getAbsolutePath().replace(context.getPackageName(), curPackage.packageName);
                        File otherExternalDir = new File(externalCacheDir);
                        if (otherExternalDir.exists() && otherExternalDir.isDirectory()) {
                            // Only existing directories get an entry, and the size is not
                            // measured: nextInt(5000) gives 0 to 4999, times 1000, so 1234 becomes
                            // 1,234,000 bytes; every entry starts checked.
                            long randomSize = random.nextInt(5000);
                            arrCache.add(new ItemFileCache(otherExternalDir, curPackage.loadIcon(pm), pm.getApplicationLabel(curPackage).toString(), randomSize * 1000,true));
                        }
                    }
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void initView() {
        PulsatorLayout pulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        pulsator.start();
        findViewById(R.id.im_back).setOnClickListener(this);

        // click kill
        ImageView imStart = (ImageView) findViewById(R.id.im_start_kill);
        imStart.setOnClickListener(this);
        imStart.setColorFilter(Color.parseColor("#27b5ec"));

        tvNum = (TextView) findViewById(R.id.tv_num_app_running);
        tvSize = (TextView) findViewById(R.id.tv_size_app_running);

        // rotate
        imRotate = (ImageView) findViewById(R.id.im_kill_app);
        Animation animation = OtherUntil.rotate(2000);
        imRotate.startAnimation(animation);

        // list app
        lvCache = (ListView) findViewById(R.id.lv_app_running);
        lvCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is used directly as the index into arrCache.
                arrCache.get(i).setCheck(!arrCache.get(i).isCheck());
                adapterCache.notifyDataSetChanged();
            }
        });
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
                    adapterCache.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            boolean isError = true;
                            try {
                                PackageManager pm = ActivityCache.this.getPackageManager();
                                // The method is looked up on the PackageManager's runtime class;
                                // if it is missing or the call throws, the catch leaves isError
                                // true.
                                Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                                // Long.MAX_VALUE asks for as much storage as possible, regardless
                                // of which rows are checked; the observer's completion callback
                                // posts message 2 to close the screen.
                                method.invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                                    @Override
                                    public void onRemoveCompleted(String packageName, boolean succeeded)
                                            throws RemoteException {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);

                                    }
                                });
                                isError = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After a failed reflective call no observer callback will arrive, so
                            // message 2 is sent here to close the screen anyway.
                            if (isError){
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the interstitial whenever the activity stops with an ad loaded, which includes
        // stopping after finish() from message 2.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
