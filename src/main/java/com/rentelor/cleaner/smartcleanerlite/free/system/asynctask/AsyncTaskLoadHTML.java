package com.rentelor.cleaner.smartcleanerlite.free.system.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.rentelor.cleaner.smartcleanerlite.free.system.until.OtherUntil;
import com.rentelor.cleaner.smartcleanerlite.free.system.until.PartHTML;

public class AsyncTaskLoadHTML extends AsyncTask<String, Void, String> {

    private ITFCallBackHTML itfCallBackHTML;

    private Bitmap bitmap;

    @Override
    protected String doInBackground(String... args) {
        String url = "https://play.google.com/store/apps/details?id=" + args[0];
        String[] data = PartHTML.getInfo(url);

        bitmap = OtherUntil.getBitmapFromURL(data[1]);

        return data[0];
    }

    public AsyncTaskLoadHTML(ITFCallBackHTML itfCallBackHTML) {
        this.itfCallBackHTML = itfCallBackHTML;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        itfCallBackHTML.callBack(s, bitmap);
    }

    public interface ITFCallBackHTML {
        void callBack(String name, Bitmap bitmap);
    }
}
