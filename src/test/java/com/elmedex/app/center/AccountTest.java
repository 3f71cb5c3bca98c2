/*
 * Covers the account screens: balance, record list with paging and detail, the withdrawal path
 * through ID card photos, the extract form, its confirm dialog and success page, the form's own
 * checks, the about page and the web page. paidPerson builds a balance of 100 on the backend by
 * having a company pay both stages of an order; signIn then puts the user straight into
 * MyApplication instead of logging in through screens. call and reply post to the backend, and
 * call fails the test on any result but "0000". pickPhoto drives ChangePhotoActivity through the
 * camera and an optional crop, then hands its result back to the caller.
 */
package com.elmedex.app.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.center.AboutUsActivity;
import com.elmedex.app.activity.center.ElmedexAccountActivity;
import com.elmedex.app.activity.center.ElmedexAccountDetailActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserExtractActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserExtractSuccessActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserIDCardActivity;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static final String ID_NUMBER = "11010519491231002X";

    @Test
    public void accountShowsBalanceRecordsPagesAndDetail() throws Exception {
        // The person starts at 100 with two income records, 30 and 70.
        UserDTO person = paidPerson("13900130001", "13900130002");
        // Nine withdrawals of 1 leave 91 and make eleven records; the counts 11 then 12 show the
        // first page leaves one record for the next.
        for (int i = 0; i < 9; i++) {
            call("account/v1/applyWithdraw", null, "userId", "" + person.getUserId(), "role", "1", "amount", "1",
                    "bankCardNum", "6222000011112222", "bankName", "高新支行", "bankCardUserName", "张三");
        }
        signIn(person);
        final ElmedexAccountActivity account = Robolectric.buildActivity(ElmedexAccountActivity.class).setup().get();
        final TextView total = account.findViewById(R.id.total_money);
        final ListView list = ((PullToRefreshListView) account.findViewById(R.id.common_listview)).getRefreshableView();
        waitFor(() -> "91".equals(total.getText().toString()) && list.getCount() == 11);

        // Position 10 is the last row of the first load; idling lays the list out so its last
        // visible position can be checked.
        list.setSelection(10);
        shadowOf(account.getMainLooper()).idle();
        // The height goes into the message so a list too short to reach its end is plain when this
        // fails.
        assertEquals("list at its end, height " + list.getHeight(), 10, list.getLastVisiblePosition());
        final boolean[] told = new boolean[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // The offline pull makes the next-page load fail; the online pull must fetch that same
        // page again.
        offline();
        pullUp(account.findViewById(R.id.common_listview));
        waitForAnswers();
        online();
        pullUp(account.findViewById(R.id.common_listview));
        waitFor(() -> list.getCount() == 12);
        assertTrue("the list is told of the appended page", told[0]);

        // Position 11 came with the second page and is the oldest record, the first stage's income
        // of 30.
        list.performItemClick(null, 11, 0);
        Intent detail = shadowOf(account).getNextStartedActivity();
        ElmedexAccountDetailActivity d = Robolectric.buildActivity(ElmedexAccountDetailActivity.class, detail).setup().get();
        assertEquals("收入", text(d, R.id.money_type));
        assertEquals("＋ ¥30", text(d, R.id.total_money));
        assertEquals("项目收入", text(d, R.id.order_from));
    }

    @Test
    public void withdrawUploadsIdCardThenLowersBalance() throws Exception {
        signIn(paidPerson("13900130003", "13900130004"));
        ElmedexAccountActivity account = Robolectric.buildActivity(ElmedexAccountActivity.class).setup().get();
        final TextView total = account.findViewById(R.id.total_money);
        waitFor(() -> "100".equals(total.getText().toString()));
        // With a balance, the header action leads to the ID card screen first.
        account.findViewById(R.id.commont_head_func_t).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ElmedexUserIDCardActivity.class.getName(), next.getComponent().getClassName());

        ElmedexUserIDCardActivity idCard = Robolectric.buildActivity(ElmedexUserIDCardActivity.class, next).setup().get();
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        pickPhoto(idCard, R.id.right_image);
        // Each pick uploads the picture and stores its URL on the signed-in user, so the wait is
        // on that field, not on a view.
        waitFor(() -> app.getUserInfo().getPersonDTO().getIdCardPic() != null);
        pickPhoto(idCard, R.id.back_image);
        waitFor(() -> app.getUserInfo().getPersonDTO().getIdCardBackPic() != null);
        // A URL under the backend's /files/ path shows the picture was uploaded rather than kept
        // local.
        assertTrue(app.getUserInfo().getPersonDTO().getIdCardPic().startsWith(backend.url() + "/files/"));
        idCard.findViewById(R.id.commont_head_func_t).performClick();
        next = shadowOf(idCard).getNextStartedActivity();
        // The balance travels on as the price extra, the upper bound the form checks against.
        assertEquals("100", next.getStringExtra("price"));

        final ElmedexUserExtractActivity extract = Robolectric.buildActivity(ElmedexUserExtractActivity.class, next).setup().get();
        // Withdrawing 40 of 100 should leave 60 afterwards.
        fillExtract(extract, "40", ID_NUMBER);
        extract.findViewById(R.id.next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.makesure_layout).performClick();
        // Confirming submits; the form finishes once the answer is in, and only then is the
        // success page's intent read.
        waitFor(extract::isFinishing);
        next = shadowOf(extract).getNextStartedActivity();

        ElmedexUserExtractSuccessActivity success = Robolectric.buildActivity(ElmedexUserExtractSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.next).performClick();
        next = shadowOf(success).getNextStartedActivity();
        assertEquals(ElmedexAccountActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP makes an existing account screen come back with the screens above it removed.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        account = Robolectric.buildActivity(ElmedexAccountActivity.class, next).setup().get();
        final TextView after = account.findViewById(R.id.total_money);
        waitFor(() -> "60".equals(after.getText().toString()));
        // the withdrawal names the bank and its branch
        ((PullToRefreshListView) account.findViewById(R.id.common_listview)).getRefreshableView().performItemClick(null, 1, 0);
        ElmedexAccountDetailActivity d = Robolectric.buildActivity(ElmedexAccountDetailActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        // The detail joins bank name, branch and the card's last four digits, 3333.
        assertEquals("中国银行 高新支行 尾号3333", text(d, R.id.pay_type));
    }

    @Test
    public void withdrawRefusesAmountAboveBalanceAndWrongIdNumber() {
        ElmedexUserExtractActivity extract = Robolectric.buildActivity(ElmedexUserExtractActivity.class,
                new Intent().putExtra("price", "50")).setup().get();
        // 50.01 is one cent over the 50 passed as price.
        fillExtract(extract, "50.01", ID_NUMBER);
        extract.findViewById(R.id.next).performClick();
        assertEquals("提现金额超过现有余额", ShadowToast.getTextOfLatestToast());
        fillExtract(extract, "50", "110105194912310021");
        extract.findViewById(R.id.next).performClick();
        // The ID check's toast is read after idling, as it may be posted rather than shown at
        // once.
        shadowOf(extract.getMainLooper()).idle();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // Both inputs were refused, so no confirm dialog opened.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutOpensTermsAndCallsHelp() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.use_info).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(AboutUsActivity.url, terms.getStringExtra("COMMON_URL"));
        assertEquals("使用条款", terms.getStringExtra("COMMON_TITLE"));

        about.findViewById(R.id.get_help).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog shows the number with its dash; the dial intent carries it without.
        assertEquals("028-00000000", ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.makesure_layout).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02800000000", call.getDataString());
        // Confirming also closes the dialog.
        assertTrue(!ask.isShowing());
    }

    @Test
    public void webPageLoadsUrlUnderTitle() {
        String url = backend.url() + "/pages/about.html";
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("COMMON_URL", url).putExtra("COMMON_TITLE", "关于我们")).setup().get();
        assertEquals("关于我们", text(web, R.id.commont_head_title));
        WebView view = web.findViewById(R.id.common_webview);
        // The page gets a second of idle time, so a delayed loadUrl still counts.
        shadowOf(web.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    // ---- helpers ----

    private static void fillExtract(Activity extract, String amount, String idNumber) {
        ((EditText) extract.findViewById(R.id.money)).setText(amount);
        ((EditText) extract.findViewById(R.id.card_num)).setText("6222000011113333");
        ((EditText) extract.findViewById(R.id.bank_name)).setText("中国银行");
        ((EditText) extract.findViewById(R.id.open_bank)).setText("高新支行");
        ((EditText) extract.findViewById(R.id.user_name)).setText("李四");
        ((EditText) extract.findViewById(R.id.idcard)).setText(idNumber);
    }

    /** Pulls the list up from its end far enough to load more. */
    private static void pullUp(View view) {
        // This gesture does not scroll; the caller puts the list at its end first, then drags up
        // 300 px from 10 px above the bottom, centred horizontally.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Taps the view that opens ChangePhotoActivity, takes a picture there (cropped if asked) and hands its result back. */
    public static void pickPhoto(Activity caller, int viewId) throws Exception {
        caller.findViewById(viewId).performClick();
        // The pick intent is used both to build the photo screen and to deliver its result back.
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        ChangePhotoActivity photo = Robolectric.buildActivity(ChangePhotoActivity.class, pick).setup().get();
        photo.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        // A 40x30 bitmap of one colour is written as portrait.png in the screen's file cache, the
        // file it reads once the camera returns.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(photo.mFileCache.getFile("portrait.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the camera request with RESULT_OK and no data makes the screen read that file.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        // A screen still open has started a crop step, whose request is answered too.
        if (!photo.isFinishing()) {
            shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        assertTrue(photo.isFinishing());
        // The photo screen's own result code and intent go to the caller as the system would
        // return them.
        shadowOf(caller).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    /**
     * Role 1 is set beside the user so screens treat the caller as a person.
     */
    private static void signIn(UserDTO user) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setUserInfo(user);
        app.setRole(1);
    }

    public static UserDTO signUp(String tel) throws Exception {
        // Login needs a code first; backend.smsCode answers the one just sent to this number.
        call("user/v1/sendSmsShortCode", null, "tel", tel, "type", "LOGIN");
        return JSON.parseObject(call("user/v1/login", null, "tel", tel, "smsCode", backend.smsCode(tel)), UserDTO.class);
    }

    /** A person paid 30 and 70 for the two stages of a skill share a company bought: balance 100. */
    private static UserDTO paidPerson(String tel, String companyTel) throws Exception {
        UserDTO person = signUp(tel);
        String companyId = "" + signUp(companyTel).getUserId();
        // The person publishes a type "2" requirement; the company applies with a total of 100
        // split over two fee levels, 30 and 70.
        String requireId = call("project/v1/publishRequire",
                "{\"user_id\":" + person.getUserId() + ",\"type\":\"2\",\"title\":\"接口开发\"}");
        // The id in the apply reply serves as applyId for createOrder and as orderId for both
        // payments.
        String orderId = JSON.parseObject(call("project/v1/applyPublish", null, "requireId", requireId, "userId", companyId,
                "totalFee", "100", "feeLevel", "2", "firstFeeLevel", "30", "secondFeeLevel", "70")).getString("id");
        call("order/v1/createOrder", null, "applyId", orderId, "userId", "" + person.getUserId());
        // Each round has the company call addTuoguanFee then payCustomer; two rounds pay both
        // stages, 30 + 70 = 100.
        for (int stage = 0; stage < 2; stage++) {
            call("project/v1/addTuoguanFee", null, "orderId", orderId, "userId", companyId);
            call("order/v1/payCustomer", null, "orderId", orderId, "userId", companyId);
        }
        return person;
    }

    /** Posts to the backend and answers the data of a successful reply. */
    public static String call(String path, String json, String... form) throws Exception {
        JSONObject reply = reply(path, json, form);
        // Any result other than "0000" fails, with the path and the backend's msg in the message.
        assertEquals(path + ": " + reply.getString("msg"), "0000", reply.getString("result"));
        return reply.getString("data");
    }

    /** Posts a JSON body, or else the form fields, to the backend; answers its reply. */
    public static JSONObject reply(String path, String json, String... form) throws Exception {
        // A non-null json goes as the body; otherwise form, alternating names and values, is cast
        // to Object[] so it passes as the varargs array itself.
        return json != null ? AppTest.reply(path, json) : AppTest.reply(path, (Object[]) form);
    }
}
