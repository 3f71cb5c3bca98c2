/*
 * Robolectric tests of the passport account screens, which sign in with a phone and an MD5-hashed
 * password. They cover password login merging the local cart into the server cart, registration
 * with the protocol link and an SMS code, the local password rules and the forgotten-password
 * flow. The settings screen is tested for avatar upload, logout, the camera-and-crop path, binding
 * a new phone, changing the password and sending feedback. The settings helper signs a user in
 * both as the app's SMS user and as a passport account, and leaveAndComeBack checks that the
 * get-code button recovers after the screen is left mid-countdown. Server state is checked by
 * logging in again with the new credentials or reading the stored feedback.
 */
package com.elmedex.app.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.ExperienceFragment;
import com.elmedex.app.activity.my.ChangeBindPhoneActivity;
import com.elmedex.app.activity.my.ChangePassActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.activity.my.ForgetPassActivity;
import com.elmedex.app.activity.my.PersonalCenterActivity;
import com.elmedex.app.activity.my.SuggestCallBackActivity;
import com.elmedex.app.activity.my.UserLoginActivity;
import com.elmedex.app.activity.my.UserRegistActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.db.model.LocalGood;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.dto.LoginDataBean;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.MD5enc;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static com.elmedex.app.center.AccountTest.call;
import static com.elmedex.app.center.AccountTest.pickPhoto;
import static com.elmedex.app.center.AccountTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passport account screens: password login, register, forgot password and the settings screen. */
public class LegacyAccountTest extends AppTest {

    /**
     * Shared by the register, forgotten-password and bind-phone screens as the toast after a code
     * request.
     */
    private static final String CODE_SENT = "验证码已发送至您的手机，请注意查收";

