/*
 * Wraps an HTML fragment in a page whose images span the full width and whose body has no margin.
 */
package com.telvolia.util;

public class HtmlUtils {

    //將網頁明細圖片都設成螢幕寬度
    public static String wrapHtml(String text) {
        return "<html><head><style>img{width:100%;};</style></head><body style='margin:0; padding:0;'>" + text + "</body></html>";
    }
}
