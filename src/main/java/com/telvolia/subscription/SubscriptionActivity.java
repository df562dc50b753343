/*
 * Loads the display areas for the device locale, marks those saved earlier as picked, and lets the
 * user toggle each row. The shared items list feeds both the adapter and the confirm step, and
 * each item's selected flag holds the state, so recycled rows rebind correctly. A failed load
 * shows the retry view, whose button hides it and loads again.
 */
package com.telvolia.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolia.BaseActivity;
import com.telvolia.R;
import com.telvolia.api.LocaleConfig;
import com.telvolia.bean.Subscription;
import com.telvolia.bean.SubscriptionItem;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.DataSource;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.main.MainActivity;
import com.telvolia.util.AccountIdProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Lets the user pick the display areas to follow. Confirm stores the picked ids and all ids, then
 * opens the main screen, or, when opened from the menu ("from_menu"), asks the main screen to
 * reload and returns RESULT_OK.
 */
public class SubscriptionActivity extends BaseActivity implements DataSource.SubscriptionCallback {

    private final PreferenceHelper preferenceHelper = new PreferenceHelper();
    /**
     * Owned by the activity and refilled in place by showSubscriptions; the adapter and view
     * holders read it directly.
     */
    private final List<SubscriptionItem> items = new ArrayList<>();
    private final AreaAdapter adapter = new AreaAdapter();
    private View progressBar;
    private View retryContent;
    private boolean fromMenu;
    /**
     * Starts true because onCreate starts the load before onResume runs; starting false would
     * dispose that first request if it subscribes before onResume.
     */
    private boolean isResumed = true;

    /**
     * Any click listener makes the progress overlay clickable, so taps on it are consumed instead
     * of reaching the views behind it.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retryContent.setVisibility(View.GONE);
            loadAreas();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both lists follow the order of items; with ids a, b, c and only b picked, the stored
            // settings become "b" and "a,b,c".
            List<String> selected = new ArrayList<>();
            List<String> all = new ArrayList<>();
            for (SubscriptionItem item : items) {
                all.add(item.getDid());
                if (item.selected()) {
                    selected.add(item.getDid());
                }
            }
            preferenceHelper.putSetting(SubscriptionActivity.this, "subscription_item_selected", TextUtils.join(",", selected));
            preferenceHelper.putSetting(SubscriptionActivity.this, "subscription_item_all", TextUtils.join(",", all));
            if (fromMenu) {
                // The flag is what makes the main screen reload on resume; setting it before
                // finish means it is in place when that screen comes back.
                SubscriptionManager.getInstance().setRefreshNeeded(true);
                setResult(RESULT_OK);
                finish();
            } else {
                startActivityWithFade(SubscriptionActivity.this, MainActivity.class, null);
                // Finishing here keeps this screen out of the back stack once the main screen
                // opens.
                finish();
            }
        }
    };

    private void loadAreas() {
        progressBar.setVisibility(View.VISIBLE);
        // The device locale, as "ll-CC", is mapped by LocaleConfig to the language the service is
        // asked for.
        String lang = LocaleConfig.toSupportedLocale(AccountIdProvider.getAccountId(this));
        new RemoteDataSource().loadSubscriptions(lang, this);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Only the state at the moment of subscribing is checked; a request that subscribes while
        // paused is disposed at once.
        if (!isResumed) {
            disposable.dispose();
        }
    }

    @Override
    public void showSubscriptions(Subscription subscription) {
        progressBar.setVisibility(View.GONE);
        // Clearing first keeps a retry from adding the areas twice; a null subscription or item
        // list leaves the list empty.
        items.clear();
        if (subscription != null && subscription.getItems() != null) {
            // Areas picked before stay picked.
            List<String> picked = Arrays.asList(preferenceHelper.getSetting(this, "subscription_item_selected").split(","));
            for (SubscriptionItem item : subscription.getItems()) {
                // Selection is restored by id, so an area whose id is in the saved comma-joined
                // setting starts checked.
                item.selected(picked.contains(item.getDid()));
                items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        progressBar.setVisibility(View.GONE);
        // The error text is not shown; the retry view is the only feedback.
        retryContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Read before any click, so confirm knows which way to leave.
        fromMenu = getIntent().getBooleanExtra("from_menu", false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        progressBar = findViewById(R.id.progress_bar_content);
        retryContent = findViewById(R.id.retry_all_content);
        progressBar.setOnClickListener(emptyClickListener);
        retryContent.findViewById(R.id.retry).setOnClickListener(retryClickListener);
        findViewById(R.id.confirm_btn).setOnClickListener(confirmClickListener);
        // Loaded last because loadAreas and its callbacks use progressBar and retryContent, found
        // above.
        loadAreas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    private class AreaViewHolder extends RecyclerView.ViewHolder {
        SemiboldTextView titleView;
        ImageView checkView;

        AreaViewHolder(View itemView) {
            super(itemView);
            titleView = (SemiboldTextView) itemView.findViewById(R.id.title_tv);
            checkView = (ImageView) itemView.findViewById(R.id.check_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item, not the view, holds the state, and notifyItemChanged rebinds the
                    // row so the check icon follows it.
                    SubscriptionItem item = items.get(getAdapterPosition());
                    item.selected(!item.selected());
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            });
        }
    }

    private class AreaAdapter extends RecyclerView.Adapter<AreaViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false));
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int position) {
            SubscriptionItem item = items.get(position);
            holder.titleView.setText(item.getDisplayName());
            holder.checkView.setImageResource(item.selected() ? R.drawable.checked : R.drawable.unchecked);
        }
    }
}
