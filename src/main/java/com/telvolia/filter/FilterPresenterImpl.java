/*
 * Loads the sector list from a subscription request and the country list from a SOAP response, and
 * turns the screen's choices into FilterState entries. invoke starts each load whose flag is still
 * false. The view leaves loading and shows content only once both flags are true, while any
 * failure shows the retry error. Label arrays put the state's all label at index 0, so a list
 * position matches a dialog row. Picker indexes are held here as pending values and copied into
 * FilterState only by applyFilters.
 */
package com.telvolia.filter;

import android.content.Context;
import android.text.TextUtils;

import com.telvolia.api.LocaleConfig;
import com.telvolia.bean.Countries;
import com.telvolia.bean.Subscription;
import com.telvolia.bean.SubscriptionItem;
import com.telvolia.data.DataSource;
import com.telvolia.data.PreferenceHelper;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.util.AccountIdProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import org.json.XML;

public class FilterPresenterImpl implements FilterContract.FilterPresenter {

    private RemoteDataSource service;
    private PreferenceHelper store;
    /**
     * Maps each sector display name to its id, with the all label mapped to an empty string.
     * applyFilters uses it to turn the chosen sector name into a key.
     */
    private Map<String, String> subscriptionIdMap = new HashMap<>();
    private String[] subscriptionNames;
    private String[] countryNames;
    private String itemIds;
    private FilterState state;
    private boolean subscriptionLoaded;
    private boolean countriesLoaded;
    private FilterContract.FilterView view;
    private Context context;

    public FilterPresenterImpl(RemoteDataSource service, PreferenceHelper store,
                               FilterContract.FilterView view, FilterState state, Context context) {
        this.service = service;
        this.store = store;
        this.view = view;
        this.state = state;
        this.context = context;
        view.onValue(this);
    }

    /**
     * Rebuilds the sector names and id map from a subscription; a null subscription or item list
     * leaves the previous ones in place. Example: items (A, d1) and (B, d2) give names [all, A,
     * B], map {all:"", A:d1, B:d2} and itemIds "d1,d2", which is saved under
     * subscription_item_all. With a repeated display name the array keeps both rows but the map
     * keeps the later id.
     */
    private void applySubscription(Subscription sub) {
        if (sub == null || sub.getItems() == null) {
            return;
        }
        subscriptionIdMap.clear();
        subscriptionNames = null;
        List<SubscriptionItem> items = sub.getItems();
        StringBuilder itemIds = new StringBuilder();
        int size = items.size();
        subscriptionIdMap.put(state.getAllLabel(), "");
        subscriptionNames = new String[size + 1];
        subscriptionNames[0] = state.getAllLabel();
        int count = 1;
        for(int i = 0; i < size; i ++) {
            String did = items.get(i).getDid();
            String name = items.get(i).getDisplayName();
            itemIds.append(did);
            subscriptionIdMap.put(name, did);
            subscriptionNames[count] = name;
            count ++;
            // Adds a comma only between ids, so there is no trailing separator.
            if (i < size - 1) {
                itemIds.append(",");
            }
        }
        this.itemIds = itemIds.toString();
        store.putSetting(context, "subscription_item_all", this.itemIds);
    }

