/*
 * Callback for item clicks, long clicks and clicks on an item's child view.
 */
package com.telvolia;

import android.view.View;

public interface ItemEventListener {
    void onItemClick(View childView, int position);
    void onItemLongClick(View view, int position);
    void onItemChildClick(View childView, int position);
}
