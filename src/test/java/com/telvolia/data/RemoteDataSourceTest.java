/*
 * Tests RemoteDataSource.loadSubscribedMaterials against the local CmsServer. It stores the
 * selected areas in preferences, runs the load and collects the CMS ids passed to the callback.
 * Errors are recorded into the same list, so a failure shows in the assertion message instead of
 * as an empty list.
 */
package com.telvolia.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvolia.TestServer;
import com.telvolia.bean.Normal;
import com.telvolia.bean.NormalItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataSourceTest {

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
    }

    @Test
    public void subscribedMaterialsAreThoseOfTheStoredAreas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper helper = new PreferenceHelper();
        // Only area-health is stored as selected, so only that area's materials are expected back.
        helper.putSetting(context, "subscription_item_selected", "area-health");
        final List<String> ids = new ArrayList<>();
        new RemoteDataSource().loadSubscribedMaterials(context, helper, 2000, new DataSource.NormalCallback() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void showMaterials(Normal normal) {
                for (NormalItem item : normal.getItems()) {
                    ids.add(item.getCmsId());
                }
            }

            @Override
            public void onError(String error) {
                ids.add("error " + error);
            }
        });
        // The callback runs after a background request; settle sleeps and idles the main looper 40
        // times, about one second of real time, before the ids are read.
        TestServer.settle();
        // n2 and n6 are the ids the local CmsServer returns for area-health, in that order.
        assertEquals("[n2, n6]", ids.toString());
    }
}
