package com.telvolia.data;

import a.a.d_2;

import android.content.Context;

import com.telvolia.api.CmsApi;
import com.telvolia.api.ErrorLogger;
import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;

public class RemoteDataSource implements DataSource {

    public void loadUpcomingEvents(Context context, String year, String month, String area_id, String location, final NormalCallback callback) {
        CmsApi.fetchUpcomingEvents(context, year, month, area_id, location)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadMaterialsBySearch(Context context, PreferenceHelper helper, String keyword, final NormalCallback callback) {
        CmsApi.fetchMaterialsBySearch(context, helper, keyword)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadPopularMaterials(Context context, PreferenceHelper helper, final NormalCallback callback) {
        CmsApi.fetchPopularMaterials(context, helper)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadMaterialsByType(Context context, PreferenceHelper helper, final int type, final NormalCallback callback) {
        CmsApi.fetchMaterialsByType(context, helper, type)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadMaterials(Context context, final NormalCallback callback) {
        CmsApi.fetchMaterials(context)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadCountries(final StringCallback callback) {
        CmsApi.fetchCountryList()
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<String>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(String s) {
                    callback.onSuccess(s);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadDetail(final String cmsId, final DetailCallback callback) {
        CmsApi.fetchDetail(cmsId)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Detail>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Detail detail) {
                    callback.showDetail(detail);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadSubscriptions(String lang, final SubscriptionCallback callback) {
        CmsApi.fetchDisplayAreas(lang).b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Subscription>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Subscription subscription) {
                    callback.showSubscriptions(subscription);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }

    public void loadSubscribedMaterials(Context context, PreferenceHelper helper, int type, final NormalCallback callback) {
        CmsApi.fetchSubscribedMaterials(context, helper, type)
            .b(a.a.g.a_2.a())
            .a(a.a.a.b.a_2.a())
            .b(new d_2<Normal>() {
                @Override
                public void a(a.a.b.b_2 disposable) {
                    callback.onSubscribe(disposable);
                }

                @Override
                public void a_(Normal normal) {
                    callback.showMaterials(normal);
                }

                @Override
                public void a(Throwable e) {
                    ErrorLogger.logError("RemoteDataSource", e);
                    callback.onError(e.getMessage());
                }

                @Override
                public void k_() {
                }

            });
    }
}
