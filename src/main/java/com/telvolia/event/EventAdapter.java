/*
 * Shows event rows in a RecyclerView, each with a month, day, title and country, and replaces the
 * whole list through setItems, which redraws every row. Binding uses the month and day already
 * stored on the item's event if there are any. Otherwise it derives them from the event's start
 * date, with a month format chosen by locale, and writes them back to the event. Later binds and
 * the detail screen, which gets the same event object, then reuse those values. Row clicks go
 * through each view holder's listener to the NormalItemClickListener given to the constructor,
 * with the adapter position and the item.
 */
package com.telvolia.event;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolia.NormalItemClickListener;
import com.telvolia.R;
import com.telvolia.bean.NormalEvent;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.RegularTextView;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before the first setItems call. setItems
     * assigns the caller's list as it is and may also set it to null.
     */
    private List<NormalItem> items = new ArrayList<>();
    /**
     * Compared by identity with Locale.TAIWAN and Locale.CHINA in bindItem. This matches because
     * EventPresenter.getLocale returns those same constants.
     */
    private Locale locale;
    private NormalItemClickListener listener;

    private static final String TAG = "EventAdapter";

    public EventAdapter(Context context, Locale locale, NormalItemClickListener listener) {
        this.context = context;
        this.locale = locale;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // setItems accepts null, so a null list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Public so it can be called apart from onBindViewHolder. It reads the item at the given
     * position, so the position must be within the current list.
     */
    public void bindItem(EventViewHolder holder, int position) {
        NormalItem item = items.get(position);

        NormalEvent event = item.getEvent();
        String month = event != null ? event.getMonth() : null;
        String day = event != null ? event.getDay() : null;
        // Only the month is checked for emptiness. When it is present, the stored day is shown as
        // it is, even if the day is empty.
        if (!TextUtils.isEmpty(month)) {
            holder.monthText.setText(month);
            holder.dayText.setText(day);
        } else {
            // Derive month and day from the start date and cache them on the event
            String startDate = event != null ? event.getEventStartDate() : null;
            if (!TextUtils.isEmpty(startDate)) {
                // The Chinese locales get DateUtils.toChineseMonth. Every other locale gets the
                // start date reparsed and formatted with the pattern MMM. The day always uses the
                // pattern dd.
                String strMonth = (locale == Locale.TAIWAN || locale == Locale.CHINA) ? DateUtils.toChineseMonth(startDate)
                        : DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", startDate, "MMM");
                holder.monthText.setText(strMonth);
                String strDay = DateUtils.reformatDate("yyyy-MM-dd'T'hh:mm:ss", startDate, "dd");
                holder.dayText.setText(strDay);

                // getEvent() cannot be null here, because a non-empty start date was only read
                // from a non-null event. Storing the values means the next bind takes the cheaper
                // branch above.
                item.getEvent().setMonth(strMonth);
                item.getEvent().setDay(strDay);
            }
        }

        String title = item.getTitle();
        // With no event the area shows an empty string. The title is set as it is, even if null.
        String country = (event != null ? event.getCountry() : "");
        holder.titleText.setText(title);
        holder.areaText.setText(country);
    }

    public void setItems(List<NormalItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public EventViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. The parent is
        // still passed so the layout params come from it.
        return new EventViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_event, parent, false));
    }

    /**
     * An inner class, so the click listener can reach the adapter's listener and its current items
     * list.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        SemiboldTextView monthText;
        SemiboldTextView dayText;
        SemiboldTextView titleText;
        RegularTextView areaText;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalItemClickListener listener = EventAdapter.this.listener;
                if (listener == null) return;
                // Passes the clicked view, getAdapterPosition() as the position, and the item at that index.
                // Nothing happens when no listener was given, or while the row has no position.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The position is read at click time, not bind time, so it reflects any moves
                // since the row was bound. It also indexes whatever list setItems last gave.
                listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
            }
        };

        public EventViewHolder(View itemView) {
            super(itemView);
            monthText = (SemiboldTextView) itemView.findViewById(R.id.month_tv);
            dayText = (SemiboldTextView) itemView.findViewById(R.id.day_tv);
            titleText = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
            areaText = (RegularTextView) itemView.findViewById(R.id.area_tv);
            itemView.setOnClickListener(clickListener);
        }
    }
}
