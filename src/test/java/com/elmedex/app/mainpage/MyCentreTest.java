/*
 * Robolectric tests of the my-centre screen (MyInfoActivity) against users created through the
 * server API. The user helper sends an SMS, logs in and, when names are given, saves a person and
 * a company profile. logIn then puts that JSON into MyApplication without any server call. The
 * tests cover the header and counts for each role, the rows' target screens when logged in and
 * out, and how a confirmed role switch reaches the home and order tabs on resume. They also cover
 * logout clearing the user, the role and the chat session, and a chat message with a status
 * attribute lighting the order badge.
 */
package com.elmedex.app.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.center.AboutUsActivity;
import com.elmedex.app.activity.center.ElmedexAccountActivity;
import com.elmedex.app.activity.center.ElmedexFollowActivity;
import com.elmedex.app.activity.center.ElmedexFollowCompanyActivity;
import com.elmedex.app.activity.center.ElmedexShowUserActivity;
import com.elmedex.app.activity.mainpage.HomePageActivity;
import com.elmedex.app.activity.mainpage.MyInfoActivity;
import com.elmedex.app.activity.mainpage.OrderMainActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMoreActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserProfessionDescActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My centre, logout, role switch, the WeChat bind row and the order badges. */
public class MyCentreTest extends AppTest {

