/*
 * Robolectric tests for screens that only the manifest starts: each builds an activity, clicks or
 * touches its views, and checks the intent it starts, the result it returns or what it draws. The
 * older-home tests first publish requirements through AccountTest calls against the test backend.
 * They then use waitFor until the list shows those requirements, because the rows arrive after
 * setup returns. That list keeps a banner header at adapter position 0 and a load-more footer at
 * its end, so positions and counts here are offset by those two items; loadMore and rows rely on
 * that layout.
 */
package com.elmedex.app.my;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.activity.mainpage.HomePageActivityBak;
import com.elmedex.app.activity.my.HelpCenterActivity;
import com.elmedex.app.activity.my.InvoiceDetailActivity;
import com.elmedex.app.activity.my.OthersActivity;
import com.elmedex.app.activity.my.SuggestCallBackActivity;
import com.elmedex.app.activity.my.TestZoomAcitivty;
import com.elmedex.app.center.AccountTest;
import com.elmedex.app.dto.KV;
import com.elmedex.app.dto.OrderInfo;
import com.elmedex.app.view.banner.ViewFlow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other screens only the manifest starts: others, help, invoice, the older home and the zoom test page. */
public class LegacyScreensTest extends AppTest {

    @Test
    public void othersAndHelpDialAndOpenPages() throws Exception {
        // setup() takes the activity through create, start and resume and lays out its views, so
        // findViewById and performClick work right after it.
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class).setup().get();
        others.findViewById(R.id.help_phone_layout).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // check sees only the intent that the click just before it started.
        assertDial(others, "tel:400-000-0000");
        others.findViewById(R.id.set_change_sugges_callback_layout).performClick();
        assertEquals(SuggestCallBackActivity.class.getName(), shadowOf(others).getNextStartedActivity().getComponent().getClassName());

        final HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        // A one-slot array lets the lambda pass the started intent out, since a lambda can only
        // capture effectively final locals.
        final Intent[] page = new Intent[1];
        // The click and the read are repeated together as the wait condition: a click that starts
        // nothing leaves page[0] null and is tried again, so the test does not depend on when the
        // screen becomes able to open the page.
        waitFor(() -> {
            help.findViewById(R.id.new_play_in_layout).performClick();
            page[0] = shadowOf(help).getNextStartedActivity();
            return page[0] != null;
        });
        assertEquals(CommonWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        // The expected address is built from the test backend's base url, so the screen's page
        // address must start from that same base.
        assertEquals(backend.url() + "/pages/tutorial.html", page[0].getStringExtra("COMMON_URL"));
        assertEquals("新手入门", page[0].getStringExtra("COMMON_TITLE"));
        help.findViewById(R.id.normal_qs_layout).performClick();
        // The tutorial intent was already taken off the queue, so this read sees only the question
        // page that this click opened.
        assertEquals(backend.url() + "/pages/qanda.html", shadowOf(help).getNextStartedActivity().getStringExtra("COMMON_URL"));
        help.findViewById(R.id.help_call_phone).performClick();
        assertDial(help, "tel:400-0123-456");
    }

