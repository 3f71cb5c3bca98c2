/*
 * Covers refund requests on an order with an escrowed stage. The company applies, changes and
 * cancels a request; the person agrees or freezes the order; and another apply screen handles the
 * second stage. Orders are prepared over the backend API, either stopped at step 4 or also given a
 * request through doBack. Most screens are reached by tapping a row of the status 5 list for
 * whichever user as() last signed in. Checks read the toast, the started screen and the order's
 * state as the person's lists show it.
 */
package com.elmedex.app.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.fenzi.FenzijiRefundDetailActivity;
import com.elmedex.app.activity.fenzi.FenzijiRefundingActivity;
import com.elmedex.app.activity.fenzi.FenzijiRefundingShowDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends OrderTestBase {

    /**
     * Unlike click, which searches a given parent view, this looks the id up in the activity
     * itself.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Opens the reason picker and takes its first reason. */
    private static void pickReason(Activity a, int id) {
        tap(a, id);
        // The picker appears as a popup window. Confirming without moving the selection keeps the
        // first reason, which later shows up as the stored reason.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.select_confirm).performClick();
    }

    /** The order's row in the 实施中 list of the user, opened at the view. */
    private static <T extends Activity> T open(int viewId, Class<T> screen) throws Exception {
        // Uses whichever user and role as() last set. Before starting the screen with the intent
        // the tap produced, it asserts that the tap started the expected screen.
        ElmedexUserStatusActivity a = list("5");
        click(row(a, 0), viewId);
        return start(screen, next(a, screen));
    }

    private static long refunding(long company, long person, String title, String amount) throws Exception {
        // Step 4 leaves the first stage escrowed at 3:312, and doBack then files a refund request
        // for the given amount.
        long orderId = order(company, person, title, 4);
        api("order/v1/doBack", "orderId", "" + orderId, "amount", amount, "reason", "项目质量低下", "content", "交付不全");
        return orderId;
    }

    @Test
    public void companyAsksForARefundOfTheEscrowedStage() throws Exception {
        long company = user("13811040001", "韩一", "韩一科技");
        long person = user("13811040002", "韩二", null);
        long orderId = order(company, person, "退款需求", 4);
        as(company, 2);
        FenzijiRefundingActivity r = open(R.id.first_back, FenzijiRefundingActivity.class);
        // Opening this screen first shows a dialog, which is dismissed so the taps below reach the
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("向 韩二 申请退款", text(r, R.id.refund_text));
        assertEquals("300", text(r, R.id.number));
        tap(r, R.id.apply_button);
        // Validation checks the reason first and the supplementary text second, so each tap
        // surfaces the next missing field.
        toast("请选择拒绝理由");
        pickReason(r, R.id.refuse_layout);
        tap(r, R.id.apply_button);
        toast("补充信息不能为空");
        type(r, R.id.input_content, "进度落后");
        tap(r, R.id.apply_button);
        toast("申请成功");
        FenzijiRefundDetailActivity d = start(FenzijiRefundDetailActivity.class, next(r, FenzijiRefundDetailActivity.class));
        assertEquals("300", text(d, R.id.text_money));
        // The reason was chosen by pickReason, so this is the picker's first entry.
        assertEquals("项目逾期完成", text(d, R.id.refund_reason_text));
        // An open request on the first stage reads 3:314.
        assertEquals("3:314", state(person, orderId).getString("state"));
    }

    @Test
    public void companyChangesItsRequestThenCancelsIt() throws Exception {
        long company = user("13811040003", "韩三", "韩三科技");
        long person = user("13811040004", "韩四", null);
        long orderId = refunding(company, person, "改退款需求", "300");
        as(company, 2);
        FenzijiRefundDetailActivity d = open(R.id.first_status, FenzijiRefundDetailActivity.class);
        assertEquals("项目质量低下", text(d, R.id.refund_reason_text));
        assertEquals("交付不全", text(d, R.id.refund_content));
        // A request made moments earlier shows a countdown starting at 6 days 23 hours, just under
        // seven days.
        assertTrue(text(d, R.id.time_refunding).startsWith("6天23小时"));
        tap(d, R.id.modify_btn);
        assertEquals(View.VISIBLE, d.findViewById(R.id.edit_money).getVisibility());
        type(d, R.id.refund_content_edit, "");
        tap(d, R.id.anew_btn);
        toast("补充信息不能为空");
        pickReason(d, R.id.refuse_layout);
        type(d, R.id.refund_content_edit, "只交付一半");
        // 500 exceeds the 300 escrowed for the first stage and is refused; 200 is accepted.
        type(d, R.id.edit_money, "500");
        tap(d, R.id.anew_btn);
        toast("退款金额不能超过本阶段托管金额");
        type(d, R.id.edit_money, "200");
        tap(d, R.id.anew_btn);
        toast("申请成功");
        Intent back = next(d, ElmedexUserStatusActivity.class);
        assertEquals("5", back.getStringExtra("status"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("200", state(person, orderId).getString("back_amount"));
        assertEquals("项目逾期完成", state(person, orderId).getString("back_reason"));

        d = open(R.id.first_status, FenzijiRefundDetailActivity.class);
        tap(d, R.id.cancel_text);
        confirm();
        toast("取消成功");
        // Cancelling returns the order to 3:312, with the stage escrowed and no request open.
        assertEquals("3:312", state(person, orderId).getString("state"));
    }

    @Test
    public void personAgreesToTheRefund() throws Exception {
        long company = user("13811040005", "韩五", "韩五科技");
        long person = user("13811040006", "韩六", null);
        long orderId = refunding(company, person, "同意退款需求", "100");
        as(person, 1);
        FenzijiRefundingActivity r = open(R.id.first_status, FenzijiRefundingActivity.class);
        assertEquals("韩五科技 申请退款", text(r, R.id.refund_text));
        assertEquals("100", text(r, R.id.number));
        tap(r, R.id.agree_btn_one);
        confirm();
        toast("申请成功");
        assertEquals("5", next(r, ElmedexUserStatusActivity.class).getStringExtra("status"));
        // After agreeing, the order reads 5:52 and moves to list 6. There its fee line shows the
        // 100 refunded, and it has no own-rating button.
        assertEquals("5:52", state(person, orderId).getString("state"));
        View done = row(list("6"), 0);
        assertEquals("总费用(退款金额:¥100)", text(done, R.id.money_desc));
        assertEquals(View.GONE, done.findViewById(R.id.my_comment).getVisibility());
    }

    @Test
    public void personFreezesTheOrderOnce() throws Exception {
        long company = user("13811040007", "韩七", "韩七科技");
        long person = user("13811040008", "韩八", null);
        long orderId = refunding(company, person, "冻结需求", "300");
        as(person, 1);
        FenzijiRefundingActivity r = open(R.id.first_status, FenzijiRefundingActivity.class);
        tap(r, R.id.tied_view);
        confirm();
        toast("冻结成功");
        // frozen becomes 1. A second freeze attempt is refused with a toast, and both sides then
        // see the frozen banner.
        assertEquals("1", state(person, orderId).getString("frozen"));
        r = open(R.id.first_status, FenzijiRefundingActivity.class);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tied_layout).getVisibility());
        tap(r, R.id.tied_view);
        toast("该订单已经被冻结");
        as(company, 2);
        FenzijiRefundDetailActivity d = open(R.id.first_status, FenzijiRefundDetailActivity.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tied_layout).getVisibility());
    }

    @Test
    public void olderApplyScreenAsksForTheCurrentStageAndPassesItsAmount() throws Exception {
        long company = user("13811040009", "韩九", "韩九科技");
        long person = user("13811040010", "韩十", null);
        // Step 6 runs five moves: the first stage is escrowed and paid out, then the second is
        // escrowed. The open stage is therefore the 700 one.
        long orderId = order(company, person, "第二阶段退款需求", 6);
        as(company, 2);
        ElmedexUserStatusActivity a = list("5");
        FenzijiRefundingShowDetailActivity s = start(FenzijiRefundingShowDetailActivity.class,
                new Intent(a, FenzijiRefundingShowDetailActivity.class).putExtra("obj", (java.io.Serializable) listView(a).getAdapter().getItem(1)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("¥700.00", text(s, R.id.number));
        pickReason(s, R.id.refuse_layout);
        type(s, R.id.input_content, "中期未达标");
        tap(s, R.id.apply_button);
        toast("申请成功");
        FenzijiRefundDetailActivity d = start(FenzijiRefundDetailActivity.class, next(s, FenzijiRefundDetailActivity.class));
        assertEquals("700", text(d, R.id.text_money));
        // A request on the second stage reads 3:324, where the first-stage request in the first
        // test reads 3:314.
        assertEquals("3:324", state(person, orderId).getString("state"));
    }
}
