/*
 * Exercises the person detail page as a signed-in company sees it. meet() makes a fresh person and
 * company for each test by bumping a static counter into their phone numbers and names, then signs
 * the company in; open() builds the page for that person and waits until its detail answer has
 * landed. Tests tap follow, chat, push and share and check the started intents, toasts, the
 * backend's likeId and, after signing the person in, what reaches his messages. Two tests go
 * offline to make a load fail, then check that taps do nothing or that the failed page is loaded
 * again.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.PeerCase;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.message.MessageListActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.refresh.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person page as a company sees it: profile, ratings, follow, chat, push and share. */
public class UserDetailTest extends PeerCase {

    /**
     * Static, so it keeps growing across every test in a run and each meet() yields new numbers
     * and names; nothing resets it.
     */
    private static int next;

    private UserDTO person;
    private UserDTO company;

    private void meet() throws Exception {
        next++;
        JSONObject p = obj("name", "王小明" + next, "nickName", "小明" + next, "sex", "男", "age", 28, "workYear", 3,
                "workType", "互联网", "position", "研发", "currentPosition", "架构师", "location", "北京市-海淀区",
                "keySkillDTOList", arr(obj("name", "Java"), obj("name", "Android")));
        // The counter fills four digits: next 7 gives the suffix 0007, eleven digits in all, so
        // numbers stay distinct up to 9999.
        person = user("1391200" + String.format("%04d", next), 1, p);
        company = user("1391201" + String.format("%04d", next), 2, obj("companyName", "远航科技" + next, "companyLogo", "http://img.example/c.png"));
        // The company, as role 2, is the signed-in side until a test signs the person in.
        signIn(company, 2);
    }

    private ElmedexUserDetailActivity open(Intent intent) throws Exception {
        ElmedexUserDetailActivity a = Robolectric.buildActivity(ElmedexUserDetailActivity.class, intent).setup().get();
        // reqResponse is set once the page has its profile answer; views are read only after that.
        waitFor(() -> a.reqResponse != null);
        return a;
    }

