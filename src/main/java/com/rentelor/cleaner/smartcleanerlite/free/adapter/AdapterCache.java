/*
 * Binds each ItemFileCache to a row that reuses the running-app row layout and adds a size label
 * formatted from the item's byte count. Checked rows get white text and the check icon, while
 * unchecked rows get black text and the empty icon. As with the running-app adapter, clear only
 * raises clearApp and redraws, so the checked rows then play the clear animation one after
 * another.
 */
package com.rentelor.cleaner.smartcleanerlite.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemFileCache;

import java.util.List;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.adapter
 */
public class AdapterCache extends ArrayAdapter<ItemFileCache> {

    /**
     * Read in getView, and nothing here resets it, so once clear sets it each checked row bound
     * afterwards schedules the animation.
     */
    private boolean clearApp = false;

    public AdapterCache(Context context, int resource, List<ItemFileCache> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder;
        // New rows cache their four child views in a ViewHolder stored as the tag, and recycled
        // rows read that holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app_running, parent, false);
            viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.im_icon);
            viewHolder.imCheck = (ImageView) convertView.findViewById(R.id.im_check);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_size_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemFileCache itemFileCache = getItem(position);
        if (itemFileCache != null) {
            viewHolder.imIcon.setImageDrawable(itemFileCache.getIcon());
            viewHolder.tvName.setText(itemFileCache.getName());
            // Formatter.formatFileSize turns the raw byte count into a short localized string with
            // a unit chosen from the size.
            viewHolder.tvSize.setText(Formatter.formatFileSize(getContext(), itemFileCache.getSize()));
            if (itemFileCache.isCheck()) {
                viewHolder.tvName.setTextColor(Color.WHITE);
                viewHolder.tvSize.setTextColor(Color.WHITE);
                viewHolder.imCheck.setImageResource(R.drawable.ic_check);
                if (clearApp) {
                    final View finalConvertView = convertView;
                    Handler handler = new Handler();
                    // The delay grows by 200 ms per position, so row 0 animates at once and row 5
                    // waits 1000 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalConvertView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_clear_app));
                        }
                    }, position * 200);
                }
            } else {
                viewHolder.tvName.setTextColor(Color.BLACK);
                viewHolder.tvSize.setTextColor(Color.BLACK);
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
        TextView tvName, tvSize;
    }
}
