/*
 * Pairs the menu screen's view and presenter interfaces. The view receives its presenter through
 * ValueCallback, and the presenter's inherited invoke starts the loading.
 */
package com.telvolia.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;
import com.telvolia.bean.NormalItem;

import java.util.List;

public class MenuContract {

    interface MenuView extends ValueCallback<MenuPresenter> {

        void openIntent(Intent intent);

        void openIntentWithOptions(Intent intent, ActivityOptionsCompat options);

        void showSearchResults(List<NormalItem> items);

        void setProgressVisible (boolean flag);

        /**
         * The presenter checks this when a load subscribes, to decide whether to dispose of it.
         */
        boolean isActive();

        void showMenuItems(List<MenuItemStore.MenuItem> items);
    }

    interface MenuPresenter extends VoidCallback {

        String getUrl(int position);

        void openItem(Activity activity, RecyclerView recyclerView, int position);

        void search(String keyword);

        List<MenuItemStore.MenuItem> getMenuItems();
    }
}
