/*
 * Shows each ItemAppUse as a row with its icon, its name and its per value followed by a percent
 * sign, reusing the running-app row layout. Rows have no checked state, so both labels are always
 * white and the check image is hidden.
 */
package com.rentelor.cleaner.smartcleanerlite.free.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.item.ItemAppUse;

import java.util.List;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.adapter
 */
public class AdapterListAppUse extends ArrayAdapter<ItemAppUse> {
    public AdapterListAppUse(Context context, int resource, List<ItemAppUse> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder;
        // From the shared layout, tv_size_item is held as the percent label and im_check as the
        // trailing image.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app_running, parent, false);
            viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.im_icon);
            viewHolder.imNext = (ImageView) convertView.findViewById(R.id.im_check);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPer = (TextView) convertView.findViewById(R.id.tv_size_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a null item, binding is skipped and the recycled row keeps its old content.
        ItemAppUse itemAppUse = getItem(position);
        if (itemAppUse != null) {
            viewHolder.imIcon.setImageDrawable(itemAppUse.getIcon());
            viewHolder.tvName.setText(itemAppUse.getName());
            // A per of 25 shows as "25%".
            viewHolder.tvPer.setText((itemAppUse.getPer() + "%").trim());

            viewHolder.tvPer.setTextColor(Color.WHITE);
            viewHolder.tvName.setTextColor(Color.WHITE);
            // GONE rather than INVISIBLE, so the hidden image takes no space in the row.
            viewHolder.imNext.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName, tvPer;
        private ImageView imIcon, imNext;

    }
}
