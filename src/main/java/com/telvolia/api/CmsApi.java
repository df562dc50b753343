package com.telvolia.api;

import android.content.Context;
import android.text.TextUtils;

import com.telvolia.util.AccountIdProvider;
import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;
import com.telvolia.data.PreferenceHelper;

public class CmsApi {

    public static a.a.b_2<String> fetchCountryList() {
        return com.c.b_2.b("http://member.vendor.example/membershipwebservice.asmx?op=GetCountryListInJson")
                .a("content-type", "text/xml")
                .b("text/xml")
                .a("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                        "<soap:Body>\n" +
                        "<GetCountryListInJson xmlns=\"http://tempuri.org/\" />\n" +
                        "</soap:Body>\n" +
                        "</soap:Envelope>")
                .a()
                .t();
    }

    public static a.a.b_2<Normal> fetchMaterials(Context context) {
        String sites = LocaleConfig.getSiteIds(AccountIdProvider.getLocale(context));

        com.c.a_2.a_3 builder = com.c.b_2.a(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.a("types", "6e9ecb82-bdc7-4b54-ac70-a60c92770810");
        builder.a("Sites", sites);

        String area_id = "c1695dd8-6c72-4777-a425-03183d0a98da";
        if(!TextUtils.isEmpty(area_id)) {
            builder.a("displayareas", area_id);
        }

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Normal> fetchPopularMaterials(Context context, PreferenceHelper helper) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));
        String types = "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd";
        String displayAreas = helper.getSetting(context, "subscription_item_all");

        com.c.a_2.a_3 builder = buildMaterialsRequest(sites, types, displayAreas);
        builder.a("popular", "1");
        builder.a("top", "50");

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Normal> fetchSubscribedMaterials(Context context, PreferenceHelper helper, int type) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));

        // 1000 reads all subscribed areas, 2000 only the selected ones
        String display_areas = "";
        switch (type) {
            case 1000:
                display_areas = helper.getSetting(context, "subscription_item_all");
                break;
            case 2000:
                display_areas = helper.getSetting(context, "subscription_item_selected");
                break;
        }

        com.c.a_2.a_3 builder = buildMaterialsRequest(sites, "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd", display_areas);
        builder.a("top", "50");

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Normal> fetchMaterialsBySearch(Context context, PreferenceHelper helper, String keyword) {
        String sites = LocaleConfig.getSiteIds(AccountIdProvider.getLocale(context));
        String types = "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd";
        String display_areas = helper.getSetting(context, "subscription_item_all");

        com.c.a_2.a_3 builder = buildMaterialsRequest(sites, types, display_areas);
        builder.a("search", keyword);
        builder.a("top", "50");

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Normal> fetchUpcomingEvents(Context context, String year, String month, String area_id, String location) {
        com.c.a_2.a_3 builder = com.c.b_2.a(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.a("types", "6e9ecb82-bdc7-4b54-ac70-a60c92770810");

        if(!TextUtils.isEmpty(year)) {
            builder.a("EventYear", year);
        }
        if(!TextUtils.isEmpty(month)) {
            builder.a("EventMonth", month);
        }
        if(!TextUtils.isEmpty(area_id)) {
            builder.a("displayareas", area_id);
        }
        if (!TextUtils.isEmpty(location)) {
            builder.a("countries", location);
        }
        builder.a("EventUpcoming", "1");

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Subscription> fetchDisplayAreas(String lang) {
        com.c.a_2.a_3 from = com.c.b_2.a(ApiEndpoints.getBaseUrl() + "/cms/display-areas?parent_id=ba516328-1571-421c-b1ec-dea06d954f6a");
        from.a("lang", lang);

        return from.a().a(Subscription.class);
    }

    private static com.c.a_2.a_3 buildMaterialsRequest(String sites, String types, String displayAreas) {
        com.c.a_2.a_3 builder = com.c.b_2.a(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.a("types", types);
        builder.a("Sites", sites);

        if (!TextUtils.isEmpty(displayAreas)) {
            builder.a("displayareas", displayAreas);
        }

        return builder;
    }

    public static a.a.b_2<Normal> fetchMaterialsByType(Context context, PreferenceHelper helper, int type) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));
        String types = "46463af2-0149-47a7-92db-6c51743c56d2";

        String area_id = "";
        if (TextUtils.isEmpty(area_id)) {
            area_id += "c1695dd8-6c72-4777-a425-03183d0a98da";
        } else {
            area_id += ";" + "c1695dd8-6c72-4777-a425-03183d0a98da";
        }

        com.c.a_2.a_3 builder = buildMaterialsRequest(sites, types, area_id);
        builder.a("top", "50");

        return builder.a().a(Normal.class);
    }

    public static a.a.b_2<Detail> fetchDetail(String id) {
        String url = ApiEndpoints.getBaseUrl() + "/cms/detail/{cmsId}";
        return com.c.b_2.a(url)
                .b("cmsId", id)
                .a()
                .a(Detail.class);
    }
}
