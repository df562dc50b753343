/*
 * Builds the HTTP requests for the content service and returns each one as an RxJava Observable of
 * the response, mapped to a bean class, leaving threading and subscription to the caller. Most
 * methods target /cms/materials. They combine locale-derived Sites ids from LocaleConfig, a types
 * filter and an optional displayareas filter read from saved settings, mostly through
 * buildMaterialsRequest, and then add extra parameters such as top, popular or search.
 * fetchCountryList is the exception: it posts a SOAP envelope and emits the raw response text.
 */
package com.telvolia.api;

import android.content.Context;
import android.text.TextUtils;

import com.telvolia.util.AccountIdProvider;
import com.telvolia.bean.Detail;
import com.telvolia.bean.Normal;
import com.telvolia.bean.Subscription;
import com.telvolia.data.PreferenceHelper;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;

public class CmsApi {

    /**
     * Posts a fixed SOAP 1.1 envelope that calls GetCountryListInJson. It emits the whole response
     * body as a String, and nothing here parses it. The content type is set to text/xml twice,
     * once as a header and once through setContentType.
     */
    public static Observable<String> fetchCountryList() {
        return Rx2AndroidNetworking.post("http://member.vendor.example/membershipwebservice.asmx?op=GetCountryListInJson")
                .addHeaders("content-type", "text/xml")
                .setContentType("text/xml")
                .addStringBody("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                        "<soap:Body>\n" +
                        "<GetCountryListInJson xmlns=\"http://tempuri.org/\" />\n" +
                        "</soap:Body>\n" +
                        "</soap:Envelope>")
                .build()
                .getStringObservable();
    }

    /**
     * Requests materials of one fixed type for the two site ids that getSiteIds returns for the
     * current locale, limited to one fixed display area. It builds the request itself instead of
     * using buildMaterialsRequest, but sends the same types, Sites and displayareas parameters.
     */
    public static Observable<Normal> fetchMaterials(Context context) {
        String sites = LocaleConfig.getSiteIds(AccountIdProvider.getLocale(context));

        Rx2ANRequest.GetRequestBuilder builder = Rx2AndroidNetworking.get(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.addQueryParameter("types", "6e9ecb82-bdc7-4b54-ac70-a60c92770810");
        builder.addQueryParameter("Sites", sites);

        String area_id = "c1695dd8-6c72-4777-a425-03183d0a98da";
        // area_id is a non-empty constant, so displayareas is sent on every call.
        if(!TextUtils.isEmpty(area_id)) {
            builder.addQueryParameter("displayareas", area_id);
        }

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * Asks for popular materials (popular=1, top=50) across seven fixed type ids. It uses the
     * longer id list from getCategoryIds rather than getSiteIds.
     */
    public static Observable<Normal> fetchPopularMaterials(Context context, PreferenceHelper helper) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));
        String types = "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd";
        // getSetting returns "" when nothing is saved under this key, and buildMaterialsRequest
        // then leaves out the displayareas filter altogether.
        String displayAreas = helper.getSetting(context, "subscription_item_all");

