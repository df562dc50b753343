/*
 * Binds a list of NormalItem records into a RecyclerView with two layouts: an image card for
 * videos and for items with a preview image, and a text-only card otherwise. Clicks become one of
 * three ItemEventListener calls depending on the item. Videos go to onItemClick, items whose type
 * id equals a fixed id go to onItemChildClick, and all others go to onItemLongClick. setItems
 * replaces the list wholesale and redraws everything.
 */
package com.telvolia.popular;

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
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.util.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NormalItem> items = new ArrayList<>();
    private final Context context;
    private ItemEventListener listener;

    /**
     * The ordinals of these constants serve as the view type numbers shared by getItemViewType and
     * onCreateViewHolder; both image-style ordinals get the image layout.
     */
    public enum ItemType {
        ITEM_TYPE_VIDEO_TEXT,
        ITEM_TYPE_IMAGE_TEXT,
        ITEM_TYPE_TEXT
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ProgressBar progressBar;
        ImageView imageView;
        RelativeLayout playContainer;
        SemiboldTextView titleView;
        SemiboldTextView dateView;
        SemiboldTextView typeView;


        public ImageViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            playContainer = (RelativeLayout) itemView.findViewById(R.id.play_container);
            titleView = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
            dateView = (SemiboldTextView) itemView.findViewById(R.id.date_tv);
            typeView = (SemiboldTextView) itemView.findViewById(R.id.type_tv);
            itemView.setOnClickListener(this);
        }

        /**
         * Order matters: the video check wins over the id check, so a video with the fixed id
         * still goes to onItemClick. The listener gets the adapter position, which the fragment
         * passes to the presenter as an index into its own item list.
         */
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            NormalItem normalItem = items.get(getAdapterPosition());
            String type = normalItem.getType().getName();
            boolean isVideo = TextUtils.equals(type, "Video");
            String id = items.get(getAdapterPosition()).getType().getId();
            boolean isDownload = TextUtils.equals(id, "57a7ad7c-96c5-4087-bfd9-5e41e06238cd");
            if (isVideo) {
                listener.onItemClick(v, getAdapterPosition());
            } else if (isDownload) {
                listener.onItemChildClick(v, getAdapterPosition());
            } else {
                listener.onItemLongClick(v, getAdapterPosition());
            }
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        SemiboldTextView titleView;
        SemiboldTextView dateView;
        SemiboldTextView typeView;

        public TextViewHolder(View itemView) {
            super(itemView);

            titleView = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
            dateView = (SemiboldTextView) itemView.findViewById(R.id.date_tv);
            typeView = (SemiboldTextView) itemView.findViewById(R.id.type_tv);
            // clickListener is a field initializer, which Java runs right after super(itemView)
            // and before this line, so it is not null here even though it is declared below.
            itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                // Text cards are never videos, so only the fixed-id check and the detail fallback
                // apply.
                String id = items.get(getAdapterPosition()).getType().getId();
                boolean isDownload = TextUtils.equals(id, "57a7ad7c-96c5-4087-bfd9-5e41e06238cd");
                if (isDownload) {
                    listener.onItemChildClick(v, getAdapterPosition());
                } else {
                    listener.onItemLongClick(v, getAdapterPosition());
                }
            }
        };
    }

    public PopularAdapter(Context context, ItemEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Guards against setItems having been given null.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == ItemType.ITEM_TYPE_VIDEO_TEXT.ordinal() ||
                viewType == ItemType.ITEM_TYPE_IMAGE_TEXT.ordinal()) {
            holder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false));
        } else{
            holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a Video item with no preview image still gets the image card, because the type
        // check comes first; a non-video item with an empty or null preview URL gets the text
        // card.
        NormalItem normalItem = items.get(position);
        String type = normalItem.getType().getName();
        String imageUrl = normalItem.getPreviewImage();

        ItemType itemType;
        if (TextUtils.equals(type, "Video")) {
            itemType = ItemType.ITEM_TYPE_IMAGE_TEXT;
        } else {
            itemType = TextUtils.isEmpty(imageUrl) ? ItemType.ITEM_TYPE_TEXT : ItemType.ITEM_TYPE_IMAGE_TEXT;
        }

        return itemType.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalItem normalItem = items.get(position);
        String title = normalItem.getTitle();
        // Converts the release timestamp from its server pattern to the short month-day-year
        // display pattern.
        String date = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss", normalItem.getReleaseDate(), "MMM d, yyyy");
        String type = normalItem.getType().getName();

        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            imageHolder.titleView.setText(title);
            imageHolder.dateView.setText(date);
            imageHolder.typeView.setText(type);

            String imageUrl = normalItem.getPreviewImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageHolder.progressBar.setVisibility(View.VISIBLE);
                // Spaces are percent-encoded before loading; fit() waits for the ImageView's size
                // and resizes the image to it.
                imageUrl = imageUrl.replaceAll(" ", "%20");
                Picasso.get().load(imageUrl).fit().into(imageHolder.imageView);
            } else {
                imageHolder.progressBar.setVisibility(View.GONE);
                // Holders are recycled, so clearing the image stops a previous item's picture from
                // showing on this row.
                imageHolder.imageView.setImageResource(0);
            }

            if (TextUtils.equals(type, "Video")) {
                // Videos show the play overlay; otherwise it must be hidden, because a recycled
                // holder may have shown it.
                imageHolder.playContainer.setVisibility(View.VISIBLE);
            } else {
                imageHolder.playContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.titleView.setText(title);
            textHolder.dateView.setText(date);
            textHolder.typeView.setText(type);
        }
    }

    public void setItems(List<NormalItem> list) {
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // up at the next bind.
        items = list;
        notifyDataSetChanged();
    }
}
