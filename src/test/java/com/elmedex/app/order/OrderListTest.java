/*
 * Tests the order status list, ElmedexUserStatusActivity, opened through list with a status
 * number. Each test builds users, requirements and orders on the backend with user, require, order
 * and api, sets the session with as, then checks rows, paging and the screens that row buttons
 * open. Adapter counts are taken minus one because the list holds one item besides its rows.
 * Several tests pass a view already drawn back to getView for another position, to check that a
 * reused row clears what the earlier order set. pull and pullUp drive paging by dispatching touch
 * events.
 */
package com.elmedex.app.order;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCheckCooperationActivity;
import com.elmedex.app.activity.fenzi.ElmedexMakeSureActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishRequireActivity;
import com.elmedex.app.activity.fenzi.ElmedexSelectUserActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListTest extends OrderTestBase {

    /** A pull from the given height to the other, as a finger does it. */
    private static void pull(View v, float from, float to) {
        // All events share down time t and step 10 ms apart; the midpoint move makes the drag
        // travel in two steps, for pullUp 400, then 250, then 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Scrolls to the end of the first page and pulls up. */
    private static void pullUp(ElmedexUserStatusActivity a) {
        // With five rows and the extra item, positions run 0 to 5, so selecting 5 brings the
        // list's end into view before the pull.
        listView(a).setSelection(5);
        shadowOf(getMainLooper()).idle();
        // Going from 400 up to 100 is a finger moving up the screen, the gesture that asks for the
        // next page.
        pull(a.findViewById(R.id.common_listview), 400, 100);
    }

    @Test
    public void listLoadsFivePerPageAndMoreOnPullUp() throws Exception {
        long company = user("13811020001", "许一", "许一科技");
        for (int i = 1; i <= 6; i++) {
            require(company, "分页需求" + i);
        }
        as(company, 2);
        final ElmedexUserStatusActivity a = list("1");
        // Six requirements but five shown: a page holds five, newest first, so 分页需求6 heads the
        // list.
        assertEquals(5, listView(a).getAdapter().getCount() - 1);
        assertEquals("分页需求6", text(row(a, 0), R.id.order_name_info));
        // The observer records whether the adapter announced a change; rows that grew without a
        // notification would fail the check below.
        final boolean[] told = new boolean[1];
        listView(a).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // a pull-up that fails lets go of the list and is asked again
        offline();
        // The pull made offline fails, and waitForAnswers lets that failure come back before the
        // network returns, so the second pull shows the list is not still held by the first.
        pullUp(a);
        waitForAnswers();
        online();
        pullUp(a);
        waitFor(() -> listView(a).getAdapter().getCount() - 1 == 6);
        assertTrue("the list is told of the next page", told[0]);
        // Page 2 holds only the oldest, 分页需求1, at row 5 after the five rows of page 1.
        assertEquals("分页需求1", text(row(a, 5), R.id.order_name_info));

        // coming back to the list shows page 1 again, and pulling up still loads the next
        a.reload();
        waitFor(() -> listView(a).getAdapter().getCount() - 1 == 5);
        pullUp(a);
        waitFor(() -> listView(a).getAdapter().getCount() - 1 == 6);
    }

    @Test
    public void ownStarterOpensTheOrdersInProgress() throws Exception {
        long company = user("13811020009", "许九", "许九科技");
        order(company, user("13811020010", "许十", null), "实施中需求", 3);
        as(company, 2);
        ElmedexUserStatusActivity caller = list("1");
        // The static starter is called with an existing list as caller; next takes the intent it
        // started and start runs it, so the test checks the list that this starter opens.
        ElmedexUserStatusActivity.actionToUserStatusAct(caller);
        final ElmedexUserStatusActivity a = start(ElmedexUserStatusActivity.class, next(caller, ElmedexUserStatusActivity.class));
        // The adapter can be null right after start, so the test waits for it before reading rows.
        waitFor(() -> listView(a).getAdapter() != null);
        assertEquals("实施中需求", text(row(a, 0), R.id.order_name_info));
    }

    @Test
    public void participatingRowOpensItsRequirement() throws Exception {
        long company = user("13811020007", "许七", "许七科技");
        long person = user("13811020008", "许八", null);
        order(company, person, "参与中需求", 1);
        as(person, 1);
        ElmedexUserStatusActivity a = list("3");
        assertEquals("招标中", text(row(a, 0), R.id.publish_status_text_str));
        // Position 1 is clicked, and its item's require_id must be the id passed on, which ties
        // the click to that row's data.
        listView(a).performItemClick(null, 1, 1);
        assertEquals(((JSONObject) listView(a).getAdapter().getItem(1)).getString("require_id"),
                next(a, ElmedexRequireDetailActivity.class).getStringExtra("requireId"));
    }

    @Test
    public void publishedRowOpensApplicantsPausesAndEdits() throws Exception {
        long company = user("13811020002", "许二", "许二科技");
        long person = user("13811020003", "许三", null);
        // One requirement has no applicants; order with state 1 adds a newer one with one
        // applicant, so row 0 is 发布中需求 showing one candidate.
        require(company, "无人申请需求");
        long applyId = order(company, person, "发布中需求", 1);
        as(company, 2);
        final ElmedexUserStatusActivity a = list("1");
        View row = row(a, 0);
        assertEquals("1个候选人 >", text(row, R.id.part_num));
        // a row recycled for the requirement with no applicants shows no candidates
        assertEquals(View.GONE, listView(a).getAdapter().getView(2, row(a, 0), listView(a)).findViewById(R.id.partuser_layout).getVisibility());
        click(row, R.id.partuser_layout);
        Intent i = next(a, ElmedexSelectUserActivity.class);
        // The select screen is started with the intent the candidate button produced, so it sees
        // the same requireId.
        ElmedexSelectUserActivity select = start(ElmedexSelectUserActivity.class, i);
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        assertEquals("许三", text(grid.getAdapter().getView(0, null, grid), R.id.name));
        grid.performItemClick(null, 0, 0);
        Intent detail = next(select, ElmedexUserDetailActivity.class);
        // The detail intent must carry the chosen applicant's user id, the apply id that order
        // returned, and the same requireId.
        assertEquals(person, detail.getLongExtra("userId", 0));
        assertEquals("" + applyId, detail.getStringExtra("applyId"));
        assertEquals(i.getStringExtra("requireId"), detail.getStringExtra("requireId"));

        click(row, R.id.modify_require);
        assertEquals(i.getStringExtra("requireId"), next(a, ElmedexPublishRequireActivity.class).getStringExtra("requireId"));

        // Stopping asks for confirmation; once confirmed, the stopped requirement leaves list "1",
        // leaving 无人申请需求 there, and appears in list "2".
        click(row, R.id.stop_require);
        confirm();
        waitFor(() -> listView(a).getAdapter().getCount() - 1 == 1);
        assertEquals(1, listView(list("2")).getAdapter().getCount() - 1);
    }

    @Test
    public void waitingRowRepublishesAndDeletes() throws Exception {
        long company = user("13811020004", "许四", "许四科技");
        long first = require(company, "待发布一");
        long second = require(company, "待发布二");
        // Both requirements are stopped, so they wait in list "2", newest first, which puts 待发布二
        // at row 0.
        api("project/v1/stopPublish", "userId", "" + company, "requireId", "" + first);
        api("project/v1/stopPublish", "userId", "" + company, "requireId", "" + second);
        as(company, 2);
        final ElmedexUserStatusActivity a = list("2");
        assertEquals("待发布二", text(row(a, 0), R.id.order_name_info));
        click(row(a, 0), R.id.reopen_require);
        toast("发布成功");
        // Republished, 待发布二 leaves list "2": one row plus the extra item gives a count of 2.
        assertEquals(2, listView(a).getAdapter().getCount());
        click(row(a, 0), R.id.delete_require);
        confirm();
        toast("操作成功");
        // After the delete, list "1" holds the republished requirement and list "2" is empty.
        assertEquals(1, listView(list("1")).getAdapter().getCount() - 1);
        assertEquals(0, listView(list("2")).getAdapter().getCount() - 1);
    }

    @Test
    public void confirmRowShowsTheAgreementOrConfirmsTheCooperation() throws Exception {
        long company = user("13811020005", "许五", "许五科技");
        final long person = user("13811020006", "许六", null);
        // Order state 2 puts the order in list "4", where the same button opens a different screen
        // for each side.
        final long orderId = order(company, person, "待确认需求", 2);
        as(company, 2);
        ElmedexUserStatusActivity a = list("4");
        click(row(a, 0), R.id.chakanhetong_btn);
        // The company is sent to the agreement page, whose url must match the agree_url the
        // backend reports to the person for this order.
        assertEquals(state(person, orderId).getString("agree_url"), next(a, ElmedexCheckCooperationActivity.class).getStringExtra("url"));

        as(person, 1);
        a = list("4");
        click(row(a, 0), R.id.chakanhetong_btn);
        // The person instead gets the confirm screen, started from the intent the button produced.
        ElmedexMakeSureActivity sure = start(ElmedexMakeSureActivity.class, next(a, ElmedexMakeSureActivity.class));
        assertEquals("预付30%", text(sure.getWindow().getDecorView(), R.id.first_rate));
        assertEquals("￥700", text(sure.getWindow().getDecorView(), R.id.second_money));
        click(sure.getWindow().getDecorView(), R.id.next);
        toast("确认合作成功,请到实施中查看订单信息");
        // Confirming moves the order's state on the backend to "3:311".
        assertEquals("3:311", state(person, orderId).getString("state"));
    }

    @Test
    public void recycledRowsDropTheHeadsStagesAndRefundLinksOfThePreviousOrder() throws Exception {
        long company = user("13811020010", "许十", "许十科技");
        long person = user("13811020011", "许十一", null);
        long other = user("13811020012", "许十二", null);
        // List "1" gets a requirement with two applicants and one with one applicant; list "5"
        // gets a three-stage order (1000 split 300, 400, 300) and a two-stage order with state 3.
        long both = require(company, "两人申请需求");
        api("project/v1/applyPublish", "requireId", "" + both, "userId", "" + person);
        api("project/v1/applyPublish", "requireId", "" + both, "userId", "" + other);
        order(company, person, "一人申请需求", 1);
        String threeStages = (String) api("project/v1/publishRequire", "{\"user_id\":" + company + ",\"type\":\"1\",\"title\":\"三期需求\","
                + "\"total_fee\":\"1000\",\"fee_level\":\"3\",\"first_level_fee\":\"300\",\"second_level_fee\":\"400\",\"third_level_fee\":\"300\"}");
        String three = "" + ((JSONObject) api("project/v1/applyPublish", "requireId", threeStages, "userId", "" + person)).getLongValue("id");
        api("project/v1/selectApply", "applyId", three);
        api("order/v1/createOrder", "applyId", three, "userId", "" + person);
        api("project/v1/addTuoguanFee", "orderId", three);
        order(company, other, "两期需求", 3);
        as(company, 2);

        // the row of the requirement with two applicants, recycled for the one with one, shows one head
        ElmedexUserStatusActivity a = list("1");
        // The first row drawn here shows a second head; passed back for position 1, the
        // one-applicant requirement, it must hide that head.
        View row = row(a, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.second).getVisibility());
        row = listView(a).getAdapter().getView(1, row, listView(a));
        assertEquals("1个候选人 >", text(row, R.id.part_num));
        assertEquals(View.GONE, row.findViewById(R.id.second).getVisibility());

        // the three-stage order with its first stage escrowed, recycled for a two-stage order awaiting escrow
        a = list("5");
        // The row drawn first shows a third stage and a refund link; passed back for position 1,
        // it must hide both.
        row = row(a, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.third_layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.first_back).getVisibility());
        row = listView(a).getAdapter().getView(1, row, listView(a));
        assertEquals(View.GONE, row.findViewById(R.id.third_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.first_back).getVisibility());
    }
}
