/*
 * Abstract FragmentStatePagerAdapter whose page count is fixed at construction. Subclasses supply
 * each page's Fragment through getItem.
 */
package io.simo.ladm.rawa.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * getCount always returns NUM_ITEMS, so getItem must handle positions 0 to NUM_ITEMS - 1.
 */
public abstract class TabsAdapter extends FragmentStatePagerAdapter {
    private final int NUM_ITEMS;

    protected TabsAdapter(int NUM_ITEMS, FragmentManager fm) {
        super(fm);
        this.NUM_ITEMS = NUM_ITEMS;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public abstract Fragment getItem(int position);
}
