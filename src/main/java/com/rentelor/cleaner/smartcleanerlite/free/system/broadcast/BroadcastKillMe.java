package com.rentelor.cleaner.smartcleanerlite.free.system.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentelor.cleaner.smartcleanerlite.free.system.service.ServiceLove;

public class BroadcastKillMe extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("KILL_NOTIFICATION")) {
                int idNoti = intent.getIntExtra("data", 1);
                NotificationManager noti = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                noti.cancel(idNoti + 19);
                return;
            }
        }

        Intent i = new Intent(context, ServiceLove.class);
        i.setAction(context.getPackageName() + "showadmob");
        context.startService(i);
    }
}
