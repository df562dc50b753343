/*
 * Supplies the base URL that CmsApi puts in front of its /cms request paths.
 */
package com.telvolia.api;

public class ApiEndpoints {

    private static final String PRODUCTION_URL = "http://apis-corp.vendor.example/api";

    public static String getBaseUrl() {
        return PRODUCTION_URL;
    }
}
