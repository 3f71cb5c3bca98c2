/*
 * Tests the search screen: keyword searches, the empty result, pages loaded by pulling up past the
 * end (including a failed load and a retry), opening a result, the advanced filter returned as an
 * activity result, and how rows render. Data is published through backend calls, and the screen is
 * driven through its search field and button. Results are read straight from the list adapter, so
 * checks do not depend on which rows are laid out. List position 0 is not a result, so results sit
 * at positions 1 to rows().
 */
package com.elmedex.app.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.search.ElmedexAdvanceActivity;
import com.elmedex.app.activity.search.ElmedexSearchActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ProjectCase {

    /** The rows the list knows of (it counts the pull indicator as a row). */
    private static int rows(ListView list) {
        return list.getCount() - 1;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static void search(ElmedexSearchActivity a, String key) {
        EditText field = a.findViewById(R.id.search_key);
        // The field gets focus and text, and the button's label must have turned to the search
        // label before it is tapped.
        shadowOf(a).setCurrentFocus(field);
        field.setText(key);
        assertEquals("搜索", text(a, R.id.cancel_btn));
        click(a, R.id.cancel_btn);
    }

    /** Drags the list up from its end and lets go. */
    private static void pullUp(PullToRefreshListView v) {
        ListView list = v.getRefreshableView();
        // Selecting the last item and idling lays the list out at its end; the scroll then lines
        // the last child's bottom up with the list's bottom.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom() - list.getHeight());
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, h = v.getHeight();
        // An upward drag over almost the whole view, starting at its bottom edge; with a height of
        // 800 the finger goes 795, 760, 5 and lifts at 5.
        int[][] moves = {{MotionEvent.ACTION_DOWN, h - 5}, {MotionEvent.ACTION_MOVE, h - 40}, {MotionEvent.ACTION_MOVE, 5}, {MotionEvent.ACTION_UP, 5}};
        for (int[] m : moves) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], x, m[1], 0));
        }
        // Idling lets the load triggered by the release run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void companySearchesSkillSharesByKeyAndFilterPageByPage() throws Exception {
        UserDTO person = user("搜索王五", false);
        // Eleven on-site shares, one remote share and one other keyword: the first keyword matches
        // 12 shares, more than one page.
        for (int i = 1; i <= 11; i++) {
            publish(person, "2", "搜索词甲" + i, "cooperate_type", "驻点");
        }
        publish(person, "2", "搜索词甲远程");
        publish(person, "2", "搜索词乙");
        ElmedexSearchActivity a = start(ElmedexSearchActivity.class, new Intent());
        PullToRefreshListView view = a.findViewById(R.id.search_listview);
        ListView list = view.getRefreshableView();

        search(a, "没有这样的词");
        // A keyword with no match shows the no-data layout.
        waitFor(() -> a.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);

        search(a, "搜索词乙");
        waitFor(() -> rows(list) == 1);
        search(a, "搜索词甲");
        // The first page holds 10 results, and the remote share, published last, is expected
        // first.
        waitFor(() -> rows(list) == 10 && "搜索词甲远程".equals(((TextView) row(list, 1).findViewById(R.id.project_title)).getText().toString()));
        assertEquals("搜索王五", ((TextView) row(list, 1).findViewById(R.id.user_name)).getText().toString());
        offline();
        pullUp(view);
        // An offline page load shows the error toast and adds nothing; the retry then brings 10 +
        // 2 = 12.
        waitToast("查询错误");
        online();
        pullUp(view);
        waitFor(() -> rows(list) == 12 && list.getChildCount() > 0);
        search(a, "搜索词乙");
        waitFor(() -> rows(list) == 1);

        // A result opens the share detail with its requireId, which is checked through the
        // backend.
        row(list, 1).findViewById(R.id.project_container).performClick();
        String id = started(a, ElmedexTechnicalShareDetailActivity.class).getStringExtra("requireId");
        assertEquals("搜索词乙", detail(id).getString("title"));

        click(a, R.id.advance_search_btn);
        Intent ask = started(a, ElmedexAdvanceActivity.class);
        // The filter screen is started by hand from the intent the search screen sent.
        Activity filter = start(ElmedexAdvanceActivity.class, ask);
        click(filter, R.id.cooperate_layout);
        // Confirming the popup's preselected cooperation type picks remote.
        inPopup(R.id.select_confirm).performClick();
        assertEquals("远程", text(filter, R.id.cooperate_text));
        click(filter, R.id.next);
        ((EditText) a.findViewById(R.id.search_key)).setText("搜索词甲");
        // The key is set back before the filter result arrives, so the search combines keyword and
        // filter, which leaves only the remote share.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> rows(list) == 1 && "搜索词甲远程".equals(((TextView) row(list, 1).findViewById(R.id.project_title)).getText().toString()));
    }

    @Test
    public void resultRowsShowTheirOwnPastProjectAndASkillShareWithoutFee() throws Exception {
        UserDTO worked = user("回收赵六", false);
        String need = publish(user("回收公司", true), "1", "赵六做过的需求");
        // Applying, selecting the application and creating the order give this person a past
        // project to show.
        long apply = ((JSONObject) call("project/v1/applyPublish", "requireId", need, "userId", "" + worked.getUserId())).getLongValue("id");
        call("project/v1/selectApply", "applyId", "" + apply);
        call("order/v1/createOrder", "applyId", "" + apply, "userId", "" + worked.getUserId());
        // This share is published with an empty fee.
        publish(user("回收钱七", false), "2", "回收词无经历", "total_fee", "");
        publish(worked, "2", "回收词有经历");
        ElmedexSearchActivity a = start(ElmedexSearchActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.search_listview)).getRefreshableView();
        search(a, "回收词");
        waitFor(() -> rows(list) == 2);

        // the share without a fee shows 0.00 and no past project; its row, recycled for the other share, shows that one's
        View row = row(list, 2);
        assertEquals("0.00", text(row, R.id.project_number));
        assertEquals(View.GONE, row.findViewById(R.id.part_project).getVisibility());
        // Passing the row back as convertView makes the adapter reuse it for the other share.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.part_project).getVisibility());
        assertEquals("--参与了《赵六做过的需求》项目", text(row, R.id.part_project));
    }
}
