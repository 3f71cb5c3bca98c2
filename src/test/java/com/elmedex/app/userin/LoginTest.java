/*
 * Exercises the SMS sign-in screen, the role choice screen and the WeChat button under
 * Robolectric, against the backend replacement. requestCode and enterCode drive the two form
 * steps. requestCode waits for the success toast, so the code exists on the backend before it is
 * read back. A new user ends at role choice. A user whose profile already holds a person or
 * company part is logged in to chat, and the screen finishes without starting another. A wrong
 * code keeps the screen open with no user set, and the WeChat button changes nothing.
 */
package com.elmedex.app.userin;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserRoleActivity;
import com.elmedex.app.base.MyApplication;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, role choice and the WeChat login that ends at the stand-in. */
public class LoginTest extends AppTest {

    /**
     * setup takes the activity through create, start and resume, so its views and listeners are
     * ready for clicks.
     */
    private static ElmedexUserLoginActivity open() {
        return Robolectric.buildActivity(ElmedexUserLoginActivity.class).setup().get();
    }

    /**
     * Returns only after the success toast shows, so backend.smsCode(tel) then yields the code
     * just sent.
     */
    private static void requestCode(ElmedexUserLoginActivity a, final String tel) throws Exception {
        ((EditText) a.findViewById(R.id.user_tel)).setText(tel);
        a.findViewById(R.id.user_valid_code_text_view).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "短信发送成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void enterCode(final ElmedexUserLoginActivity a, String code) {
        ((EditText) a.findViewById(R.id.user_valid_code)).setText(code);
        a.findViewById(R.id.user_input_button).performClick();
    }

    /**
     * A condition for waitFor that turns true once the screen has called finish, which the tests
     * use as the sign that login ended.
     */
    private static Callable<Boolean> finishing(final ElmedexUserLoginActivity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    @Test
    public void codeNeedsElevenDigitsThenServerKeepsIt() throws Exception {
        ElmedexUserLoginActivity a = open();
        ((EditText) a.findViewById(R.id.user_tel)).setText("1390801001");
        a.findViewById(R.id.user_valid_code_text_view).performClick();
        // Idling the main looper runs the posted work, so the format toast exists before it is
        // checked. A null smsCode shows no request reached the backend.
        shadowOf(a.getMainLooper()).idle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(backend.smsCode("1390801001"));

        requestCode(a, "13908010011");
        // The backend keeps a six-digit code for the eleven-digit number.
        assertTrue(backend.smsCode("13908010011").matches("\\d{6}"));
    }

    @Test
    public void newUserLogsInAndGoesOnToRoleChoice() throws Exception {
        ElmedexUserLoginActivity a = open();
        requestCode(a, "13908010021");
        enterCode(a, backend.smsCode("13908010021"));
        waitFor(finishing(a));
        // A positive user id shows the login answer was stored as the app's user.
        assertTrue(MyApplication.getInstance().getUserInfo().getUserId() > 0);
        assertEquals(ElmedexUserRoleActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        ElmedexUserLoginActivity a = open();
        requestCode(a, "13908010031");
        // Enters a code that is sure to differ from the real one: 222222 when the real code is
        // 111111, and 111111 otherwise.
        enterCode(a, "111111".equals(backend.smsCode("13908010031")) ? "222222" : "111111");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server's error toast alone must not close the screen or store a user.
        assertFalse(a.isFinishing());
        assertNull(MyApplication.getInstance().getUserInfo());
    }

    /** Signs a known user in on the screen, his profile part holding that field, and checks his chat login. */
    private static void knownUserSignsIn(String tel, String part, String field, String value) throws Exception {
        // Prepares the user with form posts before the screen is used. It logs in, puts a
        // one-field object under the named part, and posts the whole user to the matching update
        // endpoint. For example, personDTO, name and 李四 give {"personDTO":{"name":"李四"}} and go to
        // updatePersonInfo.
        post("user/v1/sendSmsShortCode", "tel", tel, "type", "LOGIN");
        JSONObject user = (JSONObject) post("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel));
        user.put(part, new JSONObject().fluentPut(field, value));
        post("personDTO".equals(part) ? "user/v1/updatePersonInfo" : "user/v1/updateCompanyInfo", "param", user.toJSONString());

        ElmedexUserLoginActivity a = open();
        // A new code is requested through the screen, and smsCode returns the one sent last.
        requestCode(a, tel);
        enterCode(a, backend.smsCode(tel));
        waitFor(finishing(a));
        // The chat login uses the user id written as a string.
        assertEquals("" + user.getLongValue("userId"), EMClient.getInstance().getCurrentUser());
        // No next activity: a user with a profile part skips role choice.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void knownUserIsLoggedInToChatAndTheScreenFinishes() throws Exception {
        knownUserSignsIn("13908010041", "personDTO", "name", "李四");
        assertEquals("李四", MyApplication.getInstance().getUserInfo().getPersonDTO().getName());
        // a company has no person name: it is logged in to chat all the same
        knownUserSignsIn("13908010042", "companyDTO", "companyName", "星河科技");
        assertEquals("星河科技", MyApplication.getInstance().getUserInfo().getCompanyDTO().getCompanyName());
    }

    @Test
    public void roleChoiceOpensThePersonOrCompanyMaterial() {
        ElmedexUserRoleActivity a = Robolectric.buildActivity(ElmedexUserRoleActivity.class).setup().get();
        // Each pick starts its material screen without finishing the role screen, so the same
        // screen is clicked again below.
        a.findViewById(R.id.person_select_view).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ElmedexUserMaterailActivity.class.getName(), next.getComponent().getClassName());
        a.findViewById(R.id.company_select_view).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ElmedexCompanyMaterailActivity.class.getName(), next.getComponent().getClassName());
        // back from either screen, each role opens its screen again
        a.findViewById(R.id.person_select_view).performClick();
        assertEquals(ElmedexUserMaterailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.company_select_view).performClick();
        assertEquals(ElmedexCompanyMaterailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginEndsAtTheStandInAndTheScreenStays() {
        ElmedexUserLoginActivity a = open();
        // After idling, the screen is still open, started nothing and holds no user.
        a.findViewById(R.id.user_wechat_login).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(MyApplication.getInstance().getUserInfo());
    }
}