    @Test
    public void invoicePicksTypeContentAndTitle() {
        // kvs turns each key/value pair into a KV, so the type list is 1:普通发票, 2:增值税发票 and the
        // content list is 1:明细, 2:办公用品.
        OrderInfo info = new OrderInfo();
        info.invoiceType = kvs("1", "普通发票", "2", "增值税发票");
        info.invoiceContent = kvs("1", "明细", "2", "办公用品");
        InvoiceDetailActivity invoice = Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent().putExtra("com.elmedex.app.ORDER_PD_INFO_EXTRA", info)).setup().get();
        View types = invoice.findViewById(R.id.invoice_type_layout);
        View confirm = invoice.findViewById(R.id.invoice_confirm_btn);
        // The type and content pickers start hidden and the toggle shows both; confirm is disabled
        // before any choice and enabled once a type, a content and a title are set.
        assertEquals(View.GONE, types.getVisibility());
        invoice.findViewById(R.id.invoice_toggle_btn).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.invoice_content_layout).getVisibility());
        assertFalse(confirm.isEnabled());

        // Idling the main looper runs posted work, so the type grid and content list have child
        // views to click.
        shadowOf(invoice.getMainLooper()).idle();
        ViewGroup grid = invoice.findViewById(R.id.invoice_typle_list);
        // Grid child 1 is the second type, key "2", and content child 0 is key "1"; the result
        // intent below is checked for exactly those keys.
        grid.getChildAt(1).findViewById(R.id.invoice_type_item_btn).performClick();
        ListView contents = invoice.findViewById(R.id.invoice_content_list);
        contents.performItemClick(contents.getChildAt(0), 0, 0);
        ((EditText) invoice.findViewById(R.id.invoice_input_title_edit)).setText("成都某某科技有限公司");
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        // Confirming finishes the screen with RESULT_OK and returns the chosen type and content as
        // KV extras and the title as a string.
        assertTrue(invoice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        Intent result = shadowOf(invoice).getResultIntent();
        assertEquals("2", ((KV) result.getSerializableExtra("com.elmedex.app.ORDER_RETURAN_INVOICE_EXTRA")).key);
        assertEquals("1", ((KV) result.getSerializableExtra("com.elmedex.app.ORDER_RETURAN_INCONTENT_EXTRA")).key);
        assertEquals("成都某某科技有限公司", result.getStringExtra("com.elmedex.app.ORDER_RETURAN_INTITLE_EXTRA"));
    }

    @Test
    public void olderHomeListsMainPageUnderBanner() throws Exception {
        // A fresh user publishes one skill share (type "2"), so the home list has a row with a
        // known title.
        long userId = AccountTest.signUp("13900140201").getUserId();
        AccountTest.call("project/v1/publishRequire", "{\"user_id\":" + userId + ",\"type\":\"2\",\"title\":\"旧首页里的技能分享\"}");
        HomePageActivityBak home = Robolectric.buildActivity(HomePageActivityBak.class).setup().get();
        final RecyclerView recycler = home.findViewById(R.id.homepager_recycler);
        waitFor(() -> {
            // Position 1 is the first row, because position 0 holds the banner header.
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(1);
            return row != null && "旧首页里的技能分享".equals(((TextView) row.itemView.findViewById(R.id.project_title)).getText().toString());
        });
        View header = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.banner_layouts).getVisibility());
        assertNotNull(((ViewFlow) header.findViewById(R.id.common_banner_viewflow)).getAdapter());
        // a page shorter than 5 is the last: the footer says the list ends
        int last = recycler.getAdapter().getItemCount() - 1;
        // scrollToPosition makes the recycler lay out the footer's holder, which the wait then
        // finds.
        recycler.scrollToPosition(last);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(last) != null);
        TextView end = recycler.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.layout_load_more_text);
        assertEquals("已经到底啦", end.getText().toString());
        assertTrue(end.isShown());
    }

    @Test
    public void olderHomeRowRecycledShowsItsOwnPastProjectAndPriceUnit() throws Exception {
        long person = AccountTest.signUp("13900140202").getUserId();
        // The hourly share (fee_level "1") gets an applicant and an order created for its
        // publisher, so its row names it as a project that person took part in. A third user then
        // publishes a share with no fee level, which the list shows at position 1, above the
        // hourly one at 2.
        String share = AccountTest.call("project/v1/publishRequire", "{\"user_id\":" + person + ",\"type\":\"2\",\"title\":\"按小时的分享\",\"fee_level\":\"1\"}");
        String order = JSON.parseObject(AccountTest.call("project/v1/applyPublish", null, "requireId", share,
                "userId", "" + AccountTest.signUp("13900140203").getUserId())).getString("id");
        AccountTest.call("order/v1/createOrder", null, "applyId", order, "userId", "" + person);
        AccountTest.call("project/v1/publishRequire", "{\"user_id\":" + AccountTest.signUp("13900140204").getUserId() + ",\"type\":\"2\",\"title\":\"打包的分享\"}");
        HomePageActivityBak home = Robolectric.buildActivity(HomePageActivityBak.class).setup().get();
        final RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(R.id.homepager_recycler)).getAdapter();
        waitFor(() -> adapter.getItemCount() > 2);

        // the row of the package-priced share by a person with no past project, bound again for the hourly one
        RecyclerView.ViewHolder row = adapter.createViewHolder((ViewGroup) home.findViewById(R.id.homepager_recycler), adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("打包的分享", text(row.itemView, R.id.project_title));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.part_project).getVisibility());
        adapter.bindViewHolder(row, 2);
        assertEquals("按小时的分享", text(row.itemView, R.id.project_title));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.part_project).getVisibility());
        assertEquals("--参与了《按小时的分享》项目", text(row.itemView, R.id.part_project));
        assertEquals("元/小时", text(row.itemView, R.id.project_per));
    }

    /** The next page adds only its own rows; a refresh after it shows page 1 alone, and paging goes on from page 2. */
    @Test
    public void olderHomePagesAndRefreshesWithoutRepeats() throws Exception {
        long userId = AccountTest.signUp("13900140202").getUserId();
        // Ten shares fill two pages of five, newest first.
        for (int i = 1; i <= 10; i++) {
            AccountTest.call("project/v1/publishRequire", "{\"user_id\":" + userId + ",\"type\":\"2\",\"title\":\"旧首页分页" + i + "\"}");
        }
        HomePageActivityBak home = Robolectric.buildActivity(HomePageActivityBak.class).setup().get();
        final RecyclerView recycler = home.findViewById(R.id.homepager_recycler);
        waitFor(() -> rows(recycler) == 5);
        // After the second page is asked for, waitForAnswers lets any further replies arrive, so a
        // page added twice would show as more than 10 rows.
        loadMore(recycler);
        waitFor(() -> rows(recycler) > 5);
        waitForAnswers();
        assertEquals(10, rows(recycler));

        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the screen's refresh as a pull would, without
        // acting out the gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.findViewById(R.id.homepager_refresh))).onRefresh();
        // Waits until the refresh has replaced the two pages; then exactly 5 rows must remain.
        waitFor(() -> rows(recycler) != 10);
        waitForAnswers();
        assertEquals(5, rows(recycler));
        loadMore(recycler);
        waitFor(() -> rows(recycler) > 5);
        waitForAnswers();
        assertEquals(10, rows(recycler));
        // Rows are newest first: positions 1 to 5 hold 旧首页分页10 down to 旧首页分页6, so position 6 is
        // 旧首页分页5, the first row of page 2. A load that repeated page 1 would show 旧首页分页10 here.
        assertEquals("旧首页分页5", ((TextView) recycler.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.project_title)).getText().toString());
    }

    /** Scrolls the home list to its load-more footer and lets it come to rest there. */
    private static void loadMore(RecyclerView recycler) {
        // scrollToPosition jumps without a drag, so no scroll state change takes place; once
        // layout settles, the list's idle-state hook is called directly, as when a finger lifts at
        // the footer.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        shadowOf(recycler.getContext().getMainLooper()).idle();
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The home list's rows, without its header and load-more footer. */
    private static int rows(RecyclerView recycler) {
        // The header and footer are not rows: a count of 12, for example, means 10 rows.
        return recycler.getAdapter().getItemCount() - 2;
    }

    @Test
    public void zoomPageGrowsItsHeaderWhenPulled() {
        TestZoomAcitivty zoom = Robolectric.buildActivity(TestZoomAcitivty.class).setup().get();
        View scroll = zoom.findViewById(R.id.scroll_view);
        // The header is the first child of the scroll view's first child.
        View header = ((ViewGroup) ((ViewGroup) scroll).getChildAt(0)).getChildAt(0);
        // setup has already laid the page out, so the header has its resting height.
        int height = header.getHeight();
        assertTrue(height > 0);
        // All events share one down time t, and their event times step forward, so the view sees
        // one continuing gesture.
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Moves land at y 51, 151, 251 and 351, a downward pull of 301 pixels from the press at
        // 50.
        for (int y = 51; y <= 351; y += 100) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        shadowOf(zoom.getMainLooper()).idle();
        // The header must be taller while the finger is still down, and back to its first height
        // after lifting and idling, so whatever restores it has to run on the main looper.
        assertTrue(header.getHeight() > height);
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 351, 0));
        shadowOf(zoom.getMainLooper()).idle();
        assertEquals(height, header.getHeight());
    }

    private static void assertDial(Activity activity, String tel) {
        // Takes the next started intent off the queue, so it must be called once, right after the
        // click that dials.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(tel, dial.getDataString());
    }

    private static List<KV> kvs(String... pairs) {
        List<KV> list = new ArrayList<>();
        // Reads the strings two at a time as key then value, so it needs an even count; kvs("1",
        // "a", "2", "b") yields two KVs.
        for (int i = 0; i < pairs.length; i += 2) {
            KV kv = new KV();
            kv.key = pairs[i];
            kv.value = pairs[i + 1];
            list.add(kv);
        }
        return list;
    }
}
