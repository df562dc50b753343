package com.rallanor.common;

import com.rallanor.error.NetworkError;

import java.io.IOException;

/**
 * A request of the networking core.
 */
public class NetworkRequest {

    /**
     * Reads the body of the error's response into the error. A body that can't be read leaves the
     * error body unset.
     */
    public NetworkError parseNetworkError(NetworkError error) {
        if (error.getResponse() != null && error.getResponse().body() != null) {
            try {
                error.setErrorBody(error.getResponse().body().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return error;
    }
}
