/*
 * Robolectric tests that drive the basic-info screen with the role set to 1 or 2 and check the
 * result in both the UI and the server's stored user. As role 1, the user edits nickname and mail
 * in the text editor, changes phone with an SMS code, confirms the sex and home pop-ups and picks
 * a default avatar. A second test starts from a stored home district that the picker does not
 * list. As role 2, the user edits the company rows and uploads a logo. Each test waits on a toast,
 * a finishing editor or the server copy before reading the next value.
 */
package com.elmedex.app.center;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.center.ElmedexShowUserActivity;
import com.elmedex.app.activity.fenzi.ElmedexChangePhoneActivity;
import com.elmedex.app.activity.fenzi.ElmedexChangeTextActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.activity.userin.ElmedexDefaultHeadActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.userin.Profiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.elmedex.app.userin.Profiles.back;
import static com.elmedex.app.userin.Profiles.confirm;
import static com.elmedex.app.userin.Profiles.next;
import static com.elmedex.app.userin.Profiles.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Editing the profile from the basic-info screen of my centre, as a person and as a company. */
public class ElmedexShowUserActivityTest extends AppTest {

    /** Opens the text editor from `row`, enters the text and saves it. */
    private static ElmedexChangeTextActivity changeText(ElmedexShowUserActivity show, int row, String text) {
        // The row click has to come first, because next is handed the showing screen and returns
        // the editor that the click opened.
        show.findViewById(row).performClick();
        ElmedexChangeTextActivity change = next(show, ElmedexChangeTextActivity.class);
        ((EditText) change.findViewById(R.id.name_text)).setText(text);
        // Saving can be refused, as the mail case shows, so this helper doesn't wait; callers
        // check the editor through saved or by asserting a toast.
        change.findViewById(R.id.next).performClick();
        return change;
    }

    /**
     * Only after the editor is finishing does back hand control to the showing screen, whose field
     * the caller then reads.
     */
    private static void saved(ElmedexShowUserActivity show, ElmedexChangeTextActivity change) throws Exception {
        waitFor(change::isFinishing);
        back(show, change);
    }

    @Test
    public void personEditsTextPhonePopupsAndDefaultAvatar() throws Exception {
        // Role 1 shows the person rows: the assertion below finds the company home row hidden,
        // while role 2 in the company test hides the person home row instead.
        final long id = Profiles.signIn(backend, "13900000921").getUserId();
        MyApplication.getInstance().setRole(1);
        // setup runs create, start and resume, so the fields are filled from the signed-in user
        // before the first assertion.
        ElmedexShowUserActivity show = Robolectric.buildActivity(ElmedexShowUserActivity.class).setup().get();
        assertEquals("13900000921", text(show, R.id.user_phone_edit));
        assertFalse(show.findViewById(R.id.company_home_layout).isShown());
        saved(show, changeText(show, R.id.user_nickname_layout, "小雨"));
        assertEquals("小雨", text(show, R.id.user_nickname_edit));
        ElmedexChangeTextActivity mail = changeText(show, R.id.user_mail_edit_layout, "yu@mail");
        assertEquals("邮件格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(mail.isFinishing());
        ((EditText) mail.findViewById(R.id.name_text)).setText("yu@mail.cn");
        mail.findViewById(R.id.next).performClick();
        saved(show, mail);
        assertEquals("yu@mail.cn", text(show, R.id.user_mail_edit));

        // The code is requested and the success toast awaited before the code is read from the
        // backend, which issues one only on that request.
        show.findViewById(R.id.user_phone_edit_layout).performClick();
        final ElmedexChangePhoneActivity phone = next(show, ElmedexChangePhoneActivity.class);
        ((EditText) phone.findViewById(R.id.tel_text)).setText("13900000922");
        phone.findViewById(R.id.user_valid_code_text_view).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) phone.findViewById(R.id.user_valid_code)).setText(backend.smsCode("13900000922"));
        phone.findViewById(R.id.next).performClick();
        waitFor(phone::isFinishing);
        back(show, phone);
        assertEquals("13900000922", text(show, R.id.user_phone_edit));

        // Sex and home are pop-up pickers, and confirm accepts what they preselect. Their result
        // shows only on the server, so the test polls serverUser; for sex the preselected value is
        // "男".
        show.findViewById(R.id.user_sex_layout).performClick();
        confirm();
        waitFor(() -> "男".equals(serverUser(id).getPersonDTO().getSex()));
        show.findViewById(R.id.user_home_layout).performClick();
        confirm();
        waitFor(() -> serverUser(id).getPersonDTO().getLocation() != null);

