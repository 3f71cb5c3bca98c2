/*
 * Tests a company taking a person's skill share from its detail screen. In the hourly case, the
 * purchase popup works out the total from the hours and can apply a custom stage split; next opens
 * the agreement screen. In the package case, the tap goes straight to the agreement. apply()
 * confirms on the agreement screen, returns to the main screen, and reads back the order now
 * waiting for the company. Each test creates users and the share through backend calls and signs
 * the company in first. A last test checks that taps do nothing after the detail failed to load.
 */
package com.elmedex.app.project;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.xm.ElmedexShowPicActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TechnicalShareTest extends ProjectCase {

    private ElmedexTechnicalShareDetailActivity open(String id, String title) throws Exception {
        ElmedexTechnicalShareDetailActivity a = start(ElmedexTechnicalShareDetailActivity.class, new Intent().putExtra("requireId", id));
        // The detail counts as loaded once the title and the company's action label both show.
        waitFor(() -> title.equals(text(a, R.id.publish_title)) && "选中合作".equals(text(a, R.id.oper_text)));
        return a;
    }

    private static String popupText(int id) {
        return ((TextView) inPopup(id)).getText().toString();
    }

    /** Waits for the agreement image, taps next and answers the company's order now awaiting confirmation. */
    private static JSONObject apply(ElmedexShowPicActivity pic, UserDTO company) throws Exception {
        // The agreement image must be loaded before next can be tapped.
        waitFor(() -> ((ImageView) pic.findViewById(R.id.show_pic)).getDrawable() != null);
        click(pic, R.id.next);
        waitFor(() -> shadowOf(pic).peekNextStartedActivity() != null);
        // The main screen is opened with item "1".
        assertEquals("1", started(pic, MainActivity.class).getStringExtra("item"));
        // status "2" asks for the company's orders awaiting confirmation; the first entry is taken
        // as the new one.
        JSONObject orders = (JSONObject) call("order/v1/getOrderList", "userId", company.getUserId(), "role", "2", "status", "2");
        return orders.getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void companyBuysHoursWithItsOwnSplitAndApplies() throws Exception {
        UserDTO person = user("按时赵六", false);
        UserDTO company = user("买时公司", true);
        // The share's fee of 200 is per hour, so 10 hours make 2000.0.
        String id = publish(person, "2", "按小时的分享", "total_fee", "200");
        logIn(company, 2);
        ElmedexTechnicalShareDetailActivity a = open(id, "按小时的分享");

        click(a, R.id.oper_layout);
        ((EditText) inPopup(R.id.num_text)).setText("10");
        assertEquals("2000.0", popupText(R.id.total_fee));
        inPopup(R.id.user_define_rule).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        ((SeekBar) split.findViewById(R.id.first_rate_seekbar)).setProgress(20);
        assertEquals("中期0%", ((TextView) split.findViewById(R.id.second_rate_text)).getText().toString());
        ((SeekBar) split.findViewById(R.id.second_rate_seekbar)).setProgress(30);
        split.findViewById(R.id.next).performClick();
        assertEquals("30%中期款", popupText(R.id.second_level_desc));
        assertEquals("50%尾款", popupText(R.id.third_level_desc));

        inPopup(R.id.next).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent agreement = started(a, ElmedexShowPicActivity.class);
        // A custom split with a middle stage gives three stages.
        assertEquals("3", agreement.getStringExtra("feeLevel"));
        HttpURLConnection image = (HttpURLConnection) new URL(agreement.getStringExtra("url")).openConnection();
        // The agreement URL must serve a PNG image.
        assertEquals("image/png", image.getContentType());
        assertTrue(a.isFinishing());

        JSONObject order = apply(start(ElmedexShowPicActivity.class, agreement), company);
        assertEquals(id, order.getString("require_id"));
        assertEquals("10", order.getString("buy_num"));
        // The order holds whole amounts for 2000 × 20%, 30% and 50%: 400, 600 and 1000.
        assertEquals("2000", order.getString("total_fee"));
        assertEquals("400", order.getString("first_level_fee"));
        assertEquals("600", order.getString("second_level_fee"));
        assertEquals("1000", order.getString("third_level_fee"));
    }

    @Test
    public void editedHoursKeepTheTotalAndTheChosenSplitInStep() throws Exception {
        UserDTO person = user("高价钱八", false);
        UserDTO company = user("改时公司", true);
        // 10000 per hour, so 10 hours make 100000 and 20 hours make 200000.
        String id = publish(person, "2", "高价的分享", "total_fee", "10000");
        logIn(company, 2);
        ElmedexTechnicalShareDetailActivity a = open(id, "高价的分享");

        click(a, R.id.oper_layout);
        EditText hours = (EditText) inPopup(R.id.num_text);
        hours.setText("10");
        inPopup(R.id.user_define_rule).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        ((SeekBar) split.findViewById(R.id.third_rate_seekbar)).setProgress(0);
        split.findViewById(R.id.next).performClick();
        assertEquals("70%尾款", popupText(R.id.second_level_desc));
        hours.setText("20");
        // Changing the hours also reworks the chosen split: 70% of 200000 is 140000.0.
        assertEquals("140000.0", popupText(R.id.second_level_fee));
        // 3000 hours at 10000 per hour pass the int range of cents; 100 hours are only too much
        for (String tooMany : new String[]{"3000", "100"}) {
            hours.setText(tooMany);
            // Each refused count leaves the total at 20 hours' 200000.0.
            assertEquals("200000.0", popupText(R.id.total_fee));
        }

        inPopup(R.id.next).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent agreement = started(a, ElmedexShowPicActivity.class);
        // The agreement extras carry the last accepted hours and amounts as strings.
        assertEquals("20", agreement.getStringExtra("buyNum"));
        assertEquals("200000.0", agreement.getStringExtra("totalFee"));
        assertEquals("140000.0", agreement.getStringExtra("secondFeeLevel"));
    }

    @Test
    public void companyTakesAPackageThroughItsAgreement() throws Exception {
        UserDTO person = user("打包孙七", false);
        UserDTO company = user("打包公司", true);
        // A two-stage package: 1500 + 3500 = 5000.
        String id = publish(person, "2", "打包的分享", "is_package", "1", "total_fee", "5000", "fee_level", "2",
                "first_level_fee", "1500", "second_level_fee", "3500");
        logIn(company, 2);
        ElmedexTechnicalShareDetailActivity a = open(id, "打包的分享");
        click(a, R.id.oper_layout);
        // A package skips the purchase popup and opens the agreement at once, flagged by
        // fenzipackage "yes".
        Intent agreement = started(a, ElmedexShowPicActivity.class);
        assertEquals("yes", agreement.getStringExtra("fenzipackage"));

        JSONObject order = apply(start(ElmedexShowPicActivity.class, agreement), company);
        assertEquals(id, order.getString("require_id"));
        assertEquals("5000", order.getString("total_fee"));
        assertEquals("3500", order.getString("second_level_fee"));
        // The order's agree_url must serve a PNG image too.
        HttpURLConnection image = (HttpURLConnection) new URL(order.getString("agree_url")).openConnection();
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void tapsAfterTheDetailFailedToLoadDoNothing() throws Exception {
        logIn(user("未载公司", true), 2);
        offline();
        // The detail is requested while offline, so its load fails.
        ElmedexTechnicalShareDetailActivity a = start(ElmedexTechnicalShareDetailActivity.class, new Intent().putExtra("requireId", "1"));
        waitToast("加载详情出错");
        online();
        // None of these four taps may start a screen or show a popup.
        for (int id : new int[] {R.id.head_img, R.id.contact_layout, R.id.oper_layout, R.id.share}) {
            click(a, id);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(popup());
    }
}
