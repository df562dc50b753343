/*
 * Runs the CmsApi requests and delivers their outcome to DataSource callbacks on the Android main
 * thread. Every load method follows one pattern. It calls a CmsApi fetch, subscribes on the RxJava
 * IO scheduler so network work stays off the main thread, observes on the main thread, and relays
 * the observer events. onSubscribe hands the Disposable to the callback. onNext passes each result
 * on. onError logs through ErrorLogger under the tag RemoteDataSource and then passes on only the
 * message text. onComplete does nothing. The class holds no state.
 */
package com.telvolia.data;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.telvolia.api.CmsApi;
import com.telvolia.api.ErrorLogger;
import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;

/**
 * Implements DataSource only to share its callback types; that interface has no methods to
 * override.
 */
public class RemoteDataSource implements DataSource {

    /**
     * Loads upcoming events with the optional year, month, display-area and country filters;
     * fetchUpcomingEvents leaves empty or null filters out of the request.
     */
    public void loadUpcomingEvents(Context context, String year, String month, String area_id, String location, final NormalCallback callback) {
        // The fetch call builds the request at once on the calling thread. The HTTP call itself
        // runs on an IO thread once subscribe is reached.
        CmsApi.fetchUpcomingEvents(context, year, month, area_id, location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // The callback receives the Disposable before any result or error, following
                    // the RxJava observer contract. Disposing it stops any further callbacks.
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    // Runs on the main thread because of observeOn, so the callback may touch
                    // views directly.
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    // Logging happens first so the full error, including a NetworkError's code and
                    // body, is recorded. The callback gets only e.getMessage(), which may be null.
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Searches by keyword. fetchMaterialsBySearch reads the saved display areas through helper
     * while the request is built, which happens on the calling thread rather than the IO thread.
     */
    public void loadMaterialsBySearch(Context context, PreferenceHelper helper, String keyword, final NormalCallback callback) {
        CmsApi.fetchMaterialsBySearch(context, helper, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads popular materials filtered by all saved subscribed display areas, or unfiltered when
     * none are saved.
     */
    public void loadPopularMaterials(Context context, PreferenceHelper helper, final NormalCallback callback) {
        CmsApi.fetchPopularMaterials(context, helper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads materials of the single type fixed in fetchMaterialsByType for one fixed display area;
     * type is handed on unchanged.
     */
    public void loadMaterialsByType(Context context, PreferenceHelper helper, final int type, final NormalCallback callback) {
        CmsApi.fetchMaterialsByType(context, helper, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads materials for the locale's two site ids and one fixed display area. The locale is read
     * from context when the request is built.
     */
    public void loadMaterials(Context context, final NormalCallback callback) {
        CmsApi.fetchMaterials(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads the country list; onSuccess receives the raw SOAP response text, unparsed.
     */
    public void loadCountries(final StringCallback callback) {
        CmsApi.fetchCountryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(String s) {
                    callback.onSuccess(s);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads one item by cmsId and delivers it through showDetail.
     */
    public void loadDetail(final String cmsId, final DetailCallback callback) {
        CmsApi.fetchDetail(cmsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Detail>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Detail detail) {
                    callback.showDetail(detail);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * Loads the display areas for the given lang and hands the Subscription result to
     * showSubscriptions.
     */
    public void loadSubscriptions(String lang, final SubscriptionCallback callback) {
        CmsApi.fetchDisplayAreas(lang).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Subscription>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Subscription subscription) {
                    callback.showSubscriptions(subscription);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }

    /**
     * type 1000 or 2000 selects the all-subscribed or the selected-areas setting in
     * fetchSubscribedMaterials; any other value loads with no area filter.
     */
    public void loadSubscribedMaterials(Context context, PreferenceHelper helper, int type, final NormalCallback callback) {
        CmsApi.fetchSubscribedMaterials(context, helper, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Normal>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void onNext(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void onError(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void onComplete() {
                }

            });
    }
}