        // For a person, the photo screen offers the default-avatar button. Grid position 2, the
        // third picture, is expected to store the URL ending in touxiang-03.
        show.findViewById(R.id.user_photo_circle).performClick();
        ChangePhotoActivity photo = next(show, ChangePhotoActivity.class);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_pick_default).getVisibility());
        photo.findViewById(R.id.btn_pick_default).performClick();
        ElmedexDefaultHeadActivity heads = next(photo, ElmedexDefaultHeadActivity.class);
        GridView grid = (GridView) heads.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The screens are unwound in the reverse order they were opened: first the grid back to
        // the photo screen, then the photo screen back to the basic-info screen.
        back(photo, heads);
        back(show, photo);
        waitFor(() -> "http://cdn.example/touxiang-03.png".equals(serverUser(id).getPersonDTO().getPersonheadImg()));

        PersonDTO p = serverUser(id).getPersonDTO();
        assertEquals("小雨", p.getNickName());
        assertEquals("yu@mail.cn", p.getEmail());
        assertEquals("13900000922", p.getTel());
        // The home value comes from whatever the picker preselected, so it is compared with the
        // displayed text rather than a fixed string.
        assertEquals(text(show, R.id.user_home_text), p.getLocation());
    }

    @Test
    public void homeCityNoLongerListedOpensAtItsProvince() throws Exception {
        final long id = Profiles.signIn(backend, "13900000941").getUserId();
        MyApplication.getInstance().setRole(1);
        // The location is set before the screen is built so the picker is seeded from it.
        // Confirming without a choice stores "上海市-黄浦区", a district of the same city.
        MyApplication.getInstance().getUserInfo().getPersonDTO().setLocation("上海市-卢湾区");
        ElmedexShowUserActivity show = Robolectric.buildActivity(ElmedexShowUserActivity.class).setup().get();
        show.findViewById(R.id.user_home_layout).performClick();
        confirm();
        waitFor(() -> "上海市-黄浦区".equals(serverUser(id).getPersonDTO().getLocation()));
    }

    @Test
    public void companyEditsNamePopupsAndLogo() throws Exception {
        UserDTO me = Profiles.signIn(backend, "13900000931");
        final long id = me.getUserId();
        // A fresh CompanyDTO is attached before setUserInfo, so every company field starts empty.
        // The description editor below opens with "" for that reason.
        me.setCompanyDTO(new CompanyDTO());
        MyApplication.getInstance().setUserInfo(me);
        MyApplication.getInstance().setRole(2);
        ElmedexShowUserActivity show = Robolectric.buildActivity(ElmedexShowUserActivity.class).setup().get();
        // The person home text is captured before the company edits, to prove later that they
        // leave it unchanged.
        String personHome = text(show, R.id.user_home_text);
        assertFalse(show.findViewById(R.id.user_home_layout).isShown());
        saved(show, changeText(show, R.id.company_name_layout, "云帆工作室"));
        assertEquals("云帆工作室", text(show, R.id.company_name_edit));
        show.findViewById(R.id.company_desc_layout).performClick();
        assertEquals("", text(next(show, ElmedexChangeTextActivity.class), R.id.name_text));
        // Each company pop-up save raises exactly one toast. The counter moves up by one per row,
        // and waiting for that count makes each save finish before the next pop-up opens; shown is
        // a final copy for the lambda.
        int toasts = ShadowToast.shownToastCount();
        for (int row : new int[]{R.id.type_layout, R.id.hangye_layout, R.id.size_layout, R.id.build_time_layout, R.id.company_home_layout}) {
            show.findViewById(row).performClick();
            confirm();
            final int shown = ++toasts;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
        }
        CompanyDTO c = serverUser(id).getCompanyDTO();
        assertEquals("云帆工作室", c.getCompanyName());
        assertEquals("公司", c.getCompanyType());
        assertEquals("互联网/IT", c.getIndusty());
        // Type, industry and staff size are the pickers' preselected values, as stored by the
        // server.
        assertEquals(1, c.getStaffSize());
        assertEquals(text(show, R.id.build_time_text), c.getStartTime());
        assertEquals(text(show, R.id.company_home_text), c.getCompanyLocation());
        // The company home goes to companyLocation, and the person home text is unchanged and
        // differs from it.
        assertEquals(personHome, text(show, R.id.user_home_text));
        assertNotEquals(personHome, c.getCompanyLocation());

        show.findViewById(R.id.user_photo_circle).performClick();
        Profiles.pickPhoto(show);
        // The logo counts as uploaded only once the server holds a non-null logo equal to the one
        // in the app's own user.
        waitFor(() -> serverUser(id).getCompanyDTO().getCompanyLogo() != null
                && serverUser(id).getCompanyDTO().getCompanyLogo().equals(MyApplication.getInstance().getUserInfo().getCompanyDTO().getCompanyLogo()));
    }
}
