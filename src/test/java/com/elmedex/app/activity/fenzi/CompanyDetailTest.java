/*
 * Tests the company detail page as a signed-in person sees it, using users and orders made through
 * the backend's HTTP API. meet() creates a fresh person and a fully filled company, then signs in
 * the person. open() starts the page with the company's userId and waits for reqResponse, the
 * loaded answer. The tests cover the intro fields, the image strip and photo wall, the
 * requirements and comments tabs, following, chat, the share and "more" popups, recreation, pages
 * without a company profile, and the rating detail dialog.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.PeerCase;
import com.elmedex.app.activity.PhotoWallActivity;
import com.elmedex.app.activity.mainpage.CommonWebViewActivity;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The company page as a person sees it, and a rating's detail from its comments tab. */
public class CompanyDetailTest extends PeerCase {

    /**
     * A static counter, because the backend keeps its users across tests. Each meet() takes the
     * next number, formatted to four digits: 3 becomes "0003".
     */
    private static int next;

    private UserDTO person;
    private UserDTO company;

    private void meet() throws Exception {
        next++;
        person = user("1391210" + String.format("%04d", next), 1, obj("name", "李雷" + next, "nickName", "雷" + next));
        company = user("1391211" + String.format("%04d", next), 2, obj("companyName", "星辰网络" + next,
                "companyLocation", "上海市-浦东新区", "startTime", "2015-06", "companyType", "民营", "staffSize", 3,
                "desc", "做网站的", "companyVedioAddress", "v.example/intro.mp4", "companyWWW", "https://www.example/",
                "companyWxId", "xingchen", "companyImageDTOList",
                arr(obj("imgAddress", "http://img.example/1.png"), obj("imgAddress", "http://img.example/2.png"))));
        // The person is the viewer; the company is the page being shown.
        signIn(person, 1);
    }

    private ElmedexCompanyDetailActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElmedexCompanyDetailActivity.class)
                .putExtra("userId", company.getUserId());
        ElmedexCompanyDetailActivity a = Robolectric.buildActivity(ElmedexCompanyDetailActivity.class, intent).setup().get();
        // reqResponse stays null until the page's user answer has arrived.
        waitFor(() -> a.reqResponse != null);
        return a;
    }

    /** The tab's list, once it holds rows. */
    private static ListView rows(View tab, int id) throws Exception {
        ListView list = (ListView) tab.findViewById(id);
        // Tab rows load from HTTP answers, so the list is returned only once its adapter holds
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void showsTheCompanyItsImagesAndRequirements() throws Exception {
        meet();
        long require = requirement(company, "数据平台");
        ElmedexCompanyDetailActivity a = open();
        View page = a.getWindow().getDecorView();
        assertEquals(company.getCompanyDTO().getCompanyName(), text(page, R.id.name));
        View intro = a.companyInfoFragment.getView();
        assertEquals("成立时间：2015-06", text(intro, R.id.build_time));
        // The staffSize of 3 sent in meet() is shown as this range label.
        assertEquals("人员规模：21-50人", text(intro, R.id.user_num));

        ViewGroup strip = (ViewGroup) a.findViewById(R.id.horizontal_layout);
        // The two images from companyImageDTOList become two strip children. Tapping the second
        // opens the photo wall on it, so its title reads 2/2.
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), photos.getComponent().getClassName());
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, photos).setup().get();
        assertEquals("2/2", text(wall.getWindow().getDecorView(), R.id.commont_head_title));

        a.findViewById(R.id.requre_info).performClick();
        // The requirements tab is fragment index 2.
        ListView list = rows(a.fragments.get(2).getView(), R.id.listview);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ElmedexRequireDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The requirement id arrives as a string extra.
        assertEquals("" + require, detail.getStringExtra("requireId"));
    }

    /** After a rotation the system recreates the page's tabs; they load the same company's rows again. */
    @Test
    public void recreatedPageListsTheSameRequirements() throws Exception {
        meet();
        long require = requirement(company, "旋转后的需求");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElmedexCompanyDetailActivity.class)
                .putExtra("userId", company.getUserId());
        // The controller is kept so that recreate() can be called on it.
        ActivityController<ElmedexCompanyDetailActivity> page = Robolectric.buildActivity(ElmedexCompanyDetailActivity.class, intent).setup();
        // Lets every answer to the first instance land before recreate(), so the reqResponse
        // waited on next belongs to the new instance.
        waitForAnswers();
        ElmedexCompanyDetailActivity a = page.recreate().get();
        waitFor(() -> a.reqResponse != null);
        a.findViewById(R.id.requre_info).performClick();
        // The list is found through the recreated window rather than the page's fragment list.
        ListView list = rows(a.getWindow().getDecorView(), R.id.listview);
        list.performItemClick(null, 0, 0);
        assertEquals("" + require, shadowOf(a).getNextStartedActivity().getStringExtra("requireId"));
    }

    @Test
    public void followChatAndShare() throws Exception {
        meet();
        ElmedexCompanyDetailActivity a = open();
        a.findViewById(R.id.watch_layout).performClick();
        // likeId is empty until the follow answer lands.
        waitFor(() -> !"".equals(a.likeId));
        // Checks the server side: the company's info, as the person with role 1 sees it, now
        // carries a nonzero likeId.
        JSONObject seen = (JSONObject) post("user/v1/getUserInfo", "userId", company.getUserId(), "fromUserId", person.getUserId(), "role", 1);
        assertNotEquals(0L, seen.getLongValue("likeId"));

        a.findViewById(R.id.contact_layout).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the company's user id as a string, the company name as its title
        // and the viewer's nickname.
        assertEquals("" + company.getUserId(), chat.getStringExtra("userId"));
        assertEquals(company.getCompanyDTO().getCompanyName(), chat.getStringExtra("title"));
        assertEquals(person.getPersonDTO().getNickName(), chat.getStringExtra("ownName"));

        a.findViewById(R.id.share_btn).performClick();
        // The share panel is a popup, so it is fetched from the application's shadow rather than
        // from the activity.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_wx_timeline).performClick();
        // Tapping the timeline target ends in the asserted toast, not a started screen.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void morePopupOpensVideoAndWebsite() throws Exception {
        meet();
        ElmedexCompanyDetailActivity a = open();
        a.findViewById(R.id.more_detail).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("微信公众号 xingchen", text(more, R.id.wx_id));
        more.findViewById(R.id.video).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v.example/intro.mp4", video.getStringExtra("COMMON_URL"));
        assertEquals("形象视频", video.getStringExtra("COMMON_TITLE"));
        more.findViewById(R.id.www).performClick();
        // The website address is passed exactly as stored.
        assertEquals("https://www.example/", shadowOf(a).getNextStartedActivity().getStringExtra("COMMON_URL"));
    }

    @Test
    public void morePopupOfACompanyWithoutLinksOpensNothing() throws Exception {
        meet();
        // Replaces the company with one that has no video address and an empty website; meet()'s
        // company goes unused.
        company = user("1391212" + String.format("%04d", next), 2, obj("companyName", "无链接公司" + next, "companyWWW", ""));
        ElmedexCompanyDetailActivity a = open();
        a.findViewById(R.id.more_detail).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.video).performClick();
        more.findViewById(R.id.www).performClick();
        // Neither link tap started anything.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tapsWithoutACompanyProfileDoNothing() throws Exception {
        meet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElmedexCompanyDetailActivity.class).putExtra("userId", company.getUserId());
        // Offline, the first page's request fails, so that page never gets a company.
        offline();
        ElmedexCompanyDetailActivity failed = Robolectric.buildActivity(ElmedexCompanyDetailActivity.class, intent).setup().get();
        waitForAnswers();
        // Back online before building the second page, which is given the person's id instead of
        // the company's.
        online();
        // a person's page answers with no company part
        ElmedexCompanyDetailActivity person = Robolectric.buildActivity(ElmedexCompanyDetailActivity.class,
                new Intent(intent).putExtra("userId", this.person.getUserId())).setup().get();
        waitFor(() -> person.reqResponse != null);
        for (ElmedexCompanyDetailActivity a : new ElmedexCompanyDetailActivity[]{failed, person}) {
            for (int id : new int[]{R.id.contact_layout, R.id.watch_layout, R.id.share_btn, R.id.more_detail}) {
                // Every one of the four controls is tapped on both pages.
                a.findViewById(id).performClick();
            }
            // Lets any request a tap sent land before checking that no screen was started.
            waitForAnswers();
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void ratingRowOpensItsDetail() throws Exception {
        meet();
        ratedOrder(company, person, "品牌设计");
        // A second order that goes through both payment stages but gets only a text comment from
        // the person, with no scores.
        long bare = apply(requirement(company, "未打分的项目"), person);
        post("project/v1/selectApply", "applyId", bare);
        post("order/v1/createOrder", "applyId", bare, "userId", person.getUserId());
        for (int stage = 0; stage < 2; stage++) {
            post("project/v1/addTuoguanFee", "orderId", bare);
            post("order/v1/payCustomer", "orderId", bare, "userId", company.getUserId());
        }
        post("order/v1/comment", "orderId", bare, "userId", person.getUserId(), "content", "没有打分");
        ElmedexCompanyDetailActivity a = open();
        a.findViewById(R.id.comment).performClick();
        // The comments tab is fragment index 1; its list id is listView, with a capital V.
        ListView list = rows(a.fragments.get(1).getView(), R.id.listView);
        // Row 1 is the rated order, and row 0 is the unscored one checked at 864.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("来自" + person.getPersonDTO().getNickName(), text(row, R.id.course_from));
        row.findViewById(R.id.layout).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The dialog fills its fields after its own request, so the test waits for the comment
        // text.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.comment_content).length() > 0);
        View d = detail.getWindow().getDecorView();
        assertEquals("付款很快", text(d, R.id.comment_content));
        assertEquals("付款速度", text(d, R.id.comment_second_text));
        // pay_num "9" from ratedOrder is shown as 9.0 under the payment-speed label.
        assertEquals("9.0", text(d, R.id.comment_second_num));
        assertEquals(person.getPersonDTO().getNickName(), text(d, R.id.comment_name));

        // Reuses the rated row as convertView for row 0. The unscored comment must replace the
        // content and blank the total score, leaving nothing from the rated row.
        View recycled = list.getAdapter().getView(0, row, list);
        assertEquals("没有打分", text(recycled, R.id.comment_content));
        assertEquals("", text(recycled, R.id.total_score));
    }
}
