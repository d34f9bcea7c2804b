/*
 * Main screen with three pages in a ViewPager and a matching row of icons, plus a banner ad and
 * live battery data. onCreate starts LoadAllAppRunning and a background service, and loads the
 * banner. The pager, icons and battery receiver are set up only when the loader calls onComplete.
 * The processes it delivers are kept for getArrAppRunning. Battery broadcasts are then passed to
 * adapterMain until onDestroy unregisters the receiver. Back shows a rating dialog unless the user
 * has already rated.
 */
package com.rentelor.cleaner.smartcleanerlite.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.rentelor.cleaner.smartcleanerlite.free.adapter.AdapterMain;
import com.rentelor.cleaner.smartcleanerlite.free.asynctask.LoadAllAppRunning;
import com.rentelor.cleaner.smartcleanerlite.free.system.dialog.DialogRate;
import com.rentelor.cleaner.smartcleanerlite.free.system.service.ServiceLove;
import com.rentelor.cleaner.smartcleanerlite.free.until.OtherUntil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, LoadAllAppRunning.Listener {

    private ViewPager viewPager;
    private AdapterMain adapterMain;
    private ImageView imHome, imPin, imList;
    /**
     * Copy of the loader's process list; null until onComplete runs, so callers of
     * getArrAppRunning must allow for that.
     */
    private ArrayList<AndroidAppProcess> arrAppRunning;
    private boolean isReceiverRegistered;
    /**
     * Battery temperature arrives in tenths of a degree Celsius, e.g. 325 for 32.5 °C, with 32
     * used when the extra is missing; voltage and level default to 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 32);
            int vol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            adapterMain.pinTemperatureChange(temperature, (int) OtherUntil.getBatteryCapacity(MainActivity.this), vol);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            adapterMain.setPinLevel(level);
        }
    };
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The pager is built only in onComplete, so until the loader returns the screen shows just
        // the layout and the banner.
        new LoadAllAppRunning(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // service
        startService(new Intent(this, ServiceLove.class));

        MobileAds.initialize(this, getResources().getString(R.string.id_app));

        // The banner stays hidden until an ad loads, so a failed request leaves no empty banner
        // area.
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The pager starts on page 0, so the home icon starts highlighted; swipes go through
     * changePage and icon taps through setCurrentItem, which keeps the icons in step with the
     * page.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        adapterMain = new AdapterMain(getSupportFragmentManager());
        viewPager.setAdapter(adapterMain);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imHome = (ImageView) findViewById(R.id.im_home);
        imPin = (ImageView) findViewById(R.id.im_pin);
        imList = (ImageView) findViewById(R.id.im_app_running);
        imHome.setOnClickListener(this);
        imPin.setOnClickListener(this);
        imList.setOnClickListener(this);

        imHome.setImageResource(R.drawable.ic_home_press);
    }

    private void changePage(int position) {
        // Exactly one icon shows its pressed image; positions other than 0 to 2 change nothing.
        switch (position) {
            case 0:
                imHome.setImageResource(R.drawable.ic_home_press);
                imPin.setImageResource(R.drawable.ic_plug);
                imList.setImageResource(R.drawable.ic_list);
                break;
            case 1:
                imHome.setImageResource(R.drawable.ic_home);
                imPin.setImageResource(R.drawable.ic_plug_press);
                imList.setImageResource(R.drawable.ic_list);
                break;
            case 2:
                imHome.setImageResource(R.drawable.ic_home);
                imPin.setImageResource(R.drawable.ic_plug);
                imList.setImageResource(R.drawable.ic_list_press);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.im_pin:
                viewPager.setCurrentItem(1);
                break;
            case R.id.im_app_running:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered once the running apps have been loaded
        if (isReceiverRegistered) {
            unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public void onComplete(List<AndroidAppProcess> processes) {
        // the activity may be destroyed before its running apps are loaded
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // Copied into a new list held by this activity.
        arrAppRunning = new ArrayList<>(processes);
        // init view
        initView();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once; registering after initView ensures adapterMain exists when onReceive runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, intentFilter);
        isReceiverRegistered = true;
    }

    public ArrayList<AndroidAppProcess> getArrAppRunning() {
        return arrAppRunning;
    }

    @Override
    public void onBackPressed() {
        DialogRate dialogRate = new DialogRate(this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });

        // If the user has already rated, back closes directly; otherwise the dialog is shown and
        // its callback finishes the activity.
        if (dialogRate.checkRated()){
            finish();
        }else {
            dialogRate.show();
        }
    }
}
