/*
 * Menu screen with two stacked lists: the menu entries and the search results. Focus on the search
 * field decides which list is shown. onCreate builds a MenuPresenterImpl, which passes itself back
 * through onValue, so the presenter is set before presenter.invoke loads the menu entries and
 * returns them through showMenuItems. Each text change runs presenter.search, and results come
 * back through showSearchResults. The resumed flag, exposed by isActive, lets the presenter
 * dispose of loads started while the screen is paused. Tapping the first row opens the
 * subscription screen for a result, and a RESULT_OK reply closes this menu too.
 */
package com.telvolia.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvolia.BaseActivity;
import com.telvolia.ItemClickListener;
import com.telvolia.R;
import com.telvolia.bean.NormalItem;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.subscription.SubscriptionActivity;
import com.telvolia.util.ClickGuard;
import com.telvolia.util.KeyboardUtils;
import com.telvolia.webview.WebViewActivity;

import java.util.List;

public class MenuActivity extends BaseActivity implements MenuContract.MenuView {

    private MenuContract.MenuPresenter presenter;
    private EditText searchField;
    private RecyclerView menuRecyclerView, searchRecyclerView;
    private MenuAdapter menuAdapter;
    private SearchAdapter searchAdapter;
    private View progressView;
    private ImageButton closeButton, cancelSearchButton, clearButton;
    /**
     * Starts true because presenter.invoke runs in onCreate, before onResume. If it were false,
     * the presenter would dispose of the first menu load.
     */
    private boolean resumed = true;

    /**
     * Attaching a listener makes the progress overlay clickable, so taps on it are consumed
     * instead of reaching the views underneath.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private View.OnClickListener cancelSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing focus makes the focus listener restore the buttons and empty the text. The
            // list swap back is done here because the focus listener does not do it.
            KeyboardUtils.hideKeyboard(MenuActivity.this, getApplicationContext());
            searchField.clearFocus();
            menuRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchField.setText("");
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only hides the keyboard. Returning false leaves the default editor action handling
            // in place.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(MenuActivity.this, getApplicationContext());
            }
            return false;
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text clears the results and hides the clear button. Any non-empty change
            // starts a new search, and each search cancels outstanding requests.
            if (s.length() == 0) {
                clearButton.setVisibility(View.GONE);
                searchAdapter.clear();
            } else {
                presenter.search(s.toString());
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener searchFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus switches to search mode. Losing focus restores the buttons and empties
            // the text, which clears the results through the text watcher.
            if (hasFocus) {
                closeButton.setVisibility(View.INVISIBLE);
                cancelSearchButton.setVisibility(View.VISIBLE);
                menuRecyclerView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                cancelSearchButton.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.GONE);
                searchField.setText("");
            }
        }
    };

    private ItemClickListener menuItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Position 0 is the default add-subscription entry of MenuItemStore. Request code 100
            // matches the check in onActivityResult.
            if (position == 0) {
                Bundle extras = new Bundle();
                extras.putBoolean("from_menu", true);
                startActivityForResultWithSlide(MenuActivity.this, SubscriptionActivity.class, 100, extras);
            } else {
                // Other positions read the URL of the store entry at the same index.
                String url = presenter.getUrl(position);
                Bundle extras = new Bundle();
                extras.putString("url", url);
                startActivityWithSlide(MenuActivity.this, WebViewActivity.class, extras);
            }
        }
    };

    private ItemClickListener searchItemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The presenter resolves the position against its most recent search results.
            presenter.openItem(MenuActivity.this, searchRecyclerView, position);
        }
    };

    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.close_ib);
        cancelSearchButton = (ImageButton) findViewById(R.id.cancel_search_ib);
        clearButton = (ImageButton) findViewById(R.id.clear_ib);

        searchField = (EditText) findViewById(R.id.search_et);
        menuRecyclerView = (RecyclerView) findViewById(R.id.menu_recycler_view);
        searchRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        progressView = findViewById(R.id.progress_bar_content);
    }

    private void initListeners() {
        closeButton.setOnClickListener(closeClickListener);
        cancelSearchButton.setOnClickListener(cancelSearchClickListener);
        clearButton.setOnClickListener(clearClickListener);
        searchField.setOnEditorActionListener(editorActionListener);
        searchField.setOnFocusChangeListener(searchFocusListener);
        searchField.addTextChangedListener(searchTextWatcher);
        progressView.setOnClickListener(emptyClickListener);
    }

    private void initRecyclerViews() {
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(MenuActivity.this,
                LinearLayoutManager.VERTICAL, false);
        menuRecyclerView.setLayoutManager(menuLayoutManager);

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(MenuActivity.this,
                LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        // Only the search adapter is created here. The menu adapter is built in showMenuItems once
        // data arrives.
        searchAdapter = new SearchAdapter(MenuActivity.this, searchItemListener);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void openIntentWithOptions(Intent intent, ActivityOptionsCompat options) {
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onValue(MenuContract.MenuPresenter value) {
        presenter = value;
    }

    @Override
    public void showSearchResults(List<NormalItem> items) {
        searchAdapter.setItems(items);
    }

    /**
     * The isShown checks skip visibility changes that would not change anything.
     */
    @Override
    public void setProgressVisible(boolean flag) {
        if (flag) {
            if (progressView.isShown()) {
                return;
            }
            progressView.setVisibility(View.VISIBLE);
        } else {
            if (!progressView.isShown()) {
                return;
            }
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActive() {
        return resumed;
    }

    @Override
    public void showMenuItems(List<MenuItemStore.MenuItem> items) {
        // Builds a new adapter on each call from the presenter's store list, which is the same
        // list the store holds.
        menuAdapter = new MenuAdapter(MenuActivity.this, presenter.getMenuItems(), menuItemListener);
        menuRecyclerView.setAdapter(menuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the subscription screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The close button also routes here. The screen finishes with a fade transition.
        finish();
        applyFadeTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // The constructor calls onValue(this), which stores the presenter in the presenter field.
        // This activity keeps no other reference to it.
        new MenuPresenterImpl(new RemoteDataSource(), new PreferenceHelper(),
                MenuItemStore.getInstance(), this, this);

        initViews();
        initListeners();
        initRecyclerViews();
        // Must follow initViews, because loading immediately calls setProgressVisible on
        // progressView.
        presenter.invoke();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the view inactive so new loads are disposed of, and hides any visible progress.
        resumed = false;
        setProgressVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}
