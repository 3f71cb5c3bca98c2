/*
 * Helpers for the project tests: they build users and projects through backend calls, put a user
 * into the running application, and drive Robolectric screens. user() needs three calls in a fixed
 * order: request an SMS code, log in with the code read back from backend, then save the profile
 * under the login's userId. A test creates its data first, calls logIn, then start()s the screen.
 * After that it taps with click(), which runs queued main-looper work. It checks results through
 * started(), the latest popup and the latest toast.
 */
package com.elmedex.app.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the project tests: users and projects made through the backend's HTTP API, screens, taps. */
abstract class ProjectCase extends AppTest {
    /**
     * Phone numbers for new users, seeded per run from the clock so that reruns against the same
     * backend do not reuse numbers. incrementAndGet hands a distinct number to each call in this
     * JVM. For example, an offset of 1234567 makes the first number 13911234568.
     */
    private static final AtomicLong TEL = new AtomicLong(13910000000L + System.nanoTime() % 9000000L);

    /** POSTs a form (key, value, ...) or, with one JSONObject, a JSON body; answers the envelope's data. */
    static Object call(String path, Object... form) throws Exception {
        // Thin alias of the inherited post, so callers pass either key/value pairs or a single
        // JSONObject.
        return post(path, form);
    }

    /** A user signed in by SMS with a saved person (name) or company (company name) profile. */
    static UserDTO user(String name, boolean company) throws Exception {
        // The form takes strings, so the long becomes text.
        String tel = "" + TEL.incrementAndGet();
        call("user/v1/sendSmsShortCode", "tel", tel, "type", "LOGIN");
        // The code comes back from backend.smsCode for this number rather than from a phone, and
        // the login data must hold userId.
        JSONObject u = (JSONObject) call("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel));
        JSONObject profile = new JSONObject();
        // The flag picks both the profile key and, below, the DTO key and the update endpoint, so
        // person and company users go through separate endpoints.
        profile.put(company ? "companyName" : "name", name);
        profile.put("nickName", name + "的化名");
        JSONObject dto = new JSONObject();
        dto.put("userId", u.getLongValue("userId"));
        dto.put(company ? "companyDTO" : "personDTO", profile);
        // call answers a generic Object, so the data is serialized and parsed again to get a typed
        // UserDTO.
        return JSON.parseObject(JSON.toJSONString(call(company ? "user/v1/updateCompanyInfo" : "user/v1/updatePersonInfo", dto)), UserDTO.class);
    }

    /** Publishes a requirement (type "1") or skill share (type "2") as the app's JSON; answers its id. */
    static String publish(UserDTO owner, String type, String title, String... fields) throws Exception {
        // Defaults give a remote, unprotected, non-package item with total_fee "100" and fee_level
        // "1"; tests override only what they check.
        JSONObject r = new JSONObject();
        r.put("user_id", owner.getUserId());
        r.put("type", type);
        r.put("title", title);
        r.put("content", title + "的说明");
        r.put("cooperate_type", "远程");
        r.put("is_protected", "0");
        r.put("is_package", 0);
        r.put("total_fee", "100");
        r.put("fee_level", "1");
        // Extra fields are key/value pairs that overwrite the defaults; for example, "total_fee",
        // "200" replaces "100". A trailing key without a value is skipped by the i + 1 bound.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            r.put(fields[i], fields[i + 1]);
        }
        // The data of this call is read as the new item's id.
        return (String) call("project/v1/publishRequire", r);
    }

    /**
     * Reads the item without a userId; per-user fields such as partStatus need the call with
     * userId in RequireDetailTest.
     */
    static JSONObject detail(String requireId) throws Exception {
        return (JSONObject) call("project/v1/requireDetail", "requireId", requireId);
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the signed-in user and role (1 for a person, 2 for a company in these tests) on the
     * shared application object; tests call it before start.
     */
    static void logIn(UserDTO user, int role) {
        app().setUserInfo(user);
        app().setRole(role);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() moves the activity through creation to a resumed, visible state before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started next, checked by class. */
    static Intent started(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // following one. With none queued it is null and the next line fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static PopupWindow popup() {
        // The latest popup anywhere in the application, or null when none was shown; the failure
        // tests rely on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View inPopup(int id) {
        return popup().getContentView().findViewById(id);
    }

    static void waitToast(String text) throws Exception {
        // Passes once the most recent toast carries exactly this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
