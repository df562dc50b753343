/*
 * Pager adapter over a list of LazyFragment pages with titles, filled through addFragment. Before
 * each page is instantiated, any fragment the FragmentManager still holds under the tag
 * FragmentPagerAdapter uses for that slot is removed. The base class then calls getItem and
 * attaches the instance from the list. Together with POSITION_NONE, this makes every data-set
 * change rebuild the pages.
 */
package com.telvolia.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.telvolia.LazyFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<LazyFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Map<Integer, String> fragmentTags;
    private FragmentManager fragmentManager;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.fragmentTags = new HashMap<>();
    }

    private String getFragmentName(int viewId, int index) {
        String name = "";
        try {
            Class<FragmentPagerAdapter> clazz = FragmentPagerAdapter.class;
            // makeFragmentName is private in FragmentPagerAdapter, so it is reached by reflection
            // to build the same tag the base class uses; on failure the stack trace is printed and
            // the empty default is returned.
            Method method = clazz.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            name = (String) method.invoke(this, viewId, index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return name;
    }
    
    private void removeFragment(ViewGroup container, int position) {
        String name = getFragmentName(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        // Runs the removal immediately, so the lookup in super.instantiateItem no longer finds the
        // old fragment.
        fragmentManager.executePendingTransactions();
    }

    public synchronized LazyFragment getFragment(int position) {
        return fragments.get(position);
    }

    public void addFragment(LazyFragment fragment, String name) {
        fragments.add(fragment);
        titles.add(name);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as moved, so notifyDataSetChanged re-creates all visible pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }
}
