/*
 * Feeds a ViewPager its pages from a list of fragments given by the caller, in list order, with
 * the page count equal to the list size.
 */
package com.sylavan.edrivenew.ui.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommunityAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so later changes to the caller's list change the pages and count.
     */
    List<Fragment> list;

    public CommunityAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Every branch, the default included, returns list.get(position), so a position outside
        // the list throws IndexOutOfBoundsException.
        switch (position){
            case 0:
                 fragment = list.get(position);
                break;
            case 1:
                 fragment = list.get(position);
                break;
            case 2:
                 fragment = list.get(position);
                break;
            case 3:
                 fragment = list.get(position);
                break;
            case 4:
                 fragment = list.get(position);
                break;
            default:
                 fragment = list.get(position);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
