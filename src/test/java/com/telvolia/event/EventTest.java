/*
 * Exercises the events page of the main screen under Robolectric at a 360x640 dp size, with the
 * test server subscribed to the health area before each test. Each test first sets the shared
 * FilterState singleton through filter or change. open then builds MainActivity, moves its pager
 * to the events page and keeps that page's root view in page for the assertions. filter leaves the
 * state clean, while change leaves it dirty, so a pause and resume around it makes the page
 * reload. The last test drives EventAdapter directly, with no activity.
 */
package com.telvolia.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.telvolia.NormalItemClickListener;
import com.telvolia.R;
import com.telvolia.TestServer;
import com.telvolia.bean.NormalEvent;
import com.telvolia.bean.NormalItem;
import com.telvolia.filter.FilterState;
import com.telvolia.main.MainActivity;
import com.telvolia.util.DateUtils;
import com.telvolia.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EventTest {

    /**
     * Kept so a test can pause and resume the same activity around a filter change.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Root view of the events fragment, set by open, so visibility and every other lookup through
     * it need open to have run first.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        TestServer.setUp();
        TestServer.subscribe("area-health");
    }

    /** Sets the filters as the filter screen's Done does: empty keys are "all". */
    private static void filter(String year, String country) {
        change(year, country);
        // Set before the screen opens, as if chosen on an earlier visit.
        FilterState.getInstance().clearDirty();
    }

    /**
     * Writes year and country into the shared state and applies them, leaving the dirty flag as
     * applyChanges sets it; an empty string selects the all label with an empty key. For example,
     * change("", "Japan") passes the all label, "" and 0 for the year, and "Japan", "Japan" and 0
     * for the country; a non-empty year would pass 1 as its last argument.
     */
    private static void change(String year, String country) {
        FilterState state = FilterState.getInstance();
        state.setYear(year.isEmpty() ? state.getAllLabel() : year, year, year.isEmpty() ? 0 : 1);
        state.setCountry(country.isEmpty() ? state.getAllLabel() : country, country, 0);
        state.applyChanges();
    }

    private void open() throws Exception {
        // setup runs create, start and resume, so the fragments are attached before the pager is
        // moved.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(0);
        TestServer.settle();
        // Looked up only after the second settle, once the page switch has run.
        page = TestServer.fragment(controller.get(), EventFragment.class).getView();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void showsUpcomingEventsWithoutTheMainOneAndOpensThem() throws Exception {
        filter("", "");
        open();
        // Four titles come back although the expo main event also exists: it is shown in the main
        // container, not as a row.
        assertEquals("[Tokyo Summit, Retail Forum, Industry Fair, Autumn Workshop]", TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).toString());
        assertEquals("Filter (0)", ((TextView) page.findViewById(R.id.filter_tv)).getText().toString());

        TestServer.click(page.findViewById(R.id.main_container));
        Intent preview = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://www.vendor.example/events/expo", preview.getStringExtra("url"));

        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // Scrolling and idling the main looper lays out row 0, since findViewByPosition returns
        // null for a position that has no view.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.click(list.getLayoutManager().findViewByPosition(0));
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Tokyo Summit", detail.getStringExtra("title"));
        // The event travels as a parcelable extra, so its country is read from the unparcelled
        // object.
        NormalEvent event = detail.getParcelableExtra("event");
        assertEquals("Japan", event.getCountry());
    }

    @Test
    public void filterBarShowsTheYearAndCountOfActiveFilters() throws Exception {
        // There is no filter call here, so the bar shows whatever FilterState holds after setUp:
        // the current year and a count of one.
        open();
        assertEquals(DateUtils.formatNow("yyyy"), ((TextView) page.findViewById(R.id.year_tv)).getText().toString());
        assertEquals("Filter (1)", ((TextView) page.findViewById(R.id.filter_tv)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.filter_container));
    }

    @Test
    public void filtersChangedElsewhereReloadTheListOnResume() throws Exception {
        filter("", "");
        open();
        // The change happens while the page is paused; on resume the page sees the dirty state,
        // reloads to the single Japan event and leaves the flag cleared.
        controller.pause();
        change("", "Japan");
        controller.resume();
        TestServer.settle();
        assertEquals("[Tokyo Summit]", TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).toString());
        assertEquals(false, FilterState.getInstance().isDirty());
    }

    @Test
    public void noEventsForTheFilterShowsTheListPanel() throws Exception {
        // A country with no events empties the list but keeps the main event, so only the list's
        // no-data panel shows.
        filter("", "Nowhere");
        open();
        assertEquals(View.VISIBLE, visibility(R.id.no_data_general_content));
        assertEquals(View.GONE, visibility(R.id.no_data_all_content));
        assertEquals(View.VISIBLE, visibility(R.id.main_container));
    }

    @Test
    @Config(qualifiers = "ja-rJP-w360dp-h640dp")
    public void noMainEventAndNoEventsShowsTheWholePanel() throws Exception {
        // Under the Japanese locale qualifier the same filter also leaves no main event, so the
        // panel covering the whole page shows and the main container is hidden.
        filter("", "Nowhere");
        open();
        assertEquals(View.VISIBLE, visibility(R.id.no_data_all_content));
        assertEquals(View.GONE, visibility(R.id.main_container));
    }

    @Test
    public void failedLoadsShowTheirRetryPanels() throws Exception {
        filter("", "");
        // The server is unreachable from the first load, so the whole-page retry panel shows; its
        // retry button reloads and yields the four rows.
        TestServer.unreachable();
        open();
        View retryAll = page.findViewById(R.id.retry_all_content);
        assertEquals(View.VISIBLE, retryAll.getVisibility());
        TestServer.reachable();
        retryAll.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals(View.GONE, retryAll.getVisibility());
        assertEquals(4, TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).size());

        controller.pause();
        change("", "Japan");
        // This failure comes from a reload after a successful load, so the list-only retry panel
        // shows instead of the whole-page one.
        TestServer.unreachable();
        controller.resume();
        TestServer.settle();
        View retryGeneral = page.findViewById(R.id.retry_general_content);
        assertEquals(View.VISIBLE, retryGeneral.getVisibility());
        TestServer.reachable();
        retryGeneral.findViewById(R.id.retry).performClick();
        TestServer.settle();
        assertEquals("[Tokyo Summit]", TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).toString());
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        filter("", "Nowhere");
        open();
        // The second filter call clears the dirty flag again, so nothing reloads until the pull
        // below.
        filter("", "");
        // The load ends while the page is hidden; the overlay and the no-data panel still go.
        page.setVisibility(View.GONE);
        TestServer.pull((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout));
        page.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.progress_bar_content));
        assertEquals(View.GONE, visibility(R.id.no_data_general_content));
        assertEquals(4, TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void aFilterChangeAfterAFailedRefreshStillLoadsTheList() throws Exception {
        filter("", "");
        open();
        TestServer.unreachable();
        // The pull fails; the later filter change on resume must still load, leaving only the
        // Japan event.
        TestServer.pull((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout));
        TestServer.reachable();
        controller.pause();
        change("", "Japan");
        controller.resume();
        TestServer.settle();
        assertEquals("[Tokyo Summit]", TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).toString());
        TestServer.click(page.findViewById(R.id.main_container));
        // After this sequence, the intent started from the main container carries an empty url
        // extra.
        assertEquals("", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "ko-rKR-w360dp-h640dp")
    public void koreanDevicesGetTheKoreanMainEventThoughItHasNoPicture() throws Exception {
        filter("", "");
        open();
        // Under the Korean locale qualifier a main event is shown and the list holds five rows,
        // one more than the default four.
        assertEquals(View.VISIBLE, visibility(R.id.main_container));
        // The English main event is not the main one here, so it stays in the list.
        assertEquals(5, TestServer.titles((RecyclerView) page.findViewById(R.id.recycler_view)).size());
        TestServer.click(page.findViewById(R.id.main_container));
        assertEquals("http://www.kr.vendor.example/events/showcase",
                shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aRowWithoutAnEventOrAPositionNeitherCrashesNorOpens() {
        // Collects every item the listener receives; the test expects none.
        final List<NormalItem> opened = new ArrayList<>();
        EventAdapter adapter = new EventAdapter(RuntimeEnvironment.getApplication(), Locale.ENGLISH, new NormalItemClickListener() {
            @Override
            public void onItemClick(View view, int position, NormalItem item) {
                opened.add(item);
            }
        });
        // Gson builds an item from JSON that holds only a title, so every other field stays at its
        // default.
        adapter.setItems(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"title\":\"Open day\"}", NormalItem.class))));
        // A bare FrameLayout serves as the parent, with view type 0.
        EventAdapter.EventViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Open day", row.titleText.getText().toString());
        assertEquals("", row.areaText.getText().toString());
        // The row takes the click, but the listener is never called, so the collected list stays
        // empty.
        row.itemView.performClick();
        assertEquals(0, opened.size());
    }
}
