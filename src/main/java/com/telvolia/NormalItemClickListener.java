/*
 * Callback for item clicks that also passes the item's NormalItem data.
 */
package com.telvolia;

import android.view.View;

import com.telvolia.bean.NormalItem;

public interface NormalItemClickListener {
    void onItemClick(View view, int position, NormalItem dataModel);
}
