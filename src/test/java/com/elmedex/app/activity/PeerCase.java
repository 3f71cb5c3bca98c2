package com.elmedex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.AppTest;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests where users meet: persons and companies made through the backend's own HTTP API, a
 * requirement, an apply and a rated order, and signing a user in as the app keeps him (user, role, chat).
 */
public abstract class PeerCase extends AppTest {
    /** A user signed in by SMS whose person (role 1) or company (role 2) profile holds the given fields. */
    protected static UserDTO user(String tel, int role, JSONObject profile) throws Exception {
        post("user/v1/sendSmsShortCode", "tel", tel, "type", "LOGIN");
        JSONObject u = (JSONObject) post("user/v1/login", "tel", tel, "smsCode", backend.smsCode(tel));
        u.put(role == 1 ? "personDTO" : "companyDTO", profile);
        String data = JSON.toJSONString(post(role == 1 ? "user/v1/updatePersonInfo" : "user/v1/updateCompanyInfo", u));
        return JSON.parseObject(data, UserDTO.class);
    }

    /** Signs the user in as the app keeps him: the cached user, the role and the chat login. */
    protected static void signIn(UserDTO u, int role) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setRole(role);
        app.setUserInfo(u);
        EMClient.getInstance().login("" + u.getUserId(), "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The company's published requirement (two stages, negotiable time); answers its id. */
    protected static long requirement(UserDTO company, String title) throws Exception {
        JSONObject r = new JSONObject();
        r.put("user_id", company.getUserId());
        r.put("type", "1");
        r.put("title", title);
        r.put("content", title + "的内容");
        r.put("cooperate_type", "远程");
        r.put("cooperate_time", "1");
        r.put("total_fee", "1000");
        r.put("fee_level", "2");
        r.put("first_level_fee", "300");
        r.put("second_level_fee", "700");
        return Long.parseLong((String) post("project/v1/publishRequire", r));
    }

    /** The person's apply to the requirement; answers its id. */
    protected static long apply(long requireId, UserDTO person) throws Exception {
        return ((JSONObject) post("project/v1/applyPublish", "requireId", requireId, "userId", person.getUserId())).getLongValue("id");
    }

    /** A cooperation of the two on a new requirement, carried out and rated by both; answers the order id. */
    protected static long ratedOrder(UserDTO company, UserDTO person, String title) throws Exception {
        long order = apply(requirement(company, title), person);
        post("project/v1/selectApply", "applyId", order);
        post("order/v1/createOrder", "applyId", order, "userId", person.getUserId());
        for (int stage = 0; stage < 2; stage++) {
            post("project/v1/addTuoguanFee", "orderId", order);
            post("order/v1/payCustomer", "orderId", order, "userId", company.getUserId());
        }
        post("order/v1/comment", "orderId", order, "userId", person.getUserId(), "communicate_num", "8",
                "pay_num", "9", "recooperate_num", "10", "content", "付款很快", "labels", "付款及时");
        post("order/v1/comment", "orderId", order, "userId", company.getUserId(), "communicate_num", "7",
                "work_num", "8", "recooperate_num", "9", "content", "交付准时", "labels", "按时交付");
        return order;
    }

    /** The intent as the receiving screen gets it from the system: through a Parcel (maps and lists become HashMap and ArrayList). */
    protected static Intent delivered(Intent sent) {
        Parcel p = Parcel.obtain();
        try {
            sent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    protected static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    protected static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.add(item);
        }
        return a;
    }
}
