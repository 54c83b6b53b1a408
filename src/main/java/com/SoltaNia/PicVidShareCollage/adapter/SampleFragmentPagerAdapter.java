/*
 * Supplies a pager with a fixed set of eight pages, building each page as a PageFragment for its
 * position and taking each tab title from a parallel array.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.SoltaNia.PicVidShareCollage.ui.PageFragment;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 8;
    /**
     * getPageTitle indexes this array by position, so it must hold at least PAGE_COUNT entries.
     */
    private String[] tabTitles = new String[]{"", "", "", "", "", "", "", ""};
    private Context context;

    public SampleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