        Rx2ANRequest.GetRequestBuilder builder = buildMaterialsRequest(sites, types, displayAreas);
        builder.addQueryParameter("popular", "1");
        builder.addQueryParameter("top", "50");

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * Uses the same seven type ids and getCategoryIds list as fetchPopularMaterials, but without
     * popular=1. The type code decides which saved display-area setting filters the request.
     */
    public static Observable<Normal> fetchSubscribedMaterials(Context context, PreferenceHelper helper, int type) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));

        // 1000 reads all subscribed areas, 2000 only the selected ones
        String display_areas = "";
        // Any type other than 1000 or 2000 leaves display_areas empty, so the request goes out
        // with no displayareas filter, the same as when the setting is unsaved.
        switch (type) {
            case 1000:
                display_areas = helper.getSetting(context, "subscription_item_all");
                break;
            case 2000:
                display_areas = helper.getSetting(context, "subscription_item_selected");
                break;
        }

        Rx2ANRequest.GetRequestBuilder builder = buildMaterialsRequest(sites, "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd", display_areas);
        builder.addQueryParameter("top", "50");

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * Searches the seven type ids for the keyword, using the two-id list from getSiteIds rather
     * than getCategoryIds. It filters by all saved subscribed display areas when that setting is
     * non-empty.
     */
    public static Observable<Normal> fetchMaterialsBySearch(Context context, PreferenceHelper helper, String keyword) {
        String sites = LocaleConfig.getSiteIds(AccountIdProvider.getLocale(context));
        String types = "b4f48310-1a0d-40dc-99c5-60e7c2d73d24,576d0bf0-0551-4d08-a580-65eea0b3dfcf,d6200523-cb78-4c75-98ce-fd543b160241,9f3fdc5a-74cd-48be-9a8c-4e2185672ccd,3c2a1ac2-1baf-4eee-9fad-aa064fc8df36,46463af2-0149-47a7-92db-6c51743c56d2,57a7ad7c-96c5-4087-bfd9-5e41e06238cd";
        String display_areas = helper.getSetting(context, "subscription_item_all");

        Rx2ANRequest.GetRequestBuilder builder = buildMaterialsRequest(sites, types, display_areas);
        // keyword is passed through with no emptiness test, unlike the optional filters in
        // fetchUpcomingEvents.
        builder.addQueryParameter("search", keyword);
        builder.addQueryParameter("top", "50");

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * Requests upcoming items of one fixed type and sends no Sites parameter, so this request is
     * not narrowed by locale. Each of the four filters is added only when TextUtils.isEmpty is
     * false, which treats both null and "" as absent. For example, a year with an empty month
     * sends EventYear alone.
     */
    public static Observable<Normal> fetchUpcomingEvents(Context context, String year, String month, String area_id, String location) {
        Rx2ANRequest.GetRequestBuilder builder = Rx2AndroidNetworking.get(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.addQueryParameter("types", "6e9ecb82-bdc7-4b54-ac70-a60c92770810");

        if(!TextUtils.isEmpty(year)) {
            builder.addQueryParameter("EventYear", year);
        }
        if(!TextUtils.isEmpty(month)) {
            builder.addQueryParameter("EventMonth", month);
        }
        if(!TextUtils.isEmpty(area_id)) {
            builder.addQueryParameter("displayareas", area_id);
        }
        if (!TextUtils.isEmpty(location)) {
            builder.addQueryParameter("countries", location);
        }
        // Sent on every call, whichever filters were added above.
        builder.addQueryParameter("EventUpcoming", "1");

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * The parent id is written into the URL itself, lang is appended as a query parameter, and the
     * reply is mapped to Subscription.
     */
    public static Observable<Subscription> fetchDisplayAreas(String lang) {
        Rx2ANRequest.GetRequestBuilder builder = Rx2AndroidNetworking.get(ApiEndpoints.getBaseUrl() + "/cms/display-areas?parent_id=ba516328-1571-421c-b1ec-dea06d954f6a");
        builder.addQueryParameter("lang", lang);

        return builder.build().getObjectObservable(Subscription.class);
    }

    /**
     * Shared starting point for /cms/materials requests. It always sets types and Sites, and adds
     * displayareas only when it is neither null nor empty. It returns the builder before build()
     * so callers can still append top, popular or search.
     */
    private static Rx2ANRequest.GetRequestBuilder buildMaterialsRequest(String sites, String types, String displayAreas) {
        Rx2ANRequest.GetRequestBuilder builder = Rx2AndroidNetworking.get(ApiEndpoints.getBaseUrl() + "/cms/materials");
        builder.addQueryParameter("types", types);
        builder.addQueryParameter("Sites", sites);

        if (!TextUtils.isEmpty(displayAreas)) {
            builder.addQueryParameter("displayareas", displayAreas);
        }

        return builder;
    }

    /**
     * Requests the top 50 materials of a single type id, which is one of the seven ids used by the
     * other list methods. The request covers the getCategoryIds list and one fixed display area.
     */
    public static Observable<Normal> fetchMaterialsByType(Context context, PreferenceHelper helper, int type) {
        String sites = LocaleConfig.getCategoryIds(AccountIdProvider.getLocale(context));
        String types = "46463af2-0149-47a7-92db-6c51743c56d2";

        String area_id = "";
        // area_id starts as "", so this branch runs and area_id becomes just the fixed id, with no
        // separator.
        if (TextUtils.isEmpty(area_id)) {
            area_id += "c1695dd8-6c72-4777-a425-03183d0a98da";
        } else {
            area_id += ";" + "c1695dd8-6c72-4777-a425-03183d0a98da";
        }

        Rx2ANRequest.GetRequestBuilder builder = buildMaterialsRequest(sites, types, area_id);
        builder.addQueryParameter("top", "50");

        return builder.build().getObjectObservable(Normal.class);
    }

    /**
     * addPathParameter substitutes id into the {cmsId} placeholder of the path, and the reply is
     * mapped to Detail.
     */
    public static Observable<Detail> fetchDetail(String id) {
        String url = ApiEndpoints.getBaseUrl() + "/cms/detail/{cmsId}";
        return Rx2AndroidNetworking.get(url)
                .addPathParameter("cmsId", id)
                .build()
                .getObjectObservable(Detail.class);
    }
}
