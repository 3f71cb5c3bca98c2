/*
 * Tests the publish forms end to end: a person's skill share and a company's requirement are
 * filled in on screen, submitted, and then read back from the backend. Each test signs in with
 * logIn, types fields, fills both dates from the popup, taps next, and waits for the toast and for
 * the form to finish before querying. Edit mode is entered with a requireId extra, and the test
 * waits for the loaded values before changing anything. Other cases cover state surviving a save
 * and restore through a Parcel, and the amounts shown by the stage-split dialog.
 */
package com.elmedex.app.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexPublishRequireActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishTechnicalActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishTest extends ProjectCase {

    /** Picks today as start and end in the date popup. */
    private static void pickDates(Activity a) {
        // Each row opens the date popup, and confirming takes its preselected date; the first test
        // expects that date to be today.
        for (int row : new int[]{R.id.start_time_layout, R.id.end_time_layout}) {
            click(a, row);
            inPopup(R.id.select_confirm).performClick();
        }
    }

    private static JSONObject newestOwn(UserDTO user, int role) throws Exception {
        // role 1 lists a person's items and role 2 a company's; the first entry is taken as the
        // one just published.
        JSONObject page = (JSONObject) call("user/v1/getUserProject", "userId", user.getUserId(), "role", role);
        return page.getJSONArray("list").getJSONObject(0);
    }

    private static void publishAndWait(Activity a, String toast) throws Exception {
        // Success means the expected toast appears and the form finishes itself.
        click(a, R.id.next);
        waitToast(toast);
        assertTrue(a.isFinishing());
    }

    @Test
    public void personPublishesAnHourlySkillShare() throws Exception {
        UserDTO person = user("发布周八", false);
        logIn(person, 1);
        ElmedexPublishTechnicalActivity a = start(ElmedexPublishTechnicalActivity.class, new Intent());
        type(a, R.id.require_name, "周八的数据分析");
        type(a, R.id.require_desc, "十年数据分析经验");
        pickDates(a);
        type(a, R.id.per_fee, "300");
        publishAndWait(a, "发布成功");

        JSONObject share = newestOwn(person, 1);
        assertEquals("周八的数据分析", share.getString("title"));
        // A form filled with only an hourly fee is stored as type "2" with a single stage,
        // fee_level "1".
        assertEquals("2", share.getString("type"));
        assertEquals("300", share.getString("total_fee"));
        assertEquals("1", share.getString("fee_level"));
        // The picked start date is today, in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), share.getString("cooperateStart"));
    }

    @Test
    public void editingAThreeStageShareKeepsItsThreeStages() throws Exception {
        UserDTO person = user("三期吴九", false);
        // A package share with three stages: 300 + 200 + 500 = 1000.
        String id = publish(person, "2", "三期的分享", "is_package", "1", "cooperate_time", "1", "total_fee", "1000",
                "fee_level", "3", "first_level_fee", "300", "second_level_fee", "200", "third_level_fee", "500");
        logIn(person, 1);
        ElmedexPublishTechnicalActivity a = start(ElmedexPublishTechnicalActivity.class, new Intent().putExtra("requireId", id));
        // The third stage showing 500 proves the detail has loaded into the form; submitting
        // earlier would send an empty form.
        waitFor(() -> "500".equals(text(a, R.id.third_level_fee)));
        // Resubmitting untouched must keep the three stages, checked below.
        publishAndWait(a, "修改成功");

        JSONObject share = detail(id);
        assertEquals("3", share.getString("fee_level"));
        assertEquals("200", share.getString("second_level_fee"));
        assertEquals("500", share.getString("third_level_fee"));

        // a new total typed over the restored split goes back to the 2-stage default
        ElmedexPublishTechnicalActivity b = start(ElmedexPublishTechnicalActivity.class, new Intent().putExtra("requireId", id));
        waitFor(() -> "500".equals(text(b, R.id.third_level_fee)));
        type(b, R.id.total_fee, "3000");
        click(b, R.id.next);
        // Only the finishing is awaited here; the stored fee_level is read afterwards.
        waitFor(b::isFinishing);
        assertEquals("2", detail(id).getString("fee_level"));
    }

    @Test
    public void requirementFormComesBackAfterItsProcessWasKilled() throws Exception {
        logIn(user("重建公司", true), 2);
        // The controller is kept so the lifecycle can be driven by hand below.
        ActivityController<ElmedexPublishRequireActivity> form = Robolectric.buildActivity(ElmedexPublishRequireActivity.class, new Intent()).setup();
        View secret = form.get().findViewById(R.id.is_private);
        long t = SystemClock.uptimeMillis();
        // A down and an up touch at (5, 5) inside the switch turn it on.
        secret.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        secret.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Bundle saved = new Bundle();
        // Pause, save, then stop: the order of calls leading up to a kill.
        form.pause().saveInstanceState(saved).stop();
        // Writing the Bundle to a Parcel and reading it back keeps only what survives parcelling,
        // as a restart in a new process would.
        Parcel p = Parcel.obtain();
        saved.writeToParcel(p, 0);
        p.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(p);
        p.recycle();
        // setup(restored) hands the saved state to the new activity's creation.
        ElmedexPublishRequireActivity b = Robolectric.buildActivity(ElmedexPublishRequireActivity.class, new Intent()).setup(restored).get();
        assertTrue(((SwitchView) b.findViewById(R.id.is_private)).isOpened());
    }

    @Test
    public void aLargeTotalSplitsIntoWholeStages() throws Exception {
        logIn(user("大额郑十", false), 1);
        ElmedexPublishTechnicalActivity a = start(ElmedexPublishTechnicalActivity.class, new Intent());
        type(a, R.id.total_fee, "300000");
        click(a, R.id.user_define_rule);
        Dialog split = ShadowDialog.getLatestDialog();
        ((SeekBar) split.findViewById(R.id.first_rate_seekbar)).setProgress(80);
        assertEquals("240000.0", ((TextView) split.findViewById(R.id.first_rate_value)).getText().toString());
        assertEquals("60000.0", ((TextView) split.findViewById(R.id.third_rate_value)).getText().toString());
    }

    @Test
    public void companyPublishesAndEditsARequirement() throws Exception {
        UserDTO company = user("发布公司", true);
        logIn(company, 2);
        ElmedexPublishRequireActivity a = start(ElmedexPublishRequireActivity.class, new Intent());
        type(a, R.id.require_name, "找一位产品经理");
        type(a, R.id.require_desc, "负责新产品的设计");
        pickDates(a);
        type(a, R.id.total_fee, "8000");
        publishAndWait(a, "发布成功");
        JSONObject need = newestOwn(company, 2);
        assertEquals("找一位产品经理", need.getString("title"));
        assertEquals("1", need.getString("type"));
        // Typing only the total 8000 stores a first stage of 2400.0, which is 30% of 8000.
        assertEquals("2400.0", need.getString("first_level_fee"));

        String id = need.getString("id");
        ElmedexPublishRequireActivity edit = start(ElmedexPublishRequireActivity.class, new Intent().putExtra("requireId", id));
        // Waiting for the stored title in the field makes the rename overwrite loaded data.
        waitFor(() -> "找一位产品经理".equals(text(edit, R.id.require_name)));
        type(edit, R.id.require_name, "找一位资深产品经理");
        publishAndWait(edit, "修改成功");
        need = detail(id);
        assertEquals("找一位资深产品经理", need.getString("title"));
        // The rename leaves the total at 8000.
        assertEquals("8000", need.getString("total_fee"));
    }
}
