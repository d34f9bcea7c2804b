package com.rentelor.cleaner.smartcleanerlite.free.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.rentelor.cleaner.smartcleanerlite.free.fragment.FragmentHome;
import com.rentelor.cleaner.smartcleanerlite.free.fragment.FragmentPin;
import com.rentelor.cleaner.smartcleanerlite.free.fragment.FragmentUse;

/**
 * Package : com.rentelor.cleaner.smartcleanerlite.free.adapter
 */
public class AdapterMain extends FragmentPagerAdapter {

    /**
     * Cached so the pin setters below can reach the same instance the pager shows. It stays null
     * until page 1 has been made or restored.
     */
    private FragmentPin fragmentPin;

    public AdapterMain(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new FragmentHome();
                break;

            // Page 1 always returns the single cached instance. Pages 0 and 2 get a new fragment
            // on each call.
            case 1:
                if (fragmentPin == null) {
                    fragmentPin = new FragmentPin();
                }
                fragment = fragmentPin;
                break;

            // Any position other than 0 or 1 falls through to the usage page; getCount keeps
            // positions at 0 to 2.
            default:
                fragment = new FragmentUse();
                break;
        }
        return fragment;
    }

    /**
     * A pin page that the fragment manager restores is reused without getItem, so it is cached here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 1) {
            fragmentPin = (FragmentPin) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Dropped silently while fragmentPin is null, that is, before the pager has set up page 1.
     */
    public void pinTemperatureChange(int value, int mah, int vol) {
        if (fragmentPin != null) {
            fragmentPin.setTemperature(value, mah, vol);
        }
    }

    public void setPinLevel(int level) {
        if (fragmentPin != null) {
            fragmentPin.setPinLevel(level);
        }
    }
}