    /** A user made through the server, with a person and a company profile when names are given. */
    private static JSONObject user(String tel, String name, String company) throws Exception {
        // The login answer is the user JSON itself, and the later updates send it back whole with
        // the new fields set.
        post("user/v1/sendSmsShortCode", "tel", tel, "type", "LOGIN");
        JSONObject u = (JSONObject) post("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel));
        // With a null name the user gets no profile; the badge test uses such a bare user.
        if (name != null) {
            u.getJSONObject("personDTO").fluentPut("name", name).fluentPut("location", "上海-浦东");
            post("user/v1/updatePersonInfo", "param", u.toJSONString());
            // The company is also put into the returned JSON, so logIn gives the app both profiles
            // without fetching them again.
            JSONObject c = new JSONObject().fluentPut("companyName", company).fluentPut("companyLocation", "北京-海淀");
            u.put("companyDTO", c);
            post("user/v1/updateCompanyInfo", "param", u.toJSONString());
        }
        return u;
    }

    /**
     * Only the app side is signed in here; the server session comes from the login in user.
     */
    private static UserDTO logIn(JSONObject u) {
        UserDTO dto = JSON.parseObject(u.toJSONString(), UserDTO.class);
        MyApplication.getInstance().setUserInfo(dto);
        return dto;
    }

    /**
     * The callbacks ignore the outcome; tests read the signed-in user afterwards through
     * getCurrentUser.
     */
    private static void chat(String user) {
        EMClient.getInstance().login(user, "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String error) {
            }
        });
    }

    /**
     * The text is compared exactly, so "1" won't match "10".
     */
    private static Callable<Boolean> shows(final Activity a, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        };
    }

    /** Taps the view and answers the screen it opened, which the manifest must know. */
    private static Intent tap(Activity a, int id) {
        // getNextStartedActivity consumes the intent, so each tap is checked once. A non-null
        // resolveActivity means the target is declared in the manifest.
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void headerAndCountsFollowTheUserAndRole() throws Exception {
        // The two likes go in opposite directions with different roles. After the switch to role
        // 2, the watched count falls from 1 to 0, which shows that counts follow the role.
        JSONObject u = user("13908020011", "王五", "五号公司");
        JSONObject other = user("13908020012", "赵六", "六号公司");
        post("user/v1/addLike", "userId", u.get("userId"), "likeUserId", other.get("userId"), "role", 1);
        post("user/v1/addLike", "userId", other.get("userId"), "likeUserId", u.get("userId"), "role", 2);
        // The head image is the first home-page picture, so the avatar loads a real file. The wait
        // below then expects a bitmap 160 pixels tall.
        String head = ((JSONObject) ((JSONObject) post("project/v1/mainPage", "role", 1))
                .getJSONArray("firstPageConfigList").get(0)).getString("pic_url");
        u.getJSONObject("personDTO").put("personheadImg", head);
        logIn(u);
        MyApplication.getInstance().setRole(1);

        final MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("王五", text(a, R.id.user_name));
        assertEquals("上海-浦东", text(a, R.id.location));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Drawable photo = ((ImageView) a.findViewById(R.id.user_photo)).getDrawable();
                return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getHeight() == 160;
            }
        });
        waitFor(shows(a, R.id.bewatched_num, "1"));
        // The project count is expected to stay "0", which may already be its first text, so
        // waiting on it proves nothing; the test lets the pending answers land first.
        waitForAnswers();
        assertEquals("0", text(a, R.id.watch_project_num));
        assertEquals("1", text(a, R.id.watch_company_num));
        assertEquals(View.GONE, a.findViewById(R.id.bind_wx).getVisibility());

        // Only after the confirm button does the header switch to the company name, its location
        // and the default company avatar resource, since the company has no logo.
        a.findViewById(R.id.switch_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("我需要切换至 [ 找人才 ]", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals("五号公司", text(a, R.id.user_name));
        assertEquals("北京-海淀", text(a, R.id.location));
        assertEquals(R.drawable.center_qiye_defuavatar,
                shadowOf(((ImageView) a.findViewById(R.id.user_photo)).getDrawable()).getCreatedFromResId());
        waitFor(shows(a, R.id.bewatched_num, "0"));
    }

    @Test
    public void rowsOpenTheirScreensAndLoginWhenLoggedOut() throws Exception {
        // Logged out, every row in the list opens login, while About opens regardless.
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        for (int row : new int[]{R.id.watch_project, R.id.user_watched, R.id.base_info_manage, R.id.work_info_manage,
                R.id.user_account, R.id.user_photo, R.id.next}) {
            assertOpens(ElmedexUserLoginActivity.class, tap(a, row));
        }
        assertOpens(AboutUsActivity.class, tap(a, R.id.about_fenzi));

        // A fresh screen is built after signing in and after each role change, so each one starts
        // from the current user and role.
        UserDTO dto = logIn(user("13908020021", "孙七", "七号公司"));
        MyApplication.getInstance().setRole(1);
        a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertOpens(ElmedexFollowActivity.class, tap(a, R.id.watch_project));
        // Watched companies and watchers share one screen, told apart by the "type" extra: "other"
        // here and "bewatch" for user_watched.
        assertEquals("other", tap(a, R.id.watch_company).getStringExtra("type"));
        Intent watched = tap(a, R.id.user_watched);
        assertOpens(ElmedexFollowCompanyActivity.class, watched);
        assertEquals("bewatch", watched.getStringExtra("type"));
        assertOpens(ElmedexShowUserActivity.class, tap(a, R.id.base_info_manage));
        Intent work = tap(a, R.id.work_info_manage);
        assertOpens(ElmedexUserProfessionDescActivity.class, work);
        // The profession screen receives the user as the serializable "dto" extra.
        assertEquals(dto.getUserId(), ((UserDTO) work.getSerializableExtra("dto")).getUserId());
        assertOpens(ElmedexAccountActivity.class, tap(a, R.id.user_account));

        MyApplication.getInstance().setRole(2);
        a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // As role 2, the project row passes type "company", and the work row opens the company
        // screen instead.
        assertEquals("company", tap(a, R.id.watch_project).getStringExtra("type"));
        assertOpens(ElmedexCompanyMoreActivity.class, tap(a, R.id.work_info_manage));
    }

    @Test
    public void roleSwitchShowsOnHomeAndOrderTabsWhenTheyResume() throws Exception {
        // No role is set here. The cancel assertion below shows it is 2 at this point, so
        // confirming moves it to 1.
        logIn(user("13908020031", "周八", "八号公司"));
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        ActivityController<OrderMainActivity> order = Robolectric.buildActivity(OrderMainActivity.class).setup();
        assertEquals("发布需求", text(order.get(), R.id.wait_image6_text));
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();

        a.findViewById(R.id.switch_btn).performClick();
        // Cancelling keeps the role; only confirm changes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(2, MyApplication.getInstance().getRole());
        a.findViewById(R.id.switch_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, MyApplication.getInstance().getRole());

        // Both tabs were built before the switch and are expected to pick up the new role on
        // resume, which pause and resume stand in for here.
        order.pause().resume();
        assertEquals("发布技能分享", text(order.get(), R.id.wait_image6_text));
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.part_inprogress).getVisibility());
        home.pause().resume();
        assertEquals("你浏览过的项目", text(home.get(), R.id.main_user_desc));
        assertEquals("发布中的项目", text(home.get(), R.id.onprogress_main_desc));
    }

    @Test
    public void logoutClearsTheUserAndLeavesChat() throws Exception {
        UserDTO dto = logIn(user("13908020041", "吴九", "九号公司"));
        MyApplication.getInstance().setRole(1);
        chat("" + dto.getUserId());
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The counts are awaited first so that logout does not overlap the screen's own loading.
        waitFor(shows(a, R.id.watch_company_num, "0"));

        // The next button is the logout row. Logout resets the role to 2 as well as clearing the
        // user, and leaves the counts at "0" with the button hidden.
        a.findViewById(R.id.next).performClick();
        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals(2, MyApplication.getInstance().getRole());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未登录", text(a, R.id.user_name));
        assertEquals("0", text(a, R.id.watch_project_num));
        assertEquals("0", text(a, R.id.bewatched_num));
        assertEquals(View.GONE, a.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void statusMessageFromAnotherUserLightsTheOrderBadge() throws Exception {
        // Null names give a bare user. Setting up MainActivity signs the chat client in as this
        // user's id, as the assertion checks.
        UserDTO dto = logIn(user("13908020051", null, null));
        String me = "" + dto.getUserId();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(me, EMClient.getInstance().getCurrentUser());
        OrderMainActivity order = Robolectric.buildActivity(OrderMainActivity.class).setup().get();

        // One chat client serves this process: the other user writes as himself, then it reaches this user.
        chat("13908020052");
        // Both messages are created while the other number is signed in, so they carry that sender
        // when sent after switching back.
        EMMessage plain = EMMessage.createTxtSendMessage("你好", me);
        EMMessage status = EMMessage.createTxtSendMessage("订单状态变更", me);
        // Only the message with the "status" attribute is expected to show the badge; the plain
        // one leaves it hidden.
        status.setAttribute("status", "3");
        chat(me);
        EMClient.getInstance().chatManager().sendMessage(plain);
        // Idling the main looper runs the message callbacks before the badge is read.
        shadowOf(order.getMainLooper()).idle();
        assertEquals(View.GONE, order.findViewById(R.id.on_progress_tip).getVisibility());
        EMClient.getInstance().chatManager().sendMessage(status);
        shadowOf(order.getMainLooper()).idle();
        assertEquals(View.VISIBLE, order.findViewById(R.id.on_progress_tip).getVisibility());
        main.destroy();
    }
}
