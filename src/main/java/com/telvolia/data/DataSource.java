/*
 * Declares the four callback shapes that data loads report through, and no methods of its own.
 * Each callback first receives the Disposable, which lets the caller cancel, and then either a
 * typed result or an error message string.
 */
package com.telvolia.data;

import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;

import io.reactivex.disposables.Disposable;

public interface DataSource {

    interface SubscriptionCallback {
        void onSubscribe(Disposable disposable);

        void showSubscriptions(Subscription subscription);

        void onError(String error);
    }

    interface NormalCallback {
        void onSubscribe(Disposable disposable);

        void showMaterials(Normal normal);

        void onError(String error);
    }

    interface DetailCallback {
        void onSubscribe(Disposable disposable);

        void showDetail(Detail detail);

        void onError(String error);
    }

    interface StringCallback {
        void onSubscribe(Disposable disposable);

        void onSuccess(String result);

        void onError(String error);
    }

}
