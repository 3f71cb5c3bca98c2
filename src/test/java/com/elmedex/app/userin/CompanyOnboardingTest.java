/*
 * Drives the company onboarding screens under Robolectric against the backend replacement. Each
 * screen is built from the intent its predecessor started, through Profiles.next, and results go
 * back through Profiles.back. The first test walks from the material screen through basic info to
 * the more screen. Along the way it uploads two images, removes one on the photo wall, and checks
 * that the server's company record holds every field and that role 2 is set. The second test opens
 * the more screen directly for a user that has only an id, lets one upload fail while offline, and
 * then saves one image and a WeChat id.
 */
package com.elmedex.app.userin;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.PhotoWallActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyBasicInfoActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMoreActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.elmedex.app.userin.Profiles.back;
import static com.elmedex.app.userin.Profiles.confirm;
import static com.elmedex.app.userin.Profiles.next;
import static com.elmedex.app.userin.Profiles.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A company's onboarding: logo, name and email; company facts; images, WeChat, video, website and save. */
public class CompanyOnboardingTest extends AppTest {

    @Test
    public void companyProfileIsSavedAsRoleTwo() throws Exception {
        // signIn posts the SMS and login requests and makes the answer the app's user. Its id is
        // used later to read the server's copy.
        UserDTO me = Profiles.signIn(backend, "13900000911");
        final ElmedexCompanyMaterailActivity materail = Robolectric.buildActivity(ElmedexCompanyMaterailActivity.class).setup().get();
        // The click starts ChangePhotoActivity. pickPhoto has to come right after it, because it
        // takes that started intent through next.
        materail.findViewById(R.id.person_select_view).performClick();
        Profiles.pickPhoto(materail);
        ((EditText) materail.findViewById(R.id.company_name)).setText("星河科技");
        ((EditText) materail.findViewById(R.id.company_email)).setText("hr@xinghe.cn");
        // Next is pressed inside the condition, so each evaluation presses it again until an
        // activity has been started. peekNextStartedActivity leaves the intent queued for next to
        // take afterwards.
        waitFor(() -> {
            materail.findViewById(R.id.next).performClick();
            return shadowOf(materail).peekNextStartedActivity() != null;
        });

        ElmedexCompanyBasicInfoActivity basic = next(materail, ElmedexCompanyBasicInfoActivity.class);
        // The extra named company holds a whole UserDTO. The logo it carries must already equal
        // the server's logo, so the upload reached the server before this step.
        CompanyDTO c = ((UserDTO) basic.getIntent().getSerializableExtra("company")).getCompanyDTO();
        assertEquals(serverUser(me.getUserId()).getCompanyDTO().getCompanyLogo(), c.getCompanyLogo());
        assertEquals("hr@xinghe.cn", c.getCompanyEmail());
        // Each of the five pickers opens a popup, and confirm accepts its current default. These
        // defaults show up later as 公司, 互联网/IT, staff size 1, a location starting 北京市- and a start
        // time ending in 月.
        for (int id : new int[]{R.id.build_year, R.id.work_type, R.id.hangye_layout, R.id.worker_number, R.id.company_position}) {
            basic.findViewById(id).performClick();
            confirm();
        }
        ((EditText) basic.findViewById(R.id.company_introduce)).setText("做星图");
        basic.findViewById(R.id.next).performClick();

        final ElmedexCompanyMoreActivity more = next(basic, ElmedexCompanyMoreActivity.class);
        final TextView count = (TextView) more.findViewById(R.id.company_pic_num);
        // The counter reads n/9 after each picked image. Waiting for the exact text makes each
        // upload finish before the next add is pressed.
        for (final String shown : new String[]{"1/9", "2/9"}) {
            more.findViewById(R.id.add_img_layout).performClick();
            Profiles.pickPhoto(more);
            waitFor(() -> shown.equals(count.getText().toString()));
        }
        GridView grid = (GridView) more.findViewById(R.id.fenzi_company_more_grid);
        // Item 1 is read before item 0 is removed, so the address that must survive as the only
        // saved image is known.
        String kept = (String) grid.getAdapter().getItem(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        PhotoWallActivity wall = next(more, PhotoWallActivity.class);
        wall.findViewById(R.id.commont_head_func_t).performClick();
        // After the photo wall's header action and back, the counter falls from 2/9 to 1/9.
        back(more, wall);
        assertEquals("1/9", count.getText().toString());
        ((EditText) more.findViewById(R.id.wechat_number)).setText("xinghe_hr");
        ((EditText) more.findViewById(R.id.video_address)).setText("http://v.example/xh");
        ((EditText) more.findViewById(R.id.website_address)).setText("http://xinghe.example");
        more.findViewById(R.id.next).performClick();

        // Saving starts MainActivity with item "3" and sets the app role to 2. Only then are the
        // server fields read.
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent main = shadowOf(more).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("item"));
        assertEquals(2, MyApplication.getInstance().getRole());
        CompanyDTO saved = serverUser(me.getUserId()).getCompanyDTO();
        assertEquals("星河科技", saved.getCompanyName());
        assertEquals(c.getCompanyLogo(), saved.getCompanyLogo());
        assertEquals("公司", saved.getCompanyType());
        assertEquals("互联网/IT", saved.getIndusty());
        assertEquals(1, saved.getStaffSize());
        assertTrue(saved.getCompanyLocation().startsWith("北京市-"));
        assertTrue(saved.getStartTime().endsWith("月"));
        assertEquals("做星图", saved.getDesc());
        assertEquals("xinghe_hr", saved.getCompanyWxId());
        assertEquals("http://v.example/xh", saved.getCompanyVedioAddress());
        assertEquals("http://xinghe.example", saved.getCompanyWWW());
        // Only the image that was kept reaches the server.
        assertEquals(1, saved.getCompanyImageDTOList().size());
        assertEquals(kept, saved.getCompanyImageDTOList().get(0).getImgAddress());
    }

    @Test
    public void userWithNoProfilePartsAddsImagesAndSavesCompanyData() throws Exception {
        // The fresh UserDTO carries only the signed-in id, so the more screen starts with no
        // person or company part.
        UserDTO me = new UserDTO();
        me.setUserId(Profiles.signIn(backend, "13900000912").getUserId());
        MyApplication.getInstance().setUserInfo(me);
        final ElmedexCompanyMoreActivity more = Robolectric.buildActivity(ElmedexCompanyMoreActivity.class).setup().get();
        final TextView count = (TextView) more.findViewById(R.id.company_pic_num);
        // an upload that fails closes its progress dialog
        offline();
        more.findViewById(R.id.add_img_layout).performClick();
        Profiles.pickPhoto(more);
        waitForAnswers();
        online();
        // The latest dialog is the upload's progress dialog, and it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        more.findViewById(R.id.add_img_layout).performClick();
        Profiles.pickPhoto(more);
        waitForAnswers();
        // The failed upload is not counted: one success gives 1/9, not 2/9.
        assertEquals("1/9", count.getText().toString());
        type(more, R.id.wechat_number, "xinghe_hr");
        more.findViewById(R.id.next).performClick();

        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        CompanyDTO saved = serverUser(me.getUserId()).getCompanyDTO();
        assertEquals("xinghe_hr", saved.getCompanyWxId());
        assertEquals(1, saved.getCompanyImageDTOList().size());
    }
}
