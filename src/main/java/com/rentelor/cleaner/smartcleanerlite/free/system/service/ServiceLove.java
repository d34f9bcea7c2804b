package com.rentelor.cleaner.smartcleanerlite.free.system.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.system.AcAD;
import com.rentelor.cleaner.smartcleanerlite.free.system.asynctask.AsyncTaskLoadHTML;
import com.rentelor.cleaner.smartcleanerlite.free.system.broadcast.BroadcastKillMe;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.ItemApp;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.ItemCat;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.OtherUntil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;
import java.util.Random;

public class ServiceLove extends Service {

    private ItemCat itemCat;

    private int count;
    private String COUNT = "count";

    private NotificationManager mNotificationManager;

    private int countApp;
    private Handler handler;
    private BroadcastKillMe broadcastKillMe;
    public static InterstitialAd mInterstitialAd;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            count++;

            if (count >= 60) {

                count = 0;

                if (OtherUntil.isNetworkAvailable(ServiceLove.this)) {
                    boolean flag = true;
                    for (String s : itemCat.getArrNotNoti()) {
                        if (s.equals(getPackageName())) {
                            flag = false;
                            break;
                        }

                    }
                    if (itemCat.getArrNoti().size() > 0 && itemCat.getShowNoti().equals("yes") && flag) {
                        countApp++;
                        if (countApp >= itemCat.getArrNoti().size()) {
                            countApp = 0;
                        }
                        showNoti();
                    }


                    getData();
                } else {
                    count =30;
                }
            }

            handler.postDelayed(this, itemCat.getTime());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        handler.post(runnable);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        itemCat = new ItemCat(15000);
        getData();

        broadcastKillMe = new BroadcastKillMe();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction("kill.KILL_ME");
        intentFilter.addAction("KILL_NOTIFICATION");
        registerReceiver(broadcastKillMe, intentFilter);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.id_full));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                BufferedReader in = null;
                try {
                    URL url = new URL("");
                    in = new BufferedReader(
                            new InputStreamReader(url.openStream()));

                    String str;
                    while ((str = in.readLine()) != null) {
                        result += str;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!result.isEmpty()) {
                    Type type = new TypeToken<ItemCat>() {
                    }.getType();
                    itemCat = new Gson().fromJson(result, type);
                }

                if (itemCat == null) {
                    itemCat = new ItemCat(15000);
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            String action = intent.getAction();
            if (action != null) {
                boolean flag = true;
                for (String s : itemCat.getArrNotNoti()) {
                    if (s.equals(getPackageName())) {
                        flag = false;
                        break;
                    }

                }
                if (action.equals(getPackageName() + "showadmob") && itemCat.getShowAdmob().equals("yes") && flag) {
                    if (mInterstitialAd.isLoaded()) {
                        Intent i = new Intent(this, AcAD.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }
            }

            int count = intent.getIntExtra(COUNT, -1);
            if (count != -1) {
                mNotificationManager.cancel(count);
                String pak = intent.getStringExtra("data");
                if (pak != null) {
                    OtherUntil.rateMyApplication(this, pak);
                }
            }

        }
        return START_STICKY;
    }

    //    Init Notification
    private void initNotification(final String pak, final String data, final Bitmap bitmap, final boolean remove) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
        boolean flag = true;
        for (ResolveInfo resolveInfo : pkgAppsList) {
            if (resolveInfo.activityInfo.packageName.equals(pak)) {
                flag = false;
                break;
            }
        }

        if (flag) {
            Intent i = new Intent("KILL_NOTIFICATION");
            i.putExtra("data", countApp);
            sendBroadcast(i);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ServiceLove.this, ServiceLove.class);
                    intent.putExtra(COUNT, countApp + 19);
                    intent.putExtra("data", pak);
                    final PendingIntent pendingIntent =
                            PendingIntent.getService(ServiceLove.this, countApp + 19, intent, PendingIntent.FLAG_ONE_SHOT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Notification.Builder mNotifyBuilder = new Notification.Builder(ServiceLove.this);
                        Notification foregroundNote = mNotifyBuilder
                                .setContentTitle(data)
                                .setContentText("Install now.")
                                .setSmallIcon(R.drawable.icon)
                                .setLargeIcon(bitmap)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .build();

                        if (!remove) {
                            foregroundNote.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
                        } else {
                            foregroundNote.flags = Notification.FLAG_AUTO_CANCEL;
                        }
                        foregroundNote.contentIntent = pendingIntent;
                        mNotificationManager.notify(countApp + 19, foregroundNote);
                    } else {
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(ServiceLove.this)
                                        .setSmallIcon(R.drawable.icon)
                                        .setContentTitle(data)
                                        .setContentText("Install now.")
                                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                        .setAutoCancel(remove)
                                        .setContentIntent(pendingIntent);
                        mNotificationManager.notify(countApp + 19, mBuilder.build());
                    }
                }
            }, 500);
        }
    }

    private void showNoti() {


        for (ItemApp itemApp : itemCat.getArrItemNot()) {

            if (!itemApp.getName().equals(getPackageName())) {
                continue;
            }
            for (String s : itemApp.getArrApp()) {
                if (s.equals(itemCat.getArrNoti().get(countApp))) {
                    return;
                }
            }
        }

        AsyncTaskLoadHTML asyncTaskLoadHTML = new AsyncTaskLoadHTML(new AsyncTaskLoadHTML.ITFCallBackHTML() {
            @Override
            public void callBack(String name, final Bitmap bitmap) {

                initNotification(itemCat.getArrNoti().get(countApp), name, bitmap, isRemove());

            }
        });

        asyncTaskLoadHTML.execute(itemCat.getArrNoti().get(countApp));

    }

    private boolean isRemove() {
        Random random = new Random();
        return random.nextInt(10) > 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);

        Intent intent = new Intent("kill.KILL_ME");
        sendBroadcast(intent);
        unregisterReceiver(broadcastKillMe);
    }
}
