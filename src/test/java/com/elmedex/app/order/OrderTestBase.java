package com.elmedex.app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order tests: users and orders set up over the backend's HTTP API, screens and rows. */
abstract class OrderTestBase extends AppTest {

    /** Posts a form (pairs) or, with one argument, a JSON body the way the app does; answers data. */
    static Object api(String path, String... kv) throws Exception {
        return post(path, (Object[]) kv);
    }

    /** A user signed in by SMS, with a person name and (when given) a company name. */
    static long user(String tel, String name, String company) throws Exception {
        api("user/v1/sendSmsShortCode", "tel", tel);
        long id = ((JSONObject) api("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel))).getLongValue("userId");
        if (name != null) {
            api("user/v1/updatePersonInfo", "{\"userId\":" + id + ",\"personDTO\":{\"name\":\"" + name + "\",\"nickName\":\"" + name + "\"}}");
        }
        if (company != null) {
            api("user/v1/updateCompanyInfo", "{\"userId\":" + id + ",\"companyDTO\":{\"companyName\":\"" + company + "\"}}");
        }
        return id;
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs the user in on this device in the role. */
    static void as(long userId, int role) throws Exception {
        String info = JSON.toJSONString(api("user/v1/getUserInfo", "userId", "" + userId));
        app().setUserInfo(JSON.parseObject(info, UserDTO.class));
        app().setRole(role);
    }

    static long require(long companyId, String title) throws Exception {
        return Long.parseLong((String) api("project/v1/publishRequire", "{\"user_id\":" + companyId + ",\"type\":\"1\",\"title\":\""
                + title + "\",\"cooperate_type\":\"远程\",\"total_fee\":\"1000\",\"fee_level\":\"2\",\"first_level_fee\":\"300\",\"second_level_fee\":\"700\"}"));
    }

    /**
     * An order of a new requirement, moved on by the backend until the step: 1 applied, 2 chosen (待确认),
     * 3 confirmed (311), 4 first stage escrowed (312), 5 first paid out (321), 6 second escrowed (322), 7 待评价.
     */
    static long order(long company, long person, String title, int step) throws Exception {
        long id = ((JSONObject) api("project/v1/applyPublish", "requireId", "" + require(company, title), "userId", "" + person)).getLongValue("id");
        String o = "" + id;
        String[][] moves = {{"project/v1/selectApply", "applyId", o}, {"order/v1/createOrder", "applyId", o, "userId", "" + person},
                {"project/v1/addTuoguanFee", "orderId", o}, {"order/v1/payCustomer", "orderId", o, "userId", "" + company},
                {"project/v1/addTuoguanFee", "orderId", o}, {"order/v1/payCustomer", "orderId", o, "userId", "" + company}};
        for (int i = 0; i < step - 1; i++) {
            String[] m = moves[i];
            api(m[0], java.util.Arrays.copyOfRange(m, 1, m.length));
        }
        return id;
    }

    /** The order as the person's lists show it, with "state" = status:sub_status. */
    static JSONObject state(long person, long orderId) throws Exception {
        for (String status : new String[]{"1", "2", "3", "4", "5"}) {
            for (Object row : ((JSONObject) api("order/v1/getOrderList", "userId", "" + person, "role", "1", "status", status,
                    "pageSize", "100")).getJSONArray("list")) {
                JSONObject o = (JSONObject) row;
                if (o.getLongValue("id") == orderId) {
                    o.put("state", status + ":" + o.getString("sub_status"));
                    return o;
                }
            }
        }
        return null;
    }

    /** Starts the screen with the intent as Android delivers it: parceled, so JSON extras arrive as HashMaps. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(cls, delivered).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The order list for the hub's status, once loaded. */
    static ElmedexUserStatusActivity list(String status) throws Exception {
        final ElmedexUserStatusActivity a = start(ElmedexUserStatusActivity.class,
                new Intent(app(), ElmedexUserStatusActivity.class).putExtra("status", status));
        waitFor(() -> listView(a).getAdapter() != null);
        return a;
    }

    static ListView listView(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.common_listview)).getRefreshableView();
    }

    /** Row i as the list shows it (after its header). */
    static View row(Activity a, int i) {
        ListView lv = listView(a);
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Confirms the dialog on top. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.makesure_layout).performClick();
    }

    static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
