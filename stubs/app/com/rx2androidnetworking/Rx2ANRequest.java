/*
 * Each subscription makes a new OkHttp Call from the stored Request and runs it synchronously on
 * the subscribing thread, cancelling it on dispose. Non-2xx statuses and IOExceptions become
 * NetworkErrors through ImageUtils. String results skip Gson, and other types go through a new
 * Gson, where a null result, as from an empty body, is reported as a parse error.
 */
package com.rx2androidnetworking;

import com.google.gson.Gson;
import com.rallanor.Networking;
import com.rallanor.common.NetworkRequest;
import com.rallanor.error.NetworkError;
import com.rallanor.util.ImageUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's Rx2 request and its GET and POST builders, with the
 * members that CmsApi calls. A request runs on com.rallanor.Networking's OkHttp client when the
 * observable is subscribed, and disposing cancels it. Failures are com.rallanor NetworkErrors:
 * connection, server (status and body) and parse errors.
 */
public class Rx2ANRequest extends NetworkRequest {

    private final Request request;

    private Rx2ANRequest(Request request) {
        this.request = request;
    }

    public <T> Observable<T> getObjectObservable(final Class<T> type) {
        return observe(type);
    }

    public Observable<String> getStringObservable() {
        return observe(String.class);
    }

    private <T> Observable<T> observe(final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                final Call call = Networking.getOkHttpClient().newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                try {
                    T result = parse(execute(call), type);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (NetworkError error) {
                    emitter.tryOnError(error);
                }
            }
        });
    }

    private String execute(Call call) throws NetworkError {
        Response response;
        String body;
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                throw ImageUtils.applyServerError(new NetworkError(response), this, response.code());
            }
            body = response.body().string();
        } catch (IOException e) {
            throw ImageUtils.applyConnectionError(new NetworkError(e));
        }
        return body;
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String body, Class<T> type) throws NetworkError {
        if (type == String.class) {
            return (T) body;
        }
        try {
            T result = new Gson().fromJson(body, type);
            if (result == null) {
                throw new IllegalStateException("empty response");
            }
            return result;
        } catch (RuntimeException e) {
            throw ImageUtils.applyParseError(new NetworkError(e));
        }
    }

    public static class GetRequestBuilder {
        private String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder addPathParameter(String key, String value) {
            url = url.replace("{" + key + "}", value);
            return this;
        }

        public Rx2ANRequest build() {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Rx2ANRequest(new Request.Builder().url(builder.build()).get().build());
        }
    }

    public static class PostRequestBuilder {
        private final Request.Builder builder;
        private String contentType;
        private String body = "";

        PostRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(builder.post(RequestBody.create(MediaType.parse(contentType), body)).build());
        }
    }
}