    private void loadSubscriptions() {
        // Only this load turns the loading view on; loadCountries turns it off but never on.
        view.setLoading(true);
        String lang = AccountIdProvider.getAccountId(context);
        // The value from AccountIdProvider passes through LocaleConfig.toSupportedLocale and is
        // sent as the lang argument.
        lang = LocaleConfig.toSupportedLocale(lang);
        service.loadSubscriptions(lang,
                new DataSource.SubscriptionCallback() {
                    @Override
                    public void onSubscribe(Disposable request) {
                        // Cancels the request when the screen is already paused at subscription
                        // time. A request that subscribed earlier keeps running.
                        if (!view.isActivityResumed()) {
                            request.dispose();
                        }
                    }

                    @Override
                    public void showSubscriptions(Subscription subscription) {
                        applySubscription(subscription);
                        subscriptionLoaded = true;
                        // Whichever load finishes second finds both flags true and reveals the
                        // content.
                        if (subscriptionLoaded && countriesLoaded) {
                            view.setLoading(false);
                            view.showContent();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        view.setLoading(false);
                        view.showError();
                    }
                });
    }

    private void loadCountries() {
        service.loadCountries(new DataSource.StringCallback() {
            @Override
            public void onSubscribe(Disposable request) {
                if (!view.isActivityResumed()) {
                    request.dispose();
                }
            }

            @Override
            public void onSuccess(String value) {
                try {
                    // The response is SOAP XML that org.json turns into a JSON object. The result
                    // element under Envelope, Body and the response element holds JSON array text,
                    // which Gson reads as a list of Countries. A missing element throws and is
                    // handled as an error below.
                    String json = XML.toJSONObject(value).getJSONObject("soap:Envelope")
                            .getJSONObject("soap:Body").getJSONObject("GetCountryListInJsonResponse")
                            .getString("GetCountryListInJsonResult");
                    Type type = new TypeToken<ArrayList<Countries>>(){}.getType();
                    List<Countries> countries = new Gson().fromJson(json, type);
                    int size = countries.size();
                    // Example: 3 countries give a 4 entry array, with the all label at 0 and the
                    // countries at 1 to 3, matching the dialog rows.
                    countryNames = new String[size + 1];
                    countryNames[0] = state.getAllLabel();
                    int count = 1;
                    for (int i = 0; i < size; i ++) {
                        countryNames[count] = countries.get(i).getCountry();
                        count ++;
                    }
                    countriesLoaded = true;
                    if (subscriptionLoaded && countriesLoaded) {
                        view.setLoading(false);
                        view.showContent();
                    }
                } catch (Exception e) {
                    view.setLoading(false);
                    view.showError();
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.setLoading(false);
                view.showError();
            }
        });
    }

    @Override
    public void invoke() {
        if (!subscriptionLoaded) {
            loadSubscriptions();
        }
        if (!countriesLoaded) {
            loadCountries();
        }
    }

    /**
     * Pending indexes set by the pickers and dialogs. The index getters read FilterState instead,
     * and applyFilters copies these into it and then resets them to 0.
     */
    private int yearIndex;
    private int monthIndex;
    private int sectorIndex;
    private int countryIndex;

    @Override
    public void setYearIndex(int index) {
        yearIndex = index;
    }

    @Override
    public void applyFilters(String year, String month, String monthKey, String sector, String country) {
        // Turns labels into keys. The all label becomes an empty key, and a month tag of "-1"
        // becomes empty. The sector name is looked up in subscriptionIdMap, and the country label
        // itself is the key. Example: sector label B with the map entry B to d2 gives key d2.
        String yearKey = TextUtils.equals(year, state.getAllLabel()) ? "" : year;
        String monthKeyValue = TextUtils.equals(monthKey, "-1") ? "" : monthKey;
        String sectorKey = TextUtils.equals(sector, state.getAllLabel()) ? "" : subscriptionIdMap.get(sector);
        String countryKey = TextUtils.equals(country, state.getAllLabel()) ? ""
                : country;
        state.setYear(year, yearKey, yearIndex);
        state.setMonth(month, monthKeyValue, monthIndex);
        state.setSector(sector, sectorKey, sectorIndex);
        state.setCountry(country, countryKey, countryIndex);
        yearIndex = 0;
        monthIndex = 0;
        sectorIndex = 0;
        countryIndex = 0;
        // Recounts active filters and raises the dirty flag only after all four fields are
        // written.
        state.applyChanges();
    }

    @Override
    public String getYear() {
        return state.getYear();
    }

    @Override
    public void setMonthIndex(int index) {
        monthIndex = index;
    }

    @Override
    public String getMonth() {
        return state.getMonth();
    }

    @Override
    public void setSectorIndex(int index) {
        sectorIndex = index;
    }

    @Override
    public String getMonthKey() {
        return state.getMonthKey();
    }

    @Override
    public void setCountryIndex(int index) {
        countryIndex = index;
    }

    @Override
    public String getSector() {
        return state.getSector();
    }

    @Override
    public String getCountry() {
        return state.getCountry();
    }

    @Override
    public int getYearIndex() {
        return state.getYearIndex();
    }

    @Override
    public int getMonthIndex() {
        return state.getMonthIndex();
    }

    @Override
    public int getSectorIndex() {
        return state.getSectorIndex();
    }

    @Override
    public int getCountryIndex() {
        return state.getCountryIndex();
    }

    @Override
    public String[] getYearOptions() {
        return state.getYearOptions();
    }

    @Override
    public String[] getMonthNames() {
        return state.getMonthNames();
    }

    @Override
    public String[] getSectorNames() {
        // Null until a subscription with items has been applied.
        return subscriptionNames;
    }

    @Override
    public String[] getCountryNames() {
        return countryNames;
    }
}