    private ElmedexUserDetailActivity open() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ElmedexUserDetailActivity.class).putExtra("userId", person.getUserId()));
    }

    @Test
    public void showsWhatThePersonSavedAndHisRatings() throws Exception {
        meet();
        // One rated order between the two gives the ratings tab exactly one comment.
        ratedOrder(company, person, "官网改版");
        ElmedexUserDetailActivity a = open();
        assertEquals(person.getPersonDTO().getName(), text(a, R.id.name));
        assertEquals("架构师", text(a, R.id.user_title));
        assertEquals("北京市-海淀区", text(a, R.id.location));
        View intro = a.userInfoFrament.getView();
        assertEquals("性别:男", text(intro, R.id.sex));
        // The saved workYear 3 is expected to read as the label 4年以上, not as the raw number.
        assertEquals("工作年限:4年以上", text(intro, R.id.work_year));
        // Each skill name gets a leading space, so two skills read " Java Android" with a blank in
        // front.
        assertEquals(" Java Android", text(intro, R.id.user_keyskill_text));

        // The tap shows fragments.get(1), which fills itself by a separate load, hence the wait on
        // the comment count.
        a.findViewById(R.id.xinyongpingjia).performClick();
        View comments = a.fragments.get(1).getView();
        waitFor(() -> text(comments, R.id.comment_num).startsWith("共 1"));
        assertEquals("7.0", text(comments, R.id.communicate_num));
        assertEquals("8.0", text(comments, R.id.pay_num));
        ListView list = (ListView) comments.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("交付准时", text(row, R.id.comment_content));
        assertEquals("来自" + company.getCompanyDTO().getCompanyName(), text(row, R.id.course_from));
    }

    @Test
    public void nameFollowsAliasAndProtection() throws Exception {
        meet();
        Intent base = new Intent(RuntimeEnvironment.getApplication(), ElmedexUserDetailActivity.class).putExtra("userId", person.getUserId());
        assertEquals("匿名专家", text(open(new Intent(base).putExtra("isAlias", true).putExtra("name", "匿名专家")), R.id.name));
        // A copy of base is made for each open so extras do not pile up; is_protected "1" shows
        // the nickname, "0" the real name, and isAlias with a name shows that name instead.
        assertEquals(person.getPersonDTO().getNickName(), text(open(new Intent(base).putExtra("is_protected", "1")), R.id.name));
        assertEquals(person.getPersonDTO().getName(), text(open(new Intent(base).putExtra("is_protected", "0")), R.id.name));
    }

    @Test
    public void followThenUnfollow() throws Exception {
        meet();
        ElmedexUserDetailActivity a = open();
        a.findViewById(R.id.watch_layout).performClick();
        // likeId starts empty and is set by the follow answer; "0" later stands for no follow.
        waitFor(() -> !"".equals(a.likeId));
        assertEquals(R.drawable.project_favorited, shadowOf(a.findViewById(R.id.watch_img).getBackground()).getCreatedFromResId());
        assertNotEquals(0L, likeId());
        // back on the page later, it shows him followed; a tap cancels
        ElmedexUserDetailActivity again = open();
        assertEquals(R.drawable.project_favorited, shadowOf(again.findViewById(R.id.watch_img).getBackground()).getCreatedFromResId());
        again.findViewById(R.id.watch_layout).performClick();
        waitFor(() -> "0".equals(again.likeId));
        assertEquals(0L, likeId());
    }

    private long likeId() throws Exception {
        // Asking for the person's info with fromUserId and role 2 gives it as the company sees it,
        // including the likeId of their follow.
        return ((JSONObject) post("user/v1/getUserInfo", "userId", person.getUserId(), "fromUserId", company.getUserId(), "role", 2)).getLongValue("likeId");
    }

    @Test
    public void chatTellsThePersonWhoIsWriting() throws Exception {
        meet();
        ElmedexUserDetailActivity a = open();
        a.findViewById(R.id.contact_layout).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // userId travels as a string made from the numeric id.
        assertEquals("" + person.getUserId(), chat.getStringExtra("userId"));
        assertEquals(company.getCompanyDTO().getCompanyName(), chat.getStringExtra("ownName"));
        assertEquals(person.getPersonDTO().getNickName(), chat.getStringExtra("title"));
        signIn(person, 1);
        // Signed in as the person, the conversation keyed by the company's id must end with a CMD
        // message whose ownName attribute holds the company name, so his side can name the writer.
        EMMessage cmd = EMClient.getInstance().chatManager().getConversation("" + company.getUserId()).getLastMessage();
        assertEquals(EMMessage.Type.CMD, cmd.getType());
        assertEquals(company.getCompanyDTO().getCompanyName(), cmd.getStringAttribute("ownName", null));
    }

    @Test
    public void pushedProjectReachesThePerson() throws Exception {
        meet();
        // One published requirement gives the push list a row to choose.
        requirement(company, "小程序开发");
        ElmedexUserDetailActivity a = open();
        a.findViewById(R.id.push).performClick();
        ElmedexPushProjectActivity push = Robolectric.buildActivity(ElmedexPushProjectActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) push.findViewById(R.id.common_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Position 1 is the first project, since row 0 is passed over as in the other lists.
        list.performItemClick(null, 1, 0);
        push.findViewById(R.id.next).performClick();
        // Idling the main looper lets the success toast posted after the answer show before it is
        // read.
        shadowOf(push.getMainLooper()).idle();
        assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("" + person.getUserId(), shadowOf(push).getNextStartedActivity().getStringExtra("userId"));

        // the person sees it in his messages, and in the chat it opens
        signIn(person, 1);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // The messages tab is the fragment in container, and its view is the list itself.
        ListView conversations = (ListView) messages.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        View top = conversations.getAdapter().getView(0, null, conversations);
        // Child 1 of the top row is its text line, expected to read 推送项目 for a push.
        assertEquals("推送项目", ((TextView) ((ViewGroup) top).getChildAt(1)).getText().toString());
        conversations.performItemClick(top, 0, 0);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals("" + company.getUserId(), opened.getStringExtra("userId"));
        assertEquals(company.getCompanyDTO().getCompanyName(), opened.getStringExtra("title"));
        ChatActivity talk = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ListView said = (ListView) talk.findViewById(R.id.chat_list);
        // The newest chat line is the push: text2 holds the prefix and project title, text1 the
        // company as sender.
        View pushed = said.getAdapter().getView(said.getAdapter().getCount() - 1, null, said);
        assertEquals("推送项目：小程序开发", text(pushed, android.R.id.text2));
        assertEquals(company.getCompanyDTO().getCompanyName(), text(pushed, android.R.id.text1));
    }

    @Test
    public void tapsWithoutTheProfileDoNothing() throws Exception {
        meet();
        // Going offline before the page is built makes its detail load fail, so reqResponse stays
        // unset.
        offline();
        ElmedexUserDetailActivity a = Robolectric.buildActivity(ElmedexUserDetailActivity.class, new Intent().putExtra("userId", person.getUserId())).setup().get();
        // The failed load settles before the network returns, so nothing fills the page
        // afterwards.
        waitForAnswers();
        online();
        // All four taps need the profile; with none loaded, none of them may start a screen.
        for (int id : new int[]{R.id.contact_layout, R.id.watch_layout, R.id.push, R.id.share_btn}) {
            a.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** Scrolls the list to its end and pulls up, as a finger does it. */
    private static void pullUp(View pull, ListView list) {
        // Selecting the last row puts the list at its end, as pulling up needs; idling lays it out
        // so the selection holds before the touches.
        list.setSelection(list.getCount() - 1);
        shadowOf(pull.getContext().getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom and moves up 40 px, then 300 px, in 10 ms steps.
        float y = pull.getHeight() - 10f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y - 300, 0));
    }

    @Test
    public void pushListShowsTheNextPageAndRetriesAFailedOne() throws Exception {
        meet();
        // The expected counts, 11 after the first load and 12 after the next page, mean the first
        // page leaves one of these projects for the second.
        for (int i = 0; i < 11; i++) {
            requirement(company, "分页项目" + i);
        }
        ElmedexPushProjectActivity push = Robolectric.buildActivity(ElmedexPushProjectActivity.class,
                new Intent().putExtra("userId", "" + person.getUserId())).setup().get();
        View pull = push.findViewById(R.id.common_listview);
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // A one-element array lets the anonymous observer set a flag the test can read.
        boolean[] told = new boolean[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // The offline pull makes the next-page load fail; the online pull must fetch that same
        // page again rather than skip it.
        offline();
        pullUp(pull, list);
        waitForAnswers();
        online();
        pullUp(pull, list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Count 12 shows the page arrived, and the flag shows the adapter called
        // notifyDataSetChanged so the list redraws.
        assertTrue("the list is told of the next page", told[0]);
    }

    @Test
    public void shareSaysWeChatIsMissing() throws Exception {
        meet();
        ElmedexUserDetailActivity a = open();
        a.findViewById(R.id.share_btn).performClick();
        // The share sheet is a popup window, read as the application's latest one.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_wx_session).performClick();
        // The share client is not installed in the test environment, so its missing-client toast
        // is expected.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
