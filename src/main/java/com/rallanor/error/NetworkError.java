package com.rallanor.error;

import okhttp3.Response;

/**
 * A failed request: the response it got, if any, its code, body and a detail saying what kind of
 * failure it was.
 */
public class NetworkError extends Exception {

    private Response response;
    private String errorBody;
    private int errorCode;
    private String errorDetail;

    public NetworkError(Response response) {
        this.response = response;
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public Response getResponse() {
        return response;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
