/*
 * Carries one request outcome: each factory sets exactly one of result or error, and isSuccess
 * looks only at the error, so success(null) still counts as a success with a null result.
 */
package com.rallanor.common;

import com.rallanor.error.NetworkError;

/**
 * The outcome of a request: a result on success, an error on failure.
 */
public class NetworkResponse<T> {

    private final T result;
    private final NetworkError error;

    private NetworkResponse(T result, NetworkError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> NetworkResponse<T> success(T result) {
        return new NetworkResponse<>(result, null);
    }

    public static <T> NetworkResponse<T> failure(NetworkError error) {
        return new NetworkResponse<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkError getError() {
        return error;
    }
}
