/*
 * Returns the regional website base URL for a locale. Locales are grouped exactly as in
 * LocaleConfig, and any unlisted tag falls back to the default site. A null locale throws
 * NullPointerException from the String switch.
 */
package com.telvolia.api;

public class SiteUrls {

    public static String getSiteUrl(String locale) {
        switch (locale) {
            case "zh-HK":
            case "zh-TW":
                return "http://www.tw.vendor.example";
            case "zh-MO":
            case "zh-SG":
            case "zh-CN":
                return "http://www.cn.vendor.example";
            case "ja-JP":
                return "http://www.jp.vendor.example";
            case "ko-KR":
                return "http://www.kr.vendor.example";
            default:
                return "http://www.vendor.example";
        }
    }
}
