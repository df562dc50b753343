/*
 * Defines how the filter screen and its presenter talk. The view receives its presenter through
 * onValue, is told when to show loading, content or the retry error, and reports whether it is
 * resumed. The presenter takes pending picker indexes, turns chosen labels into stored filters,
 * and serves the option lists and applied values.
 */
package com.telvolia.filter;

import com.telvolia.ValueCallback;
import com.telvolia.VoidCallback;

public class FilterContract {

    interface FilterView extends ValueCallback<FilterPresenter> {

        void setLoading(boolean value);

        void showError();

        void showContent();

        boolean isActivityResumed();
    }

    interface FilterPresenter extends VoidCallback {

        void setYearIndex(int index);

        void applyFilters(String year, String month, String monthKey, String sector, String country);

        String getYear();

        void setMonthIndex(int index);

        String getMonth();

        void setSectorIndex(int index);

        String getMonthKey();

        void setCountryIndex(int index);

        String getSector();

        String getCountry();

        int getYearIndex();

        int getMonthIndex();

        int getSectorIndex();

        int getCountryIndex();

        String[] getYearOptions();

        String[] getMonthNames();

        String[] getSectorNames();

        String[] getCountryNames();
    }
}
