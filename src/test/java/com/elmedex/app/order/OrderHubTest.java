/*
 * Tests the order hub's entries: each builds a fresh OrderMainActivity after setting the session
 * with as, clicks an entry, and checks with next which activity it starts. Logged out, an entry
 * leads to login. Logged in, each status entry opens the status list with its own number, and
 * publishing depends on the role and on which profile fields the user has.
 */
package com.elmedex.app.order;

import android.content.Intent;
import android.view.View;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexPublishRequireActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishTechnicalActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.mainpage.OrderMainActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class OrderHubTest extends OrderTestBase {

    /**
     * Built anew on every call, so the hub reads whatever session as set just before.
     */
    private static OrderMainActivity hub() {
        return Robolectric.buildActivity(OrderMainActivity.class).setup().get();
    }

    @Test
    public void loggedOutEntryOpensLogin() {
        OrderMainActivity hub = hub();
        click(hub.getWindow().getDecorView(), R.id.doing_inprogress);
        next(hub, ElmedexUserLoginActivity.class);
    }

    @Test
    public void eachEntryOpensItsStatusList() throws Exception {
        as(user("13811010001", "胡一", null), 1);
        OrderMainActivity hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.part_inprogress).getVisibility());
        int[] entries = {R.id.publish_inprogress, R.id.wait_publish, R.id.part_inprogress, R.id.wait_confirm,
                R.id.doing_inprogress, R.id.done_over, R.id.wait_comment};
        // Entries are listed in status order, so the i-th click must carry status i + 1, from "1"
        // to "7".
        for (int i = 0; i < entries.length; i++) {
            click(hub.getWindow().getDecorView(), entries[i]);
            Intent intent = next(hub, ElmedexUserStatusActivity.class);
            assertEquals("" + (i + 1), intent.getStringExtra("status"));
        }
    }

    @Test
    public void publishOpensByRoleOrTheMissingProfile() throws Exception {
        // Each case gives a user, with or without a name and a company, a role, and the screen
        // that publishing must open. Role 1 with a name opens skill publishing and role 2 with
        // name and company opens requirement publishing; otherwise the profile screen for the
        // missing part opens.
        Object[][] cases = {
                {user("13811010002", "胡二", null), 1, ElmedexPublishTechnicalActivity.class},
                {user("13811010003", null, null), 1, ElmedexUserMaterailActivity.class},
                {user("13811010004", "胡四", "胡四科技"), 2, ElmedexPublishRequireActivity.class},
                {user("13811010005", "胡五", null), 2, ElmedexCompanyMaterailActivity.class}};
        for (Object[] c : cases) {
            as((Long) c[0], (Integer) c[1]);
            OrderMainActivity hub = hub();
            // The publish label follows the role alone: "发布技能分享" for role 1, "发布需求" otherwise.
            assertEquals((Integer) c[1] == 1 ? "发布技能分享" : "发布需求",
                    text(hub, R.id.wait_image6_text));
            click(hub.getWindow().getDecorView(), R.id.publish_skill);
            next(hub, (Class<?>) c[2]);
        }
    }
}