    @Test
    public void passwordLoginSavesTokenAndMergesCart() throws Exception {
        // The account must exist and the local cart must hold the item before login, so that login
        // has something to merge.
        register("13900140001", "pass123");
        LocalGood good = new LocalGood();
        good.setSku("sku-7");
        good.setCount(2);
        good.save();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, "13900140001");
        type(login, R.id.login_pass_edit, "pass123");
        login.findViewById(R.id.user_login_btn).performClick();
        // An empty local table marks the merge as done. The server cart should then list sku-7
        // with count 2 in its first group.
        waitFor(() -> DataSupport.findAll(LocalGood.class).isEmpty());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900140001", LoginPreference.getInstance(login).getUserInfo().loginId);
        // Only the login id is kept in preferences; the password is not.
        assertNull(LoginPreference.getInstance(login).getUserInfo().password);
        JSONObject line = JSON.parseObject(call("cart/cartInfo", null)).getJSONArray("cart").getJSONObject(0)
                .getJSONArray("groupList").getJSONObject(0);
        assertEquals("sku-7", line.getString("sku"));
        assertEquals(2, line.getIntValue("count"));
    }

    @Test
    public void registerWithProtocolAndCode() throws Exception {
        ActivityController<UserRegistActivity> c = Robolectric.buildActivity(UserRegistActivity.class).setup();
        final UserRegistActivity regist = c.get();
        // A one-element array lets the lambda hand the intent out.
        final Intent[] page = new Intent[1];
        // The protocol row is clicked again on every poll, because each started intent is consumed
        // once. The loop stops when an intent carries the page URL.
        waitFor(() -> {
            regist.findViewById(R.id.user_protocel_content).performClick();
            page[0] = shadowOf(regist).getNextStartedActivity();
            return page[0].getStringExtra("COMMON_URL") != null;
        });
        assertEquals(backend.url() + "/pages/protocol.html", page[0].getStringExtra("COMMON_URL"));
        type(regist, R.id.regist_phone_edit, "13900140002");
        regist.findViewById(R.id.regist_get_code).performClick();
        waitFor(() -> CODE_SENT.equals(ShadowToast.getTextOfLatestToast()));
        // The countdown started by the code request is interrupted here, and the button must work
        // again before the form is sent.
        leaveAndComeBack(c, R.id.regist_get_code);
        type(regist, R.id.regist_code_edit, backend.smsCode("13900140002"));
        type(regist, R.id.regist_pass_edt, "abc123");
        ((CheckBox) regist.findViewById(R.id.user_protocol_check)).setChecked(true);
        regist.findViewById(R.id.user_regist_btn).performClick();
        waitFor(regist::isFinishing);
        // Pausing and stopping after finish runs the rest of the lifecycle, as leaving the screen
        // would.
        c.pause().stop();
        assertEquals("13900140002", LoginPreference.getInstance(regist).getUserInfo().loginId);
        // A passport login with the MD5 of abc123 confirms that the server stored the new
        // password.
        call("passport/login", null, "phone", "13900140002", "pwd", MD5enc.MD5("abc123"));
    }

    @Test
    public void registerRefusesPasswordOutsideSixToSixteenLettersAndDigits() {
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        type(regist, R.id.regist_phone_edit, "13900140003");
        type(regist, R.id.regist_code_edit, "123456");
        ((CheckBox) regist.findViewById(R.id.user_protocol_check)).setChecked(true);
        EditText pass = regist.findViewById(R.id.regist_pass_edt);
        // Three refused cases: 5 characters and 17 characters are outside 6 to 16, and the
        // underscore is neither a letter nor a digit. The input string serves as the assertion
        // message.
        String[][] cases = {{"abc12", "密码长度只能为6~16个字符"}, {"abcdefgh123456789", "密码长度只能为6~16个字符"},
                {"abc_123", "密码只能输入字母和数字"}};
        for (String[] each : cases) {
            pass.setText(each[0]);
            regist.findViewById(R.id.user_regist_btn).performClick();
            assertEquals(each[0], each[1], String.valueOf(pass.getError()));
        }
        // None of the attempts may finish the screen or store a user.
        assertFalse(regist.isFinishing());
        assertEquals(null, LoginPreference.getInstance(regist).getUserInfo());
    }

    @Test
    public void forgotPasswordSetsNewOne() throws Exception {
        // The same code flow as registration, on an account that already exists with old123.
        register("13900140004", "old123");
        ActivityController<ForgetPassActivity> c = Robolectric.buildActivity(ForgetPassActivity.class).setup();
        ForgetPassActivity forget = c.get();
        type(forget, R.id.regist_phone_edit, "13900140004");
        forget.findViewById(R.id.regist_get_code).performClick();
        waitFor(() -> CODE_SENT.equals(ShadowToast.getTextOfLatestToast()));
        leaveAndComeBack(c, R.id.regist_get_code);
        type(forget, R.id.regist_code_edit, backend.smsCode("13900140004"));
        type(forget, R.id.regist_pass_edt, "new456");
        forget.findViewById(R.id.user_regist_btn).performClick();
        waitFor(forget::isFinishing);
        c.pause().stop();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        call("passport/login", null, "phone", "13900140004", "pwd", MD5enc.MD5("new456"));
    }

    @Test
    public void settingsUploadsAvatarThenLogsOut() throws Exception {
        final PersonalCenterActivity settings = settings("13900140005", "13900140105");
        View logout = settings.findViewById(R.id.user_back_login);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // The login-state update broadcast, as the last one sent, marks the avatar upload as done.
        pickPhoto(settings, R.id.set_change_img_layout);
        waitFor(() -> {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            return !sent.isEmpty() && "com.wm.dmall.ACTION_UPDTE_USER_LOGIN_STATE".equals(sent.get(sent.size() - 1).getAction());
        });
        logout.performClick();
        waitFor(settings::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getUserInfo());
        // After logout the server refuses a password change with "请先登录", so the session ended
        // there too.
        assertEquals("请先登录", reply("passport/user/password", null, "pwd", "x", "newPwd", "y").getString("msg"));
    }

    @Test
    public void settingsAvatarFromCameraIsTheCroppedPicture() throws Exception {
        PersonalCenterActivity settings = settings("13900140009", "13900140109");
        settings.findViewById(R.id.set_change_img_layout).performClick();
        // The settings row starts the photo screen for a result, and that screen is built from the
        // same intent.
        ChangePhotoActivity photo = Robolectric.buildActivity(ChangePhotoActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        photo.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        // A 40×30 PNG is written where the camera would store its shot, before the camera result
        // arrives.
        try (OutputStream out = new FileOutputStream(photo.mFileCache.getFile("portrait.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result starts the system crop action, whose answer carries a 24×24 bitmap
        // under "data".
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Result code 1001 and a 24×24 file at PicPath show that the cropped picture is sent, not
        // the 40×30 shot.
        assertEquals(1001, shadowOf(photo).getResultCode());
        Bitmap sent = BitmapFactory.decodeFile(shadowOf(photo).getResultIntent().getStringExtra("PicPath"));
        assertEquals(24, sent.getWidth());
        assertEquals(24, sent.getHeight());
    }

    @Test
    public void settingsBindsPhoneAndChangesPassword() throws Exception {
        PersonalCenterActivity settings = settings("13900140006", "13900140106");
        settings.findViewById(R.id.set_change_bindphone_layout).performClick();
        ActivityController<ChangeBindPhoneActivity> c =
                Robolectric.buildActivity(ChangeBindPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        ChangeBindPhoneActivity bind = c.get();
        // Asking for a code with no number gives a toast and opens no dialog.
        bind.findViewById(R.id.change_phone_getcode).performClick();
        assertEquals("请输输入新的绑定号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(bind, R.id.change_phone_phonenumber, "13900140007");
        bind.findViewById(R.id.change_phone_getcode).performClick();
        waitFor(() -> CODE_SENT.equals(ShadowToast.getTextOfLatestToast()));
        leaveAndComeBack(c, R.id.change_phone_getcode);
        type(bind, R.id.change_phone_code, backend.smsCode("13900140007"));
        bind.findViewById(R.id.change_phone_confirm).performClick();
        waitFor(bind::isFinishing);
        c.pause().stop();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The preferences take the new number as login id, and the last broadcast is the
        // settings-update action.
        assertEquals("13900140007", LoginPreference.getInstance(bind).getUserInfo().loginId);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.wm.dmall.ACTION_UPDATE_SETTING_INFO", sent.get(sent.size() - 1).getAction());

        settings.findViewById(R.id.set_change_pass_layout).performClick();
        ChangePassActivity pass = Robolectric.buildActivity(ChangePassActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // abc123 is the password the settings helper registered.
        type(pass, R.id.input_old_pass, "abc123");
        type(pass, R.id.input_new_pass, "xyz789");
        type(pass, R.id.input_again_new_pass, "xyz789");
        pass.findViewById(R.id.new_pass_save).performClick();
        waitFor(pass::isFinishing);
        // The login uses the new number with the new password, so both changes are confirmed at
        // once.
        call("passport/login", null, "phone", "13900140007", "pwd", MD5enc.MD5("xyz789"));
    }

    @Test
    public void feedbackSendsScreenshotAndText() throws Exception {
        PersonalCenterActivity settings = settings("13900140008", "13900140108");
        settings.findViewById(R.id.set_change_sugges_callback_layout).performClick();
        final SuggestCallBackActivity feedback = Robolectric.buildActivity(SuggestCallBackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Idling lets the page set up its fragments before the picker is used.
        shadowOf(feedback.getMainLooper()).idle();
        pickPhoto(feedback, R.id.callback_img_add);
        // uploadImgUrl is private, so it is read by reflection; it becomes non-null when the
        // screenshot upload finishes.
        final Field url = ExperienceFragment.class.getDeclaredField("uploadImgUrl");
        url.setAccessible(true);
        waitFor(() -> url.get(feedback.mFragments[0]) != null);
        type(feedback, R.id.callback_edt, "搜索结果翻页太慢");
        feedback.findViewById(R.id.callback_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功,谢谢您珍贵的意见反馈。", ShadowToast.getTextOfLatestToast());
        List<JSONObject> all = backend.feedbacks();
        JSONObject last = all.get(all.size() - 1);
        assertEquals("搜索结果翻页太慢", last.getString("content"));
        assertEquals(url.get(feedback.mFragments[0]), last.getString("snapshot"));
        // The feedback carries the passport phone, not the SMS user's 13900140108.
        assertEquals("13900140008", last.getString("phone"));
    }

    /** After a rotation the system recreates the feedback page's form, which still sends. */
    @Test
    public void feedbackSendsAfterARotation() throws Exception {
        // recreate rebuilds the screen as a rotation would. No account is signed in here, so the
        // contact phone is typed by hand.
        final SuggestCallBackActivity feedback = Robolectric.buildActivity(SuggestCallBackActivity.class).setup().recreate().get();
        shadowOf(feedback.getMainLooper()).idle();
        type(feedback, R.id.callback_edt, "旋转后的反馈");
        type(feedback, R.id.user_connect_phone, "13900140209");
        feedback.findViewById(R.id.callback_submit).performClick();
        waitFor(feedback::isFinishing);
        List<JSONObject> all = backend.feedbacks();
        assertEquals("旋转后的反馈", all.get(all.size() - 1).getString("content"));
    }

    // ---- helpers ----

    /** The user leaves mid-countdown, say to read the SMS, and comes back: the get-code button works again. */
    private static void leaveAndComeBack(ActivityController<? extends Activity> c, int getCode) throws Exception {
        // The full stop and restart cycle stands for leaving the app, then the button must be
        // enabled, clickable and show its "获取验证码" label again.
        c.pause().stop().restart().resume();
        final TextView button = c.get().findViewById(getCode);
        waitFor(() -> button.isEnabled() && button.isClickable() && "获取验证码".equals(button.getText().toString()));
    }

    /** A passport account made through the server; its session is the signed-in one. */
    private static String register(String phone, String password) throws Exception {
        // The code request must come before register, whose answer is returned as the raw response
        // string.
        call("passport/validCode", null, "phone", phone, "type", "register");
        return call("passport/register", null, "phone", phone, "pwd", MD5enc.MD5(password), "authCode", backend.smsCode(phone));
    }

    /** The settings screen of a user signed in both with SMS (the app's user) and with a password (abc123). */
    private static PersonalCenterActivity settings(String phone, String tel) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The app user comes from SMS sign-up with tel, while the passport user is registered with
        // phone and abc123.
        app.setUserInfo(com.elmedex.app.center.AccountTest.signUp(tel));
        WebUserBean webUser = JSON.parseObject(register(phone, "abc123"), LoginDataBean.class).webUser;
        // Its webUser is saved to preferences before the screen is built, so the screen sees the
        // passport login from the start.
        LoginPreference.getInstance(app).updateUser(webUser);
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }
}
