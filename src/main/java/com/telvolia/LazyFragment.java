package com.telvolia;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Defers fetchData until the view exists and the fragment is visible, in whichever order those two
 * events arrive.
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisibleToUser;
    protected boolean isDataLoaded;
    protected boolean isViewCreated;

    public abstract void fetchData();

    /**
     * Loads data once the view is created and the fragment is visible,
     * unless it has already been loaded.
     */

    public boolean tryLazyLoad() {
        return lazyLoad(false);
    }
    /**
     * Loads data when the view is created and the fragment is visible;
     * if force is true, loads again even if data was already loaded.
     */
    public boolean lazyLoad(boolean force) {
        // force only bypasses the already-loaded flag. The view and visibility conditions still
        // apply.
        if (isVisibleToUser && isViewCreated && (!isDataLoaded || force)) {
            /**
             * Fetch data
             */
            fetchData();
            // The flag is set once fetchData returns, whatever the outcome of the fetch.
            isDataLoaded = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine whether can load data or not
     */
    public abstract boolean canLoadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visibility may already be set by now, so this hook also tries to load.
        isViewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // This hook can fire before the view exists; the isViewCreated check then defers loading
        // to onActivityCreated.
        tryLazyLoad();
    }
}
