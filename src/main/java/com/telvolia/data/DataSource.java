package com.telvolia.data;

import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;

public interface DataSource {

    interface SubscriptionCallback {
        void onSubscribe(io.reactivex.disposables.Disposable disposable);

        void showSubscriptions(Subscription subscription);

        void onError(String error);
    }

    interface NormalCallback {
        void onSubscribe(io.reactivex.disposables.Disposable disposable);

        void showMaterials(Normal normal);

        void onError(String error);
    }

    interface DetailCallback {
        void onSubscribe(io.reactivex.disposables.Disposable disposable);

        void showDetail(Detail detail);

        void onError(String error);
    }

    interface StringCallback {
        void onSubscribe(io.reactivex.disposables.Disposable disposable);

        void onSuccess(String result);

        void onError(String error);
    }

}
