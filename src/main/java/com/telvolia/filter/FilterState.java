/*
 * Holds the applied filter selection for the whole process as a lazily created singleton. For each
 * of year, month, sector and country it keeps the shown label, the key the presenter derives, and
 * the list index. The constructor defaults the year to the current year at index 1 and the others
 * to the all label, then builds the year options and loads the month names. applyChanges recounts
 * the fields that differ from the all label and sets a dirty flag that stays set until clearDirty.
 */
package com.telvolia.filter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.telvolia.MyApplication;
import com.telvolia.R;
import com.telvolia.util.DateUtils;

public class FilterState {

    private static FilterState instance;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static FilterState getInstance() {
        if (instance == null) {
            synchronized (FilterState.class) {
                if (instance == null)
                    instance = new FilterState();
            }
        }
        return instance;
    }

    /**
     * Field initializers declared below run before this body, so the values set here are the ones
     * kept. setYear must come before buildYearOptions, which reads year.
     */
    private FilterState() {
        String defaultYear = DateUtils.formatNow("yyyy");
        setYear(defaultYear, defaultYear, 1);
        allLabel = MyApplication.getAppContext().getResources().getString(R.string.all);
        month = allLabel;
        sector = allLabel;
        country = allLabel;
        monthIndex = 0;
        sectorIndex = 0;
        countryIndex = 0;
        buildYearOptions();
        loadMonthNames();
        countActiveFilters();
    }

    private String[] yearOptions;
    private String[] monthNames;

    /**
     * Drops the shared instance so the next getInstance builds fresh defaults. Holders of the old
     * object keep using it.
     */
    public void resetInstance() {
        instance = null;
    }

    private String year;
    private String month;
    private String sector;
    private String country;
    private String yearKey = "";
    private String monthKey = "";
    private String sectorKey = "";
    private String countryKey = "";
    private int yearIndex = 1;
    private int monthIndex = 0;
    private int sectorIndex = 0;
    private int countryIndex = 0;
    private final String allLabel;
    private int filterCount;
    private boolean dirty;

    public void setYear(String year, String yearKey, int yearIndex) {
        this.year = year;
        this.yearKey = yearKey;
        this.yearIndex = yearIndex;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month, String monthKey, int monthIndex) {
        this.month = month;
        this.monthKey = monthKey;
        this.monthIndex = monthIndex;
    }

    public int getYearIndex() {
        return yearIndex;
    }

    public void setSector(String sector, String sectorKey, int sectorIndex) {
        this.sector = sector;
        this.sectorKey = sectorKey;
        this.sectorIndex = sectorIndex;
    }

    public String getMonth() {
        return month;
    }

    public void setCountry(String country, String countryKey, int countryIndex) {
        this.country = country;
        this.countryKey = countryKey;
        this.countryIndex = countryIndex;
    }

    public int getMonthIndex() {
        return monthIndex;
    }

    public String getSector() {
        return sector;
    }

    public int getSectorIndex() {
        return sectorIndex;
    }

    public String getCountry() {
        return country;
    }

    public int getCountryIndex() {
        return countryIndex;
    }

    public int getFilterCount() {
        return filterCount;
    }

    private void countActiveFilters() {
        // Counts fields whose label differs from the all label, giving 0 to 4. With the defaults
        // only the year differs, so the count is 1.
        filterCount = 0;
        if (!TextUtils.equals(year, allLabel)) {
            filterCount++;
        }
        if (!TextUtils.equals(month, allLabel)) {
            filterCount++;
        }
        if (!TextUtils.equals(sector, allLabel)) {
            filterCount++;
        }
        if (!TextUtils.equals(country, allLabel)) {
            filterCount++;
        }
    }

    public void applyChanges() {
        countActiveFilters();
        dirty = true;
    }

    public String[] getYearOptions() {
        return yearOptions;
    }

    private void buildYearOptions() {
        // Example for year Y: index 0 is the all label, then Y, Y-1 and so on down to Y-9 in
        // indexes 1 to 10, which is why the default year index is 1. If year is empty only index 0
        // is filled.
        yearOptions = new String[11]; // 10 years and an all
        yearOptions[0] = MyApplication.getAppContext().getResources().getString(R.string.all);
        int index = 1;
        if (TextUtils.isEmpty(this.year)) {
            return;
        }
        int current = Integer.valueOf(this.year);
        int start  = current;
        // Runs exactly 10 times, from start down to start - 9.
        while (current > start - 10) {
            yearOptions[index] = "" + current;
            current--;
            index++;
        }
    }

    private void loadMonthNames() {
        Resources res = MyApplication.getAppContext().getResources();
        monthNames = res.getStringArray(R.array.month);
    }

    public String[] getMonthNames() {
        return monthNames;
    }

    public String getAllLabel() {
        return allLabel;
    }

    /**
     * Set by applyChanges and kept until clearDirty, so a reader can tell whether filters were
     * applied since it last cleared the flag.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public String getYearKey() {
        return yearKey;
    }

    public String getMonthKey() {
        return monthKey;
    }

    public String getSectorKey() {
        return sectorKey;
    }

    public String getCountryKey() {
        return countryKey;
    }
}
