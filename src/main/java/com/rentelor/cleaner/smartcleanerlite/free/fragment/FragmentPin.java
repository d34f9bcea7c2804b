/*
 * Shows the battery level, capacity, temperature and voltage, and drives a ViewBattery bar with
 * the level. When the view is created it fills the three readings from OtherUntil, while the level
 * and later readings arrive through the public setters.
 */
package com.rentelor.cleaner.smartcleanerlite.free.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentelor.cleaner.smartcleanerlite.free.R;
import com.rentelor.cleaner.smartcleanerlite.free.custom.ViewBattery;
import com.rentelor.cleaner.smartcleanerlite.free.until.OtherUntil;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.fragment
 */
public class FragmentPin extends Fragment {

    private ViewBattery viewBattery;

    private TextView tvLevel, tvCapacity, tvTemperature, tvVoltage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin, container, false);
    }

    /**
     * The views are only assigned here, so setPinLevel and setTemperature must not be called
     * before this runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBattery = (ViewBattery) view.findViewById(R.id.view_battery);
        tvLevel = (TextView) view.findViewById(R.id.tv_pin);
        tvCapacity = (TextView) view.findViewById(R.id.tv_capacity);
        tvTemperature = (TextView) view.findViewById(R.id.tv_temperature);
        tvVoltage = (TextView) view.findViewById(R.id.tv_voltage);
        // The capacity is cast to int, so any fraction is dropped.
        setTemperature(OtherUntil.batteryTemperature(getContext()), (int) OtherUntil.getBatteryCapacity(getContext()),
                OtherUntil.getVoltage(getContext()));
    }

    public void setPinLevel(int level) {
        // The bar animates toward the new level instead of jumping to it.
        viewBattery.setPin(level);
        // A level of 72 shows as "72%".
        tvLevel.setText((level + "%").trim());
    }

    public void setTemperature(int value, int mah, int vol) {
        // value is divided by 10 as a float, so 345 shows as "34.5".
        tvTemperature.setText(("" + value / 10f).trim());
        tvCapacity.setText(("" + mah).trim());
        // vol / 100 is integer division done before dividing by 10f, so 4123 becomes 41 and then
        // "4.1", and the last two digits are dropped.
        tvVoltage.setText(("" + vol / 100 / 10f).trim());
    }
}
