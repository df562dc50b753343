/*
 * Assigns a locale tag to one of five groups and returns that group's supported locale tag or its
 * comma-separated id lists for the /cms/materials Sites parameter. Every method switches on the
 * same sets: zh-HK and zh-TW; zh-MO, zh-SG and zh-CN; ja-JP; ko-KR; and everything else as the
 * default. Matching is exact and case-sensitive. Because a switch on a null String throws
 * NullPointerException, callers must pass a non-null locale.
 */
package com.telvolia.api;

public class LocaleConfig {

    /**
     * For example, "zh-HK" returns "zh-TW", "zh-SG" returns "zh-CN", and both "fr-FR" and "zh_CN"
     * fall back to "en-US".
     */
    public static String toSupportedLocale(String locale) {
        switch (locale) {
            case "zh-HK":
            case "zh-TW":
                return "zh-TW";
            case "zh-MO":
            case "zh-SG":
            case "zh-CN":
                return "zh-CN";
            case "ja-JP":
                return "ja-JP";
            case "ko-KR":
                return "ko-KR";
            default:
                return "en-US";
        }
    }

    /**
     * Each group gets exactly two ids joined by a comma, with no spaces.
     */
    public static String getSiteIds(String locale) {
        switch (locale) {
            case "zh-HK":
            case "zh-TW":
                return "45a1a76c-130c-4071-b80c-66a44444b6b8" +
                        "," + "41987746-a2d3-4be1-b165-90bebb243f12";
            case "zh-MO":
            case "zh-SG":
            case "zh-CN":
                return "78157a9a-eb61-4dd0-a38a-e78fdc02ab85" +
                        "," + "d20b80a4-3f00-47fe-9c82-ade6cf40dfdc";
            case "ja-JP":
                return "262cafa5-58ec-4ee5-a7a1-a75559daee3e" +
                        "," + "7a917d78-620c-4eb2-a52d-a6df1a93ce92";
            case "ko-KR":
                return "88ef2d42-4519-4f99-97b9-8daa87cb0bef" +
                        "," + "45c91e45-2008-429a-b977-3f123554120c";
            default:
                return "b9c44e65-5cd8-4895-a722-66f8e1168167" +
                        "," + "b5b5bad6-fd1a-49e6-b863-9f3d1597bd4c";
        }
    }

    /**
     * For the Chinese groups, the default group's two ids are appended to the regional pair,
     * giving four ids; for zh-HK that is the zh-TW pair followed by the default pair. ja-JP, ko-KR
     * and the default return only their own two ids, the same as getSiteIds.
     */
    public static String getCategoryIds(String locale) {
        switch (locale) {
            case "zh-HK":
            case "zh-TW":
                return "45a1a76c-130c-4071-b80c-66a44444b6b8" +
                    "," + "41987746-a2d3-4be1-b165-90bebb243f12"
                    + "," + "b9c44e65-5cd8-4895-a722-66f8e1168167"
                    + "," + "b5b5bad6-fd1a-49e6-b863-9f3d1597bd4c";
            case "zh-MO":
            case "zh-SG":
            case "zh-CN":
                return "78157a9a-eb61-4dd0-a38a-e78fdc02ab85" +
                    "," + "d20b80a4-3f00-47fe-9c82-ade6cf40dfdc"
                    + "," + "b9c44e65-5cd8-4895-a722-66f8e1168167"
                    + "," + "b5b5bad6-fd1a-49e6-b863-9f3d1597bd4c";
            case "ja-JP":
                return "262cafa5-58ec-4ee5-a7a1-a75559daee3e"
                        + "," + "7a917d78-620c-4eb2-a52d-a6df1a93ce92";
            case "ko-KR":
                return "88ef2d42-4519-4f99-97b9-8daa87cb0bef" +
                        "," + "45c91e45-2008-429a-b977-3f123554120c";
            default:
                return "b9c44e65-5cd8-4895-a722-66f8e1168167"
                    + "," + "b5b5bad6-fd1a-49e6-b863-9f3d1597bd4c";
        }
    }
}
