package com.rx2androidnetworking;

/**
 * Stand-in for Fast Android Networking's Rx2 module, which no registry serves: the entry points
 * that CmsApi calls. The requests go through com.rallanor.Networking's OkHttp client.
 */
public class Rx2AndroidNetworking {

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
