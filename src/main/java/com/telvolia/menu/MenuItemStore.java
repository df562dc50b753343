/*
 * Lazily created singleton holding the menu entry list. The list starts with an add-subscription
 * entry built from a string resource. resetToDefault trims the list back to that first entry.
 * release empties the list and drops the singleton, so the next getInstance rebuilds the defaults.
 */
package com.telvolia.menu;

import com.telvolia.MyApplication;
import com.telvolia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * a menu item store holding the menu items to show.
 *
 * with the add subscription item shown at top.
 */
public class MenuItemStore {

    /**
     * Inner non-static class, so instances are created through a store reference, as in
     * menuItemStore.new MenuItem.
     */
    public class MenuItem {
        private int iconRes;
        private String title;
        private String url;

        public MenuItem(int iconRes, String title, String url) {
            this.iconRes = iconRes;
            this.title = title;
            this.url = url;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    private List<MenuItem> items;

    private static MenuItemStore instance;

    private MenuItemStore() {
        loadDefaultItems();
    }

    public static MenuItemStore getInstance() {
        if (instance == null) {
            instance = new MenuItemStore();
        }
        return instance;
    }

    private void loadDefaultItems() {
        items = new ArrayList<>();

        String title = MyApplication.getAppContext().getResources().getString(R.string.add_subscription);
        // The default entry has an empty URL. MenuActivity handles position 0 without reading it.
        items.add(new MenuItem(R.drawable.add, title, ""));
    }

    public void addItem(MenuItem item) {
        if (item == null) {
            return;
        }
        items.add(item);
    }

    /**
     * reset the menu items to default
     */
    public void resetToDefault() {
        // Removes from the end down to index 1 and keeps the default entry at index 0. For
        // example, size 3 removes index 2 and then index 1. A size of 1 or less returns
        // immediately.
        int size = items.size();

        if (size <= 1) {
            return;
        }

        for (int i = size - 1; i >= 1; i--) {
            items.remove(i);
        }
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /**
     * After this, the items field is null. A later getInstance creates a new store with its
     * default entry.
     */
    public void release() {
        items.clear();
        items = null;
        instance = null;
    }
}
