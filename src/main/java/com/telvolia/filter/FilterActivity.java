/*
 * Screen where the user picks a year, month, sector and country filter and applies them. onCreate
 * builds a FilterPresenterImpl, whose constructor hands itself back through onValue. It then
 * starts the loads and fills the four labels from the shared FilterState. The content stays hidden
 * until the presenter calls showContent, or a retry view appears through showError. Pickers and
 * dialogs read their option arrays and start positions from the presenter, then write a pending
 * index back to it and update the label text; Done sends the label texts and the month tag to
 * applyFilters and closes the screen.
 */
package com.telvolia.filter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.telvolia.BaseActivity;
import com.telvolia.R;
import com.telvolia.custom.NumberPickerDialog;
import com.telvolia.custom.SemiboldTextView;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.util.ClickGuard;

public class FilterActivity extends BaseActivity implements FilterContract.FilterView {

    /**
     * Hidden from onCreate until the presenter calls showContent, and hidden again by showError.
     */
    private LinearLayout container;
    private View progressBar;
    private View retryAll;
    private SemiboldTextView yearTv;
    private SemiboldTextView monthTv;
    private SemiboldTextView sectorTv;
    private SemiboldTextView countriesTv;
    private FilterContract.FilterPresenter presenter;
    /**
     * Starts true and follows onResume and onPause. The presenter reads it through
     * isActivityResumed and cancels a request that subscribes while it is false.
     */
    private boolean isResumed = true;

    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String year = yearTv.getText().toString();
            String month = monthTv.getText().toString();
            // The tag is either the month key set in onCreate or the picker index stored by
            // showMonthPicker. Its string form is what applyFilters compares against "-1".
            String monthKey = monthTv.getTag().toString();
            String sector = sectorTv.getText().toString();
            String country = countriesTv.getText().toString();
            presenter.applyFilters(year, month, monthKey, sector, country);
            // Closes the screen right after the selection has been written into the shared
            // FilterState by applyFilters.
            onBackPressed();
        }
    };

    private View.OnClickListener yearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap that ClickGuard.isFastClick flags is ignored, so no picker opens for it.
            if (ClickGuard.isFastClick()) {
                return;
            }
            showYearPicker();
        }
    };

    private View.OnClickListener monthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            showMonthPicker();
        }
    };

    private View.OnClickListener sectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            showSectorDialog();
        }
    };

    private View.OnClickListener countriesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            showCountryDialog();
        }
    };

    /**
     * The empty handler still makes the progress view clickable, so a tap on it is consumed there.
     */
    private View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hiding the retry view first lets the presenter's callbacks show progress and then
            // either the content or the retry view again. invoke reloads only the lists whose
            // loaded flag is still false.
            retryAll.setVisibility(View.GONE);
            presenter.invoke();
        }
    };

    /**
     * Gives the toolbar the action bar role with a back arrow and no title. A tap on the arrow
     * arrives in onSupportNavigateUp.
     */
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.previousarrow);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Must run after setContentView and before setupListeners, which uses progressBar and
     * retryAll.
     */
    private void bindViews(){
        container = (LinearLayout)findViewById(R.id.container);
        yearTv = (SemiboldTextView)findViewById(R.id.year_tv);
        monthTv = (SemiboldTextView)findViewById(R.id.month_tv);
        sectorTv = (SemiboldTextView)findViewById(R.id.sector_tv);
        countriesTv = (SemiboldTextView)findViewById(R.id.contries_tv);
        progressBar = findViewById(R.id.progress_bar_content);
        retryAll = findViewById(R.id.retry_all_content);
    }

    private void setupListeners(){
        (findViewById(R.id.done_btn)).setOnClickListener(doneClickListener);
        (findViewById(R.id.year_container)).setOnClickListener(yearClickListener);
        (findViewById(R.id.month_container)).setOnClickListener(monthClickListener);
        (findViewById(R.id.sector_container)).setOnClickListener(sectorClickListener);
        (findViewById(R.id.contries_container)).setOnClickListener(countriesClickListener);
        progressBar.setOnClickListener(progressClickListener);
        (retryAll.findViewById(R.id.retry)).setOnClickListener(retryClickListener);
    }

    private void showYearPicker() {
        final String[] years = presenter.getYearOptions();
        // Passes the last index and 0 along with the applied year index, so picker values line up
        // with positions in years. Each change stores the index as pending in the presenter and
        // shows its label at once. FilterState is not touched until Done.
        NumberPickerDialog dialog = new NumberPickerDialog(this, R.string.year,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int i, int newVal) {
                        int index = picker.getValue();
                        presenter.setYearIndex(index);
                        yearTv.setText(years[index]);
                    }
                }, years.length - 1, 0, presenter.getYearIndex(), years);
        dialog.show();
    }

    private void showMonthPicker() {
        final String[] months = presenter.getMonthNames();
        NumberPickerDialog dialog = new NumberPickerDialog(this, R.string.month,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int i, int newVal) {
                        int value = picker.getValue();
                        presenter.setMonthIndex(value);
                        monthTv.setText(months[value]);
                        // Stores the index as an Integer tag, replacing the month key placed there
                        // in onCreate. The Done handler reads its string form.
                        monthTv.setTag(value);
                    }
                }, months.length - 1, 0, presenter.getMonthIndex(), months);
        dialog.show();
    }

    /**
     * Shared by the sector and country dialogs. Each dialog resets it to its own preselected index
     * on opening, so a value left by the other dialog is overwritten before use.
     */
    private int selectedIndex = 0;

    private void showSectorDialog() {
        final String[] sectors = presenter.getSectorNames();
        int checkedIndex = presenter.getSectorIndex();
        // start from the preselected item so confirming without a choice stays in range
        selectedIndex = checkedIndex;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sector)
                .setSingleChoiceItems(sectors, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into sectors, where entry 0 is the all label added by
                        // the presenter. The presenter's index and the label change only on
                        // Confirm.
                        selectedIndex = which;
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm copies the tapped index into the presenter's pending sector
                        // index and shows its name, while Cancel leaves both untouched. Example:
                        // tapping row 2 and then Confirm stores 2 and shows sectors[2].
                        presenter.setSectorIndex(selectedIndex);
                        sectorTv.setText(sectors[selectedIndex]);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void showCountryDialog() {
        final String[] countries = presenter.getCountryNames();
        int checkedIndex = presenter.getCountryIndex();
        // start from the preselected item so confirming without a choice stays in range
        selectedIndex = checkedIndex;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.country)
                .setSingleChoiceItems(countries, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same as the sector dialog: the tap is recorded here, and the index and
                        // label are set on Confirm.
                        selectedIndex = which;
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same as the sector Confirm: the tapped row becomes the pending country
                        // index, and its name becomes the label.
                        presenter.setCountryIndex(selectedIndex);
                        countriesTv.setText(countries[selectedIndex]);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void onValue(FilterContract.FilterPresenter value) {
        // Called from the FilterPresenterImpl constructor, so the field is set before onCreate
        // goes on. Every listener relies on it being non-null.
        this.presenter = value;
    }

    @Override
    public void setLoading(boolean loading) {
        // Skips the change when isShown already matches the request. onPause calls this with false
        // so the progress view is gone when the screen leaves the foreground.
        if (loading) {
            if (progressBar.isShown()) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (!progressBar.isShown()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showError() {
        // Swaps the content for the retry view. The retry handler hides that view again and
        // reloads.
        container.setVisibility(View.GONE);
        retryAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // Only reveals the content; the retry view was already hidden by the retry handler before
        // the reload started.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActivityResumed() {
        return isResumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setupToolbar();
        bindViews();
        setupListeners();
        // Building the presenter registers it through onValue, and invoke starts the loads. The
        // labels below come from FilterState values that exist before any load finishes.
        FilterPresenterImpl presenter = new FilterPresenterImpl(new RemoteDataSource(),
                new PreferenceHelper(), this, FilterState.getInstance(), this);
        presenter.invoke();
        yearTv.setText(presenter.getYear());
        monthTv.setText(presenter.getMonth());
        monthTv.setTag(presenter.getMonthKey());
        sectorTv.setText(presenter.getSector());
        countriesTv.setText(presenter.getCountry());
        // Kept hidden until showContent fires after both lists have arrived.
        container.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the flag is false, requests that subscribe from now on are disposed by the
        // presenter.
        isResumed = false;
        setLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }
}
