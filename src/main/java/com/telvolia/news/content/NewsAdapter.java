/*
 * Shows news items as a RecyclerView list with three row layouts: a lead video row, an image row
 * and a text-only row. getItemViewType picks a row kind from the firstItemVideo flag and each
 * item's type name and preview image, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills whichever holder it gets from the same items list. Each holder's click
 * handler reads the clicked item's type name and id and forwards the click to one of three
 * ItemEventListener callbacks. setItems replaces the list and the flag together and then redraws
 * everything.
 */
package com.telvolia.news.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvolia.ItemEventListener;
import com.telvolia.R;
import com.telvolia.bean.NormalItem;
import com.telvolia.custom.RegularTextView;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds are passed to RecyclerView as ItemType ordinals, and the holder classes are inner
 * classes so their click handlers can read items and listener.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Replaced as a whole by setItems and never copied or changed in place, so it can be null;
     * getItemCount then reports zero rows.
     */
    private List<NormalItem> items;
    private final ItemEventListener listener;
    /**
     * When true, position 0 always uses the lead video layout, whatever that item's own type or
     * preview is.
     */
    private boolean firstItemVideo;

    public NewsAdapter(Context context, ItemEventListener listener) {
        items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemType type;
        // This check comes before the list lookup, so the lead row's kind depends only on the
        // flag.
        if (firstItemVideo && position == 0) {
            type = ItemType.ITEM_TYPE_FIRST_VIDEO_TEXT;
        } else {
            NormalItem item = items.get(position);
            String itemType = item.getType().getName();
            String previewImage = item.getPreviewImage();
            // Only items that are not named "Video" and have no preview image become text rows.
            // For example, type "Article" with an empty preview gives ITEM_TYPE_TEXT, while type
            // "Video" with an empty preview still gives ITEM_TYPE_IMAGE_TEXT.
            if (!TextUtils.equals(itemType, "Video") && TextUtils.isEmpty(previewImage))
                type = ItemType.ITEM_TYPE_TEXT;
            else type = ItemType.ITEM_TYPE_IMAGE_TEXT;
        }
        // onCreateViewHolder compares against these same ordinals, so reordering the enum keeps
        // both methods consistent.
        return type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The holder chosen here decides which branch of onBindViewHolder runs, because binding
        // tests the holder's class rather than the view type.
        if (viewType == ItemType.ITEM_TYPE_FIRST_VIDEO_TEXT.ordinal()) {
            // Inflated against the list, so the layout_ attributes on each layout's root view apply.
            holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_video_text, parent, false));
        } else if (viewType == ItemType.ITEM_TYPE_VIDEO_TEXT.ordinal() || viewType == ItemType.ITEM_TYPE_IMAGE_TEXT.ordinal()) {
            // Both image-style kinds share one layout; a video's play overlay is switched on
            // later, during binding.
            holder = new ImageTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false));
        } else {
            holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalItem item = items.get(position);
        String title = item.getTitle();
        // Reformats the release timestamp from an ISO-like pattern into a short month-day-year
        // label before it is set on any holder.
        String date = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", item.getReleaseDate(), "MMM d, yyyy");
        String type = item.getType().getName();

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.titleView.setText(title);
            videoHolder.dateView.setText(date);
            videoHolder.typeView.setText(type);
            // Every field below is set in both the empty and non-empty branches, because recycled
            // holders would otherwise keep the previous item's visibility and text.
            String videoLength = item.getVideo().getVideoLength();
            if (!TextUtils.isEmpty(videoLength)) {
                videoHolder.videoLengthView.setVisibility(View.VISIBLE);
                videoHolder.videoLengthView.setText(videoLength);
            } else {
                videoHolder.videoLengthView.setVisibility(View.GONE);
                videoHolder.videoLengthView.setText("");
            }
            String abstractX = item.getAbstractX();
            if (!TextUtils.isEmpty(abstractX)) {
                videoHolder.detailView.setVisibility(View.VISIBLE);
                videoHolder.detailView.setText(abstractX);
            } else {
                videoHolder.detailView.setVisibility(View.GONE);
                videoHolder.detailView.setText("");
            }
            String previewImage = item.getPreviewImage();
            if (!TextUtils.isEmpty(previewImage)) {
                videoHolder.progressBar.setVisibility(View.VISIBLE);
                // Spaces are percent-encoded before loading, so "a b.jpg" is requested as
                // "a%20b.jpg".
                previewImage = previewImage.replaceAll(" ", "%20");
                Picasso.get()
                        .load(previewImage)
                        .fit()
                        .into(videoHolder.imageView);
            } else {
                videoHolder.progressBar.setVisibility(View.GONE);
                // Resource id 0 clears the image, so a recycled row does not keep an earlier
                // item's picture.
                videoHolder.imageView.setImageResource(0);
            }
        } else if (holder instanceof ImageTextViewHolder) {
            ImageTextViewHolder captionHolder = (ImageTextViewHolder) holder;
            captionHolder.titleView.setText(title);
            captionHolder.dateView.setText(date);
            captionHolder.typeView.setText(type);
            String previewImage = item.getPreviewImage();
            if (!TextUtils.isEmpty(previewImage)) {
                captionHolder.progressBar.setVisibility(View.VISIBLE);
                previewImage = previewImage.replaceAll(" ", "%20");
                Picasso.get()
                        .load(previewImage)
                        .fit()
                        .into(captionHolder.imageView);
            } else {
                captionHolder.progressBar.setVisibility(View.GONE);
                captionHolder.imageView.setImageResource(0);
            }
            // Only items named "Video" show the play overlay on top of the image.
            if (TextUtils.equals(type, "Video")) {
                captionHolder.playContainer.setVisibility(View.VISIBLE);
            } else {
                captionHolder.playContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.titleView.setText(title);
            textHolder.dateView.setText(date);
            textHolder.typeView.setText(type);
        }
    }

    /**
     * Swaps in the new list and flag, then calls notifyDataSetChanged so every row is rebound with
     * the new type rules.
     */
    public void setItems(List<NormalItem> items, boolean firstItemVideo) {
        this.items = items;
        this.firstItemVideo = firstItemVideo;
        notifyDataSetChanged();
    }

    /**
     * The first three constants share the image-text layout, and ITEM_TYPE_TEXT uses the text
     * layout.
     */
    public enum ItemType {
        ITEM_TYPE_FIRST_VIDEO_TEXT,
        ITEM_TYPE_VIDEO_TEXT,
        ITEM_TYPE_IMAGE_TEXT,
        ITEM_TYPE_TEXT
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView imageView;
        RelativeLayout playContainer;
        RegularTextView videoLengthView;
        SemiboldTextView titleView;
        RegularTextView detailView;
        SemiboldTextView dateView;
        SemiboldTextView typeView;


        public VideoViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            imageView = view.findViewById(R.id.image_view);
            playContainer = view.findViewById(R.id.play_container);
            // The video length text is found through the year_tv id in the lead video layout.
            videoLengthView = view.findViewById(R.id.year_tv);
            titleView = view.findViewById(R.id.title_tv);
            detailView = view.findViewById(R.id.detail_tv);
            dateView = view.findViewById(R.id.date_tv);
            typeView = view.findViewById(R.id.type_tv);
            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener the click is dropped. The position is read at click time, so it
            // points at the item currently shown in this row.
            if (listener == null) return;
            String typeName = items.get(getAdapterPosition()).getType().getName();
            String typeId = items.get(getAdapterPosition()).getType().getId();
            // Items named "Video" go to onItemClick; otherwise, items whose type id equals the
            // fixed id go to onItemChildClick; all others go to onItemLongClick.
            if (TextUtils.equals(typeName, "Video")){
                listener.onItemClick(v, getAdapterPosition());
            }else if (TextUtils.equals(typeId, "57a7ad7c-96c5-4087-bfd9-5e41e06238cd")){
                listener.onItemChildClick(v, getAdapterPosition());
            }else {
                listener.onItemLongClick(v, getAdapterPosition());
            }
        }
    }

    public class ImageTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView imageView;
        RelativeLayout playContainer;
        SemiboldTextView titleView;
        SemiboldTextView dateView;
        SemiboldTextView typeView;

        public ImageTextViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            imageView = view.findViewById(R.id.image_view);
            playContainer = view.findViewById(R.id.play_container);
            titleView = view.findViewById(R.id.title_tv);
            dateView = view.findViewById(R.id.date_tv);
            typeView = view.findViewById(R.id.type_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) return;
            String typeName = items.get(getAdapterPosition()).getType().getName();
            String typeId = items.get(getAdapterPosition()).getType().getId();
            if (TextUtils.equals(typeName, "Video")){
                listener.onItemClick(v, getAdapterPosition());
            }else if (TextUtils.equals(typeId, "57a7ad7c-96c5-4087-bfd9-5e41e06238cd")){
                listener.onItemChildClick(v, getAdapterPosition());
            }else {
                listener.onItemLongClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Text rows are created only for items not named "Video", so their click handler only needs
     * the type id check and the fallback.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {

        SemiboldTextView titleView;
        SemiboldTextView dateView;
        SemiboldTextView typeView;

        /**
         * This routing matches the other holders with the "Video" branch left out: the fixed type
         * id goes to onItemChildClick and anything else goes to onItemLongClick.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                String typeId = items.get(getAdapterPosition()).getType().getId();
                if (TextUtils.equals(typeId, "57a7ad7c-96c5-4087-bfd9-5e41e06238cd")){
                    listener.onItemChildClick(v, getAdapterPosition());
                }else {
                    listener.onItemLongClick(v, getAdapterPosition());
                }
            }
        };

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            dateView = view.findViewById(R.id.date_tv);
            typeView = view.findViewById(R.id.type_tv);
            itemView.setOnClickListener(clickListener);
        }
    }
}
