/*
 * Tests the requirement detail screen: a person following and unfollowing, joining, chatting with
 * the publisher, sharing, and opening the publisher's page. It also checks that an owner is
 * refused when following their own item, and that taps do nothing after the detail failed to load.
 * The data is made through backend calls and the user is signed in with logIn before the screen
 * opens. Each tap's effect is checked either on the screen or toast, or by reading the item back
 * from the backend.
 */
package com.elmedex.app.project;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCompanyDetailActivity;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RequireDetailTest extends ProjectCase {

    /**
     * Waiting for the title makes sure the detail has loaded before any tap.
     */
    private ElmedexRequireDetailActivity open(String id, String title) throws Exception {
        ElmedexRequireDetailActivity a = start(ElmedexRequireDetailActivity.class, new Intent().putExtra("requireId", id));
        waitFor(() -> title.equals(text(a, R.id.publish_title)));
        return a;
    }

    @Test
    public void personFollowsJoinsChatsSharesAndOpensTheCompany() throws Exception {
        UserDTO company = user("详情公司", true);
        UserDTO person = user("详情张三", false);
        String id = publish(company, "1", "招数据分析顾问");
        logIn(person, 1);
        ElmedexRequireDetailActivity a = open(id, "招数据分析顾问");
        assertEquals("详情公司", text(a, R.id.publish_name));

        // The same control both follows and unfollows, so likeNum goes to 1 and then back to 0.
        click(a, R.id.watch_layout);
        waitToast("关注成功");
        assertEquals("1", detail(id).getString("likeNum"));
        click(a, R.id.watch_layout);
        waitToast("取消成功");
        assertEquals("0", detail(id).getString("likeNum"));

        click(a, R.id.oper_layout);
        waitToast("参与成功");
        assertEquals("已参与", text(a, R.id.oper_text));
        // partStatus is only answered when the detail is asked for with the viewer's userId.
        JSONObject seen = (JSONObject) call("project/v1/requireDetail", "requireId", id, "userId", person.getUserId());
        assertEquals("true", seen.getString("partStatus"));

        click(a, R.id.contact_layout);
        Intent chat = started(a, ChatActivity.class);
        // The chat intent carries the publisher's id as a string and the company name as nickName.
        assertEquals("" + company.getUserId(), chat.getStringExtra("userId"));
        assertEquals("详情公司", chat.getStringExtra("nickName"));

        click(a, R.id.require_detil_share);
        inPopup(R.id.share_wx_session).performClick();
        // In this test environment the share option ends in the not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        click(a, R.id.head_img);
        // The head image passes the publisher's id as a long extra.
        assertEquals(company.getUserId(), started(a, ElmedexCompanyDetailActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void followingYourOwnRequirementIsRefused() throws Exception {
        UserDTO company = user("自荐公司", true);
        String id = publish(company, "1", "自己的需求");
        logIn(company, 2);
        ElmedexRequireDetailActivity a = open(id, "自己的需求");
        click(a, R.id.watch_layout);
        // Only the refusal toast appears, and the count stays 0.
        assertEquals("不能操作自己发布的项目", ShadowToast.getTextOfLatestToast());
        assertEquals("0", detail(id).getString("likeNum"));
    }

    @Test
    public void tapsAfterTheDetailFailedToLoadDoNothing() throws Exception {
        logIn(user("未载李四", false), 1);
        // Offline makes the detail load fail; going online again before the taps means no tap is
        // blocked by the network instead.
        offline();
        ElmedexRequireDetailActivity a = start(ElmedexRequireDetailActivity.class, new Intent().putExtra("requireId", "1"));
        waitToast("加载详情出错");
        online();
        for (int id : new int[] {R.id.head_img, R.id.contact_layout, R.id.watch_layout, R.id.oper_layout, R.id.require_detil_share}) {
            click(a, id);
        }
        // None of the five taps started a screen or showed a popup.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(popup());
    }
}
