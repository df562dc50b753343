/*
 * Binds MenuItemStore entries to item_menu rows that show an icon and a title, and reports each
 * row tap through the ItemClickListener with the row's adapter position. The list is held by
 * reference, so changes to the store's list appear when rows are rebound.
 */
package com.telvolia.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolia.ItemClickListener;
import com.telvolia.R;
import com.telvolia.custom.RegularTextView;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ItemClickListener clickListener;
    /**
     * May be null, in which case the item count is 0.
     */
    private List<MenuItemStore.MenuItem> items;

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        RegularTextView titleView;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes row taps do nothing.
                if (MenuAdapter.this.clickListener == null) return;
                MenuAdapter.this.clickListener.onItemClick(v, getAdapterPosition());
            }
        };

        public MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.image_view);
            titleView = (RegularTextView) itemView.findViewById(R.id.text_tv);
            this.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * constructor.
     *
     * @param context context
     */
    public MenuAdapter(Context context, List<MenuItemStore.MenuItem> items, ItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }

    /**
     * Sets the row's icon from the item's drawable resource and its text from the item's title.
     */
    public void bindItem(MenuViewHolder holder, int position) {
        MenuItemStore.MenuItem item = items.get(position);
        int icon = item.getIconRes();
        String title = item.getTitle();

        holder.iconView.setImageResource(icon);
        holder.titleView.setText(title);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }
}
