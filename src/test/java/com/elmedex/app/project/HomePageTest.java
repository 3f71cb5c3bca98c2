/*
 * Exercises the home screen against the test backend. Covered are paging, pull-to-refresh, opening
 * entries, the banner and search, and the strip of recently viewed requirements. Entries are
 * published over the API first, then the home screen is started and its list adapter polled until
 * the expected rows appear. Clicks are checked by the screen they start, and the last test counts
 * log lines ending in /requireList.
 */
package com.elmedex.app.project;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.activity.mainpage.HomePageActivity;
import com.elmedex.app.activity.search.ElmedexSearchActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends ProjectCase {

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.project_title)).getText().toString();
    }

    /** The list row of the adapter position (the header is position 0). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Returns 0 before the adapter is set, so polling conditions can run early. Otherwise it
        // returns the count less two positions, one of them the header: an adapter count of 7
        // gives 5 rows.
        return a == null ? 0 : a.getCount() - 2;
    }

    @Test
    public void companyHomeListsSkillSharesPagesRefreshesAndOpens() throws Exception {
        UserDTO person = user("首页李四", false);
        for (int i = 1; i <= 6; i++) {
            publish(person, "2", "首页分享" + i);
        }
        HomePageActivity a = start(HomePageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview);
        // The first page holds five entries with the newest first, so the sixth publish is row 1
        // and the first publish is not loaded yet.
        waitFor(() -> rows(list) == 5 && "首页分享6".equals(title(row(list, 1))));

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports all 7 of 7 items visible from the top, so the list's end is on screen, then goes
        // idle; the next wait expects a further page appended.
        scroll.onScroll(list, 0, 7, 7);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Row 6 is the sixth entry overall, so finding the oldest publish there shows a second
        // page followed the first.
        waitFor(() -> rows(list) > 5 && "首页分享1".equals(title(row(list, 6))));

        publish(person, "2", "首页分享7");
        // The refresh listener is read from the private mListener field and called directly,
        // firing a refresh without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.homepager_refresh))).onRefresh();
        // Advances the main looper clock by 600 ms so refresh work posted with a delay gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the refresh the list is back to one page of five, with the newly published seventh
        // entry on top.
        waitFor(() -> rows(list) == 5 && "首页分享7".equals(title(row(list, 1))));

        row(list, 1).findViewById(R.id.center_layout).performClick();
        String id = started(a, ElmedexTechnicalShareDetailActivity.class).getStringExtra("requireId");
        assertEquals("首页分享7", detail(id).getString("title"));

        View header = shadowOf(list).getHeaderViews().get(0);
        ViewPager banner = header.findViewById(R.id.pagerHeader);
        View page = (View) banner.getAdapter().instantiateItem(banner, 0);
        page.performClick();
        assertEquals(backend.url() + "/pages/about.html", started(a, CommonWebViewActivity.class).getStringExtra("COMMON_URL"));

        header.findViewById(R.id.index_search_img).performClick();
        started(a, ElmedexSearchActivity.class);
    }

    @Test
    public void personHomeListsRequirementsAndTheRecentlyViewed() throws Exception {
        UserDTO company = user("浏览公司", true);
        String id = publish(company, "1", "浏览过的需求");
        // Role 1 is set before the detail screen opens, and the home screen later lists this visit
        // as recently viewed.
        app().setRole(1);
        ElmedexRequireDetailActivity detail = start(ElmedexRequireDetailActivity.class, new Intent().putExtra("requireId", id));
        waitFor(() -> "浏览过的需求".equals(text(detail, R.id.publish_title)));
        String newest = publish(company, "1", "最新的需求");

        HomePageActivity a = start(HomePageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        View header = shadowOf(list).getHeaderViews().get(0);
        LinearLayout watched = header.findViewById(R.id.horizontal);
        // The viewed strip and the list load separately, so both are awaited, with exactly one
        // viewed entry expected.
        waitFor(() -> watched.getChildCount() == 1 && rows(list) > 0);
        assertEquals("你浏览过的项目", ((TextView) header.findViewById(R.id.main_user_desc)).getText().toString());
        assertEquals("浏览过的需求", title(watched.getChildAt(0)));
        watched.getChildAt(0).findViewById(R.id.project_container).performClick();
        assertEquals(id, started(a, ElmedexRequireDetailActivity.class).getStringExtra("requireId"));

        assertEquals("最新的需求", title(row(list, 1)));
        row(list, 1).findViewById(R.id.project_container).performClick();
        assertEquals(newest, started(a, ElmedexRequireDetailActivity.class).getStringExtra("requireId"));
    }

    @Test
    public void aViewedProjectTheServerNoLongerHasIsAskedForOnce() throws Exception {
        UserDTO company = user("删除公司", true);
        String id = publish(company, "1", "将删除的需求");
        app().setRole(1);
        ElmedexRequireDetailActivity detail = start(ElmedexRequireDetailActivity.class, new Intent().putExtra("requireId", id));
        waitFor(() -> "将删除的需求".equals(text(detail, R.id.publish_title)));
        // Deletes the viewed requirement, then clears the log so only requests made from here on
        // are counted.
        call("project/v1/deletePublish", "requireId", id, "userId", company.getUserId());
        ShadowLog.clear();
        HomePageActivity a = start(HomePageActivity.class, new Intent());
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        View header = shadowOf(list).getHeaderViews().get(0);
        waitFor(() -> header.findViewById(R.id.horizontal_scroll).getVisibility() == View.GONE);
        // Runs the main looper thirty times with short sleeps between runs, giving any repeated
        // request time to appear before counting.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        long asked = ShadowLog.getLogsForTag("TAG-->").stream().filter(l -> l.msg.endsWith("/requireList")).count();
        // Exactly one request is expected, even though the viewed project no longer exists on the
        // server.
        assertEquals(1, asked);
    }
}
