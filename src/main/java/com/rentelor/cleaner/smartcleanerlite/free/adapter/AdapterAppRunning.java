/*
 * Binds each ItemApp to a recycled row showing its icon, its name and a check mark, with checked
 * rows drawn in white and unchecked rows in black. Calling clear does not remove any items. It
 * sets clearApp and redraws, after which each checked row plays the clear animation, with the
 * start staggered by the row's position.
 */
package com.rentelor.cleaner.smartcleanerlite.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemApp;

import java.util.List;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.adapter
 */
public class AdapterAppRunning extends ArrayAdapter<ItemApp> {

    /**
     * Once true, nothing in this class sets it back to false, so any later binding of a checked
     * row schedules the animation again.
     */
    private boolean clearApp = false;

    public AdapterAppRunning(Context context, int resource, List<ItemApp> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder;
        // The ViewHolder is stored as the row's tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app_running, parent, false);
            viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.im_icon);
            viewHolder.imCheck = (ImageView) convertView.findViewById(R.id.im_check);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemApp itemApp = getItem(position);
        if (itemApp != null) {
            viewHolder.imIcon.setImageDrawable(itemApp.getIcon());
            viewHolder.tvName.setText(itemApp.getName());
            if (itemApp.isCheck()) {
                viewHolder.tvName.setTextColor(Color.WHITE);
                viewHolder.imCheck.setImageResource(R.drawable.ic_check);
                if (clearApp) {
                    final View finalConvertView = convertView;
                    Handler handler = new Handler();
                    // Rows start one after another: the row at position 3 waits 3 * 200 = 600 ms.
                    // The Handler posts to the looper of the thread running getView.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalConvertView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_clear_app));
                        }
                    }, position * 200);
                }
            } else {
                viewHolder.tvName.setTextColor(Color.BLACK);
                viewHolder.imCheck.setImageResource(R.drawable.ic_not_check);
            }

        }
        return convertView;
    }

    @Override
    public void clear() {
        clearApp = true;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imIcon, imCheck;
        TextView tvName;
    }
}
