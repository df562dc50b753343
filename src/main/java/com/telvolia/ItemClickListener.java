/*
 * Callback reporting a click on an item view at a given position.
 */
package com.telvolia;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
