/*
 * Drives the order screens under Robolectric against the test backend. Most tests first create
 * users and an order moved to a given step over the HTTP API. They then sign one side in with a
 * role, open the order list for a status and tap row buttons. Results are read from the next
 * started screen, the latest toast, and the order's status:sub_status as the person's lists report
 * it. The static PayClient.paid flag decides whether a payment succeeds, and the @After hook
 * resets it.
 */
package com.elmedex.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCompanyIDCardActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.fenzi.FenzijiCooperativeValuationActivity;
import com.elmedex.app.activity.fenzi.FenzijiEvaluateActivity;
import com.elmedex.app.activity.fenzi.FenzijiPaySelectActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.view.AutoNextLineLinearlayout;
import com.pay.PayClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayTest extends OrderTestBase {

    /**
     * PayClient.paid is static, so a true value set inside one test would otherwise carry into the
     * next test in the same JVM and make its payments succeed.
     */
    @After
    public void unpaid() {
        PayClient.paid = false;
    }

    /** Takes a picture on ChangePhotoActivity and hands its result back to the caller. */
    private static void takePhoto(Activity caller) throws Exception {
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        ChangePhotoActivity photo = Robolectric.buildActivity(ChangePhotoActivity.class, pick).setup().get();
        click(screen(photo), R.id.btn_take_photo);
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The camera result carries no intent data, so the picture reaches the photo screen only
        // through this 40 by 30 PNG, written as portrait.png into its file cache before the result
        // is delivered.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo.mFileCache.getFile("portrait.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(caller).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    @Test
    public void companyEscrowsTheStageAfterItsWorkPictureAndAPayment() throws Exception {
        long company = user("13811030001", "宋一", "宋一科技");
        long person = user("13811030002", "宋二", null);
        // Step 3 runs two backend moves, selectApply and createOrder, so the order is confirmed at
        // 3:311 and its first stage is not yet escrowed.
        long orderId = order(company, person, "托管需求", 3);
        as(company, 2);
        ElmedexUserStatusActivity a = list("5");
        assertEquals("待托管", text(row(a, 0), R.id.first_status));
        click(row(a, 0), R.id.first_status);
        Intent i = next(a, ElmedexCompanyIDCardActivity.class);
        // 300 is the first_level_fee that require publishes, out of a total_fee of 1000.
        assertEquals("300", i.getStringExtra("amount"));
        ElmedexCompanyIDCardActivity card = start(ElmedexCompanyIDCardActivity.class, i);
        // Before any picture is uploaded, this tap only raises a prompt. After the upload, the
        // same tap opens payment selection.
        click(screen(card), R.id.commont_head_func_t);
        toast("请上传认证信息");
        click(screen(card), R.id.right_image);
        takePhoto(card);
        // The upload finishes off the test thread, so the test polls the app's cached user info
        // until a company work picture appears.
        waitFor(() -> app().getUserInfo().getCompanyDTO().getCompanyWorkPic() != null);
        click(screen(card), R.id.commont_head_func_t);
        next(card, FenzijiPaySelectActivity.class);

        // With a work picture now on record, the same row button skips the card screen and starts
        // payment selection directly.
        click(row(a, 0), R.id.first_status);
        FenzijiPaySelectActivity pay = start(FenzijiPaySelectActivity.class, next(a, FenzijiPaySelectActivity.class));
        // This first attempt is made while PayClient.paid is false, so it fails and the order
        // stays at 3:311. Once the flag is set, the second option succeeds, finishes the screen
        // and moves the order to 3:312.
        click(screen(pay), R.id.alipay_layout);
        toast("支付未成功");
        assertEquals("3:311", state(person, orderId).getString("state"));
        PayClient.paid = true;
        click(screen(pay), R.id.wxpay_layout);
        toast("托管成功");
        assertTrue(pay.isFinishing());
        assertEquals("3:312", state(person, orderId).getString("state"));
    }

    @Test
    public void workPictureOfAUserWithoutCompanyRecordIsKept() throws Exception {
        as(user("13811030011", "宋十一", null), 2);
        ElmedexCompanyIDCardActivity card = start(ElmedexCompanyIDCardActivity.class, new Intent(app(), ElmedexCompanyIDCardActivity.class));
        click(screen(card), R.id.right_image);
        takePhoto(card);
        // The company object is checked for null first, because for a user saved without a company
        // name it may not exist until the upload is done.
        waitFor(() -> app().getUserInfo().getCompanyDTO() != null && app().getUserInfo().getCompanyDTO().getCompanyWorkPic() != null);
        click(screen(card), R.id.commont_head_func_t);
        next(card, FenzijiPaySelectActivity.class);
    }

    @Test
    public void personAsksForEscrowThenForPayment() throws Exception {
        long company = user("13811030003", "宋三", "宋三科技");
        long person = user("13811030004", "宋四", null);
        // The order stops at 3:311, confirmed but not escrowed, so the person's first-stage button
        // can only remind the company.
        long orderId = order(company, person, "提醒需求", 3);
        as(person, 1);
        ElmedexUserStatusActivity a = list("5");
        assertEquals("合作方： 宋三科技", text(row(a, 0), R.id.hezuofang_text));
        click(row(a, 0), R.id.first_status);
        toast("已提醒托管费用");
        // Escrows the first stage on the backend as the company would; the list is then reloaded
        // so its row reflects the new state.
        api("project/v1/addTuoguanFee", "orderId", "" + orderId);
        a = list("5");
        assertEquals("申请支付", text(row(a, 0), R.id.first_status));
        click(row(a, 0), R.id.first_status);
        toast("申请支付成功");
    }

    @Test
    public void companyPaysTheEscrowedStageOut() throws Exception {
        long company = user("13811030005", "宋五", "宋五科技");
        final long person = user("13811030006", "宋六", null);
        // Step 4 leaves the first stage escrowed at 3:312. The company's first-stage button pays
        // it out after a confirmation dialog.
        final long orderId = order(company, person, "付款需求", 4);
        as(company, 2);
        final ElmedexUserStatusActivity a = list("5");
        click(row(a, 0), R.id.first_status);
        confirm();
        toast("款项已付给合作方");
        // The label changes only after the payout call answers, so the test polls for it.
        // Afterwards the second stage awaits escrow and the order reads 3:321.
        waitFor(() -> "已支付".equals(text(row(a, 0), R.id.first_status)));
        assertEquals("待托管", text(row(a, 0), R.id.second_status));
        assertEquals("3:321", state(person, orderId).getString("state"));
    }

    @Test
    public void personRatesOnceThroughTheRatingScreen() throws Exception {
        long company = user("13811030007", "宋七", "宋七科技");
        long person = user("13811030008", "宋八", null);
        // Step 7 runs all six moves, so both stages have been escrowed and paid out and the order
        // sits in list 7 waiting for ratings.
        long orderId = order(company, person, "评价需求", 7);
        as(person, 1);
        ElmedexUserStatusActivity a = list("7");
        assertEquals("双方未评价", text(row(a, 0), R.id.publish_status_text_str));
        click(row(a, 0), R.id.daipingjia);
        final FenzijiCooperativeValuationActivity rate = start(FenzijiCooperativeValuationActivity.class,
                next(a, FenzijiCooperativeValuationActivity.class));
        final AutoNextLineLinearlayout labels = (AutoNextLineLinearlayout) rate.findViewById(R.id.label_list);
        // Labels load asynchronously: five on the first load, and the refresh tap below replaces
        // them with one.
        waitFor(() -> labels.getChildCount() == 5);
        assertEquals("付款及时", text(labels.getChildAt(0), R.id.adapter_text));
        click(labels.getChildAt(0), R.id.adapter_text);
        click(screen(rate), R.id.refresh);
        waitFor(() -> labels.getChildCount() == 1);
        click(screen(rate), R.id.confirm);
        toast("请输入评论描述");
        ((EditText) rate.findViewById(R.id.desc)).setText("合作顺利");
        click(screen(rate), R.id.confirm);
        waitFor(rate::isFinishing);
        // The submitted rating is shown in the evaluation screen's comment mode, and the order
        // moves to 4:42.
        Intent shown = next(rate, FenzijiEvaluateActivity.class);
        assertEquals("comment", shown.getStringExtra("type"));
        FenzijiEvaluateActivity e = start(FenzijiEvaluateActivity.class, shown);
        assertEquals("10.0", text(screen(e), R.id.total_num));
        assertEquals("合作顺利", text(screen(e), R.id.details_text));
        assertEquals("4:42", state(person, orderId).getString("state"));

        a = list("7");
        assertEquals("已评价", text(row(a, 0), R.id.pingjia_text));
        click(row(a, 0), R.id.daipingjia);
        toast("已评价");
    }

    @Test
    public void myRatingIsEmptyWhileOnlyTheOtherSideRated() throws Exception {
        long company = user("13811030012", "宋十二", "宋十二科技");
        long person = user("13811030013", "宋十三", null);
        String o = "" + order(company, person, "单方评价需求", 7);
        api("order/v1/comment", "userId", "" + person, "orderId", o, "communicate_num", "8.0", "pay_num", "9.0",
                "recooperate_num", "10", "content", "付款很快");
        as(company, 2);
        // The row is passed as a HashMap holding only the order id, the form that start's parcel
        // round trip gives JSON extras.
        HashMap<String, Object> row = new HashMap<>();
        row.put("id", o);
        FenzijiEvaluateActivity mine = start(FenzijiEvaluateActivity.class,
                new Intent(app(), FenzijiEvaluateActivity.class).putExtra("obj", row).putExtra("type", "mine"));
        waitForAnswers();
        assertEquals("", text(screen(mine), R.id.details_text));
    }

    @Test
    public void finishedRowShowsMyRatingAndTheOther() throws Exception {
        long company = user("13811030009", "宋九", "宋九科技");
        long person = user("13811030010", "宋十", null);
        String o = "" + order(company, person, "完结需求", 7);
        api("order/v1/comment", "userId", "" + person, "orderId", o, "communicate_num", "8.0", "pay_num", "9.0",
                "recooperate_num", "10", "content", "付款很快", "labels", "付款及时");
        // The company's rating carries work_num where the person's carries pay_num, and the mine
        // screen shows that under its second label.
        api("order/v1/comment", "userId", "" + company, "orderId", o, "communicate_num", "7.0", "work_num", "8.0",
                "recooperate_num", "9.0", "content", "质量不错");
        as(company, 2);
        ElmedexUserStatusActivity a = list("6");
        click(row(a, 0), R.id.my_comment);
        final FenzijiEvaluateActivity mine = start(FenzijiEvaluateActivity.class, next(a, FenzijiEvaluateActivity.class));
        waitFor(() -> "质量不错".equals(text(screen(mine), R.id.details_text)));
        assertEquals("项目完成质量", text(screen(mine), R.id.second_text));
        // 8.0 matches the mean of the company's 7.0, 8.0 and 9.0. Likewise, the other side's 9.0
        // below matches the mean of 8.0, 9.0 and 10.
        assertEquals("8.0", text(screen(mine), R.id.total_num));
        click(row(a, 0), R.id.other_comment);
        final FenzijiEvaluateActivity other = start(FenzijiEvaluateActivity.class, next(a, FenzijiEvaluateActivity.class));
        waitFor(() -> "付款很快".equals(text(screen(other), R.id.details_text)));
        assertEquals("宋十 的评价", text(screen(other), R.id.total_text));
        assertEquals("9.0", text(screen(other), R.id.total_num));
    }
}
