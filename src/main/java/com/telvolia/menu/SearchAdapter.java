/*
 * Shows each search result as a row with its title and reformatted release date, and reports row
 * taps with the tapped position to the given listener. The adapter reads whatever list setItems
 * last handed it, so edits the caller makes to that list show only after another notify.
 */
package com.telvolia.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.ItemClickListener;
import com.telvolia.R;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds search results to item_search rows. The list is kept by reference, not copied.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private final Context context;
    private final ItemClickListener clickListener;
    /**
     * Starts empty rather than null; setItems may still put null here, which getItemCount treats
     * as no rows.
     */
    private List<NormalItem> items = new ArrayList<>();

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        SemiboldTextView titleView;
        SemiboldTextView dateView;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchAdapter.this.clickListener == null) return;
                // The position is read at tap time, so it reflects moves made since the row was
                // bound.
                SearchAdapter.this.clickListener.onItemClick(v, getAdapterPosition());
            }
        };

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleView = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
            dateView = (SemiboldTextView) itemView.findViewById(R.id.date_tv);
            itemView.setOnClickListener(clickListener);
        }
    }

    public SearchAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        NormalItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Parses the release date with the first pattern and writes it back with the second, as a
        // short month, day and year.
        holder.dateView.setText(DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", item.getReleaseDate(), "MMM d, yyyy"));
    }

    public void setItems(List<NormalItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // A fresh list is assigned instead of clearing the old one, so the list the caller passed
        // stays intact.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }
}
