/*
 * Tests the follow lists in the personal centre against likes stored on the backend. follow()
 * creates a person, a company and a requirement, then records three likes: person to requirement,
 * person to company and company to person. Each test signs in one side, opens the lists the way
 * the centre does, and checks the single row's text and the intent its tap starts. Rows come from
 * HTTP answers, so tapFirst waits for the adapter to fill before it reads or taps anything.
 */
package com.elmedex.app.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import com.elmedex.app.R;
import com.elmedex.app.activity.PeerCase;
import com.elmedex.app.activity.fenzi.ElmedexCompanyDetailActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The follow lists of my centre, from the likes the server holds; a row opens its page. */
public class FollowListTest extends PeerCase {

    /**
     * Set by follow() at the start of each test.
     */
    private UserDTO person;
    private UserDTO company;
    private long require;

    /**
     * The suffix keeps phone numbers and names distinct between tests. The backend is shared for
     * the whole run, so each test gets users of its own.
     */
    private void follow(String suffix) throws Exception {
        person = user("1391240" + suffix, 1, obj("name", "陈静" + suffix, "nickName", "静" + suffix, "position", "产品"));
        company = user("1391241" + suffix, 2, obj("companyName", "山川科技" + suffix, "companyLocation", "杭州市-西湖区"));
        require = requirement(company, "客服系统" + suffix);
        post("user/v1/addLike", "userId", person.getUserId(), "likeRequireId", require);
        // The role argument is the liker's role: 1 for the person here, 2 for the company on the
        // next line.
        post("user/v1/addLike", "userId", person.getUserId(), "likeUserId", company.getUserId(), "role", 1);
        post("user/v1/addLike", "userId", company.getUserId(), "likeUserId", person.getUserId(), "role", 2);
    }

    /** Opens the list as my centre does, taps its first row and answers {row text, opened intent}. */
    private static Object[] tapFirst(Class<? extends Activity> screen, String type, int listId, int textId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The project list gets no type extra; the grid screen gets one for each list kind.
        if (type != null) {
            intent.putExtra("type", type);
        }
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AbsListView list = (AbsListView) a.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one row, because these freshly made users hold only this test's likes.
        assertEquals(1, list.getAdapter().getCount());
        String text = text(list.getAdapter().getView(0, null, list), textId);
        // Position 0 is the tap on the first row; the started intent is read back from the
        // activity's shadow.
        list.performItemClick(null, 0, 0);
        return new Object[]{text, shadowOf(a).getNextStartedActivity()};
    }

    @Test
    public void personSeesWhatHeFollowsAndWhoFollowsHim() throws Exception {
        follow("0001");
        signIn(person, 1);
        Object[] project = tapFirst(ElmedexFollowActivity.class, null, R.id.follow_list, R.id.project_name);
        assertEquals("客服系统0001", project[0]);
        // The requirement id is passed as a string extra, while the user rows at 641 and 653 pass
        // a long.
        assertEquals("" + require, ((Intent) project[1]).getStringExtra("requireId"));
        assertEquals(ElmedexRequireDetailActivity.class.getName(), ((Intent) project[1]).getComponent().getClassName());
        // "other" is what the person follows and "bewatch" is who follows him; in both lists the
        // company is the only row.
        for (String type : new String[]{"other", "bewatch"}) {
            Object[] row = tapFirst(ElmedexFollowCompanyActivity.class, type, R.id.follow_grid, R.id.name);
            assertEquals("山川科技0001", row[0]);
            assertEquals(ElmedexCompanyDetailActivity.class.getName(), ((Intent) row[1]).getComponent().getClassName());
            assertEquals(company.getUserId(), ((Intent) row[1]).getLongExtra("userId", 0));
        }
    }

    @Test
    public void companySeesThePersonsItFollowsAndItsFollowers() throws Exception {
        follow("0002");
        signIn(company, 2);
        // From the company's side, both "company" and "bewatch" show the person.
        for (String type : new String[]{"company", "bewatch"}) {
            Object[] row = tapFirst(ElmedexFollowCompanyActivity.class, type, R.id.follow_grid, R.id.name);
            assertEquals("陈静0002", row[0]);
            assertEquals(ElmedexUserDetailActivity.class.getName(), ((Intent) row[1]).getComponent().getClassName());
            assertEquals(person.getUserId(), ((Intent) row[1]).getLongExtra("userId", 0));
        }
    }
}
