/*
 * Walks a person's onboarding under Robolectric against the backend replacement. Each screen is
 * built through Profiles.next from the intent the previous one started, and sub-screens return
 * through Profiles.back. person reads the dto extra each screen received, so every test checks
 * what one step hands to the next. The tests cover avatar to key skills, skills to saving as role
 * 1, screens opened without extras, a position with no skill labels, and a more-info screen whose
 * course and privacy lists start as null. Saved results are read back from the server with
 * serverUser.
 */
package com.elmedex.app.userin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONPath;
import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.userin.ElmedexUserAddCourseActivity;
import com.elmedex.app.activity.userin.ElmedexUserAddWorkActivity;
import com.elmedex.app.activity.userin.ElmedexUserBasicInfoActivity;
import com.elmedex.app.activity.userin.ElmedexUserGenerateActivity;
import com.elmedex.app.activity.userin.ElmedexUserKeySkillActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserMoreCourseActivity;
import com.elmedex.app.activity.userin.ElmedexUserMoreListActivity;
import com.elmedex.app.activity.userin.ElmedexUserPrivateSettingActivity;
import com.elmedex.app.activity.userin.ElmedexUserProfessionDescActivity;
import com.elmedex.app.activity.userin.ElmedexUserProjectActivity;
import com.elmedex.app.activity.userin.ElmedexUserProjectAddActivity;
import com.elmedex.app.activity.userin.ElmedexUserWorkActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.KeySkillDTO;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.dto.user.WorkExperienceDTO;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elmedex.app.userin.Profiles.back;
import static com.elmedex.app.userin.Profiles.confirm;
import static com.elmedex.app.userin.Profiles.next;
import static com.elmedex.app.userin.Profiles.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A person's onboarding, step by step, each step started with the intent its predecessor sent. */
public class PersonOnboardingTest extends AppTest {

    /**
     * Every step receives the user as a serialized UserDTO under dto. The PersonDTO inside it is
     * what that step was given.
     */
    private static PersonDTO person(Activity a) {
        return ((UserDTO) a.getIntent().getSerializableExtra("dto")).getPersonDTO();
    }

    @Test
    public void avatarNameAndProfessionReachTheKeySkills() throws Exception {
        UserDTO me = Profiles.signIn(backend, "13900000901");
        final ElmedexUserMaterailActivity materail = Robolectric.buildActivity(ElmedexUserMaterailActivity.class).setup().get();
        // The click starts ChangePhotoActivity, which pickPhoto then takes over and finishes.
        materail.findViewById(R.id.person_select_view).performClick();
        Profiles.pickPhoto(materail);
        type(materail, R.id.nick_name, "小周");
        type(materail, R.id.email, "zhou@example.cn");
        // Next is pressed inside the condition, so each evaluation presses it again until an
        // activity has been started. The peek leaves the intent for next to take.
        waitFor(() -> {
            materail.findViewById(R.id.next).performClick();
            return shadowOf(materail).peekNextStartedActivity() != null;
        });

        ElmedexUserBasicInfoActivity basic = next(materail, ElmedexUserBasicInfoActivity.class);
        // The head image passed on must equal the one already saved on the server by the photo
        // step.
        assertEquals(serverUser(me.getUserId()).getPersonDTO().getPersonheadImg(), person(basic).getPersonheadImg());
        assertEquals("小周", person(basic).getNickName());
        type(basic, R.id.name_text, "周明");
        type(basic, R.id.age_text, "28");
        // The sex and location popups are confirmed at their defaults, which the next step reads
        // as 男 and a location starting 北京市-.
        basic.findViewById(R.id.select_sex_layout).performClick();
        confirm();
        basic.findViewById(R.id.select_location_layout).performClick();
        confirm();
        basic.findViewById(R.id.next).performClick();

        ElmedexUserProfessionDescActivity profession = next(basic, ElmedexUserProfessionDescActivity.class);
        assertEquals(28, person(profession).getAge());
        assertEquals("男", person(profession).getSex());
        assertTrue(person(profession).getLocation().startsWith("北京市-"));
        type(profession, R.id.current_position_text, "运营经理");
        // Work years, industry and category keep their popup defaults. The industry default
        // reaches the key skills step as 互联网/IT.
        for (int id : new int[]{R.id.work_year_layout, R.id.hangye_layout, R.id.zhilei_layout}) {
            profession.findViewById(id).performClick();
            confirm();
        }
        profession.findViewById(R.id.renmaiziyuan_layout).performClick();
        PopupWindow resources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) resources.getContentView().findViewById(R.id.listview);
        // In the resources popup, item 1 is clicked before confirm, so the choice differs from the
        // popup's default.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        confirm();
        profession.findViewById(R.id.next).performClick();

        ElmedexUserGenerateActivity generate = next(profession, ElmedexUserGenerateActivity.class);
        // The welcome texts are built from the entered name and the picks. With these inputs they
        // read 周明同学, level 运营, and a line naming 在校大学生 experience in 金融.
        assertEquals("欢迎您，周明同学", text(generate, R.id.welcome_title));
        assertEquals("运营", text(generate, R.id.welcome_level));
        assertTrue(text(generate, R.id.welcome_combined).contains("在校大学生工作经验，在金融领域"));
        generate.findViewById(R.id.next).performClick();

        ElmedexUserKeySkillActivity skills = next(generate, ElmedexUserKeySkillActivity.class);
        PersonDTO p = person(skills);
        assertEquals("互联网/IT", p.getWorkType());
        assertEquals("运营经理", p.getCurrentPosition());
        final LinearLayout chips = (LinearLayout) skills.findViewById(R.id.skill_list);
        // Skill chips appear once an answer arrives. This position yields five, the first being
        // 用户运营.
        waitFor(() -> chips.getChildCount() == 5);
        assertEquals("用户运营", ((TextView) chips.getChildAt(0).findViewById(R.id.adapter_text)).getText().toString());
    }

    @Test
    public void skillsProjectsAndMoreAreSavedAsRoleOne() throws Exception {
        UserDTO me = Profiles.signIn(backend, "13900000902");
        // The PersonDTO is changed only locally and passed in the intent, so the server keeps no
        // name until the final save.
        PersonDTO p = me.getPersonDTO();
        p.setNickName("阿兰");
        p.setName("林兰");
        p.setPosition("研发");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ElmedexUserKeySkillActivity.class).putExtra("dto", me);
        ElmedexUserKeySkillActivity skills = Robolectric.buildActivity(ElmedexUserKeySkillActivity.class, start).setup().get();
        final LinearLayout chips = (LinearLayout) skills.findViewById(R.id.skill_list);
        // With position 研发 the chip list holds six entries. The first chip is chosen here and is
        // saved later as Java.
        waitFor(() -> chips.getChildCount() == 6);
        chips.getChildAt(0).findViewById(R.id.adapter_text).performClick();
        skills.findViewById(R.id.user_define_skill).performClick();
        ElmedexUserAddCourseActivity add = next(skills, ElmedexUserAddCourseActivity.class);
        // A name padded with spaces still matches an existing skill. It is refused with a toast
        // and the add screen stays open.
        type(add, R.id.content, " Android ");
        add.findViewById(R.id.next).performClick();
        assertEquals("该技能已经存在,请到技能页面选择", ShadowToast.getTextOfLatestToast());
        type(add, R.id.content, "Kotlin");
        add.findViewById(R.id.next).performClick();
        // Kotlin comes back as the add screen's result and becomes a seventh chip.
        back(skills, add);
        assertEquals(7, chips.getChildCount());
        skills.findViewById(R.id.next).performClick();

        ElmedexUserProjectActivity projects = next(skills, ElmedexUserProjectActivity.class);
        // Two skills go forward: the first chip and Kotlin.
        assertEquals(2, person(projects).getKeySkillDTOList().size());
        projects.findViewById(R.id.next).performClick();
        // Next is refused with a toast while no project exists, and nothing is started.
        assertEquals("至少填写一个项目经历", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(projects).getNextStartedActivity());
        LinearLayout rows = (LinearLayout) projects.findViewById(R.id.project_list);
        // The add row creates 旧版 as row 0, which is then edited to 订单系统. A second row, 废弃项目, is
        // added and then deleted, so one row is left.
        project(projects, projects.findViewById(R.id.user_define_project), "旧版", false);
        project(projects, rows.getChildAt(0), "订单系统", false);
        project(projects, projects.findViewById(R.id.user_define_project), "废弃项目", false);
        project(projects, rows.getChildAt(1), null, true);
        assertEquals(1, rows.getChildCount());
        assertEquals("订单系统", text(projects, R.id.project_name));
        projects.findViewById(R.id.next).performClick();

        ElmedexUserMoreListActivity more = next(projects, ElmedexUserMoreListActivity.class);
        more.findViewById(R.id.add_course_layout).performClick();
        add = next(more, ElmedexUserAddCourseActivity.class);
        type(add, R.id.content, "安卓入门");
        add.findViewById(R.id.next).performClick();
        back(more, add);
        // The three pickers on the work screen keep their defaults. Only company name and position
        // are typed.
        more.findViewById(R.id.add_experience_layout).performClick();
        ElmedexUserAddWorkActivity work = next(more, ElmedexUserAddWorkActivity.class);
        type(work, R.id.company_name, "星河科技");
        type(work, R.id.company_position, "工程师");
        for (int id : new int[]{R.id.company_location_layout, R.id.company_begin_layout, R.id.company_end_layout}) {
            work.findViewById(id).performClick();
            confirm();
        }
        work.findViewById(R.id.next).performClick();
        back(more, work);
        // The blocked company returns through the privacy screen before saving, and is stored as
        // the first privacy entry.
        blockCompany(more, "前东家");
        more.findViewById(R.id.next).performClick();

        // Saving opens MainActivity with item "3" and sets role 1. The server copy then holds each
        // list and the sign-in phone.
        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent main = shadowOf(more).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("item"));
        assertEquals(1, MyApplication.getInstance().getRole());
        PersonDTO saved = serverUser(me.getUserId()).getPersonDTO();
        assertEquals("林兰", saved.getName());
        assertEquals("[\"Java\",\"Kotlin\"]", names(saved.getKeySkillDTOList()));
        assertEquals("[\"订单系统\"]", names(saved.getProjectExperienceDTOList()));
        assertEquals("[\"安卓入门\"]", names(saved.getCourseDTOList()));
        assertEquals("星河科技", saved.getWorkExperienceDTOList().get(0).getCompanyName());
        assertEquals("前东家", saved.getPrivacyDTOList().get(0).getCompanyName());
        assertEquals("13900000902", saved.getTel());
    }

    /** Adds a project (trigger: the add row) or edits or deletes one (trigger: its row) in ElmedexUserProjectAddActivity. */
    private static void project(ElmedexUserProjectActivity projects, View trigger, String name, boolean delete) {
        // The trigger is either the add row or an existing row. Both open the same add screen.
        trigger.performClick();
        ElmedexUserProjectAddActivity add = next(projects, ElmedexUserProjectAddActivity.class);
        if (delete) {
            // For a delete, the header action finishes the screen without typing anything.
            add.findViewById(R.id.commont_head_func_t).performClick();
        } else {
            type(add, R.id.project_name, name);
            add.findViewById(R.id.project_time_layout).performClick();
            confirm();
            add.findViewById(R.id.next).performClick();
        }
        // back asserts that the add screen finished, then hands its result to the list screen,
        // which updates its rows.
        back(projects, add);
    }

    private static String names(List<?> items) {
        // JSONPath collects each item's name into an array whose text is JSON. For example, two
        // skills give ["Java","Kotlin"].
        return String.valueOf(JSONPath.eval(items, "$.name"));
    }

    @Test
    public void unstartedScreensOpen() {
        // Both screens open without any intent extras and still show a next button.
        assertTrue(Robolectric.buildActivity(ElmedexUserMoreCourseActivity.class).setup().get().findViewById(R.id.next) != null);
        assertTrue(Robolectric.buildActivity(ElmedexUserWorkActivity.class).setup().get().findViewById(R.id.next) != null);
        // the add screen as its own launcher opens it, with no dto
        ElmedexUserAddCourseActivity add = Robolectric.buildActivity(ElmedexUserAddCourseActivity.class).setup().get();
        type(add, R.id.content, "安卓入门");
        add.findViewById(R.id.next).performClick();
        // Without a caller, the typed text is still set as the result under result.
        assertEquals("安卓入门", shadowOf(add).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void skillsHeldShowWhenThePositionHasNoLabels() throws Exception {
        UserDTO me = Profiles.signIn(backend, "13900000903");
        // A position with no skill labels leaves the held Kotlin skill as the only chip.
        me.getPersonDTO().setPosition("占卜");
        KeySkillDTO held = new KeySkillDTO();
        held.setName("Kotlin");
        me.getPersonDTO().getKeySkillDTOList().add(held);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ElmedexUserKeySkillActivity.class).putExtra("dto", me);
        ElmedexUserKeySkillActivity skills = Robolectric.buildActivity(ElmedexUserKeySkillActivity.class, start).setup().get();
        // The answer is awaited before counting, so the single chip is not an early state.
        waitForAnswers();
        LinearLayout chips = (LinearLayout) skills.findViewById(R.id.skill_list);
        assertEquals(1, chips.getChildCount());
        assertEquals("Kotlin", text(chips, R.id.adapter_text));
        // Clicking the held chip leaves no skill chosen, so next is refused with the empty-skills
        // toast.
        chips.findViewById(R.id.adapter_text).performClick();
        skills.findViewById(R.id.next).performClick();
        assertEquals("核心技能不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreInfoWithoutCourseOrPrivacyListKeepsEditsMadeAroundThePrivacyScreen() throws Exception {
        UserDTO me = Profiles.signIn(backend, "13900000904");
        PersonDTO p = me.getPersonDTO();
        // Both lists start as null, yet the course and blocked company added below are still
        // saved.
        p.setCourseDTOList(null);
        p.setPrivacyDTOList(null);
        // A blank work entry is added. After operate is pressed the saved work list is empty, so
        // this entry does not reach the server.
        p.getWorkExperienceDTOList().add(new WorkExperienceDTO());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ElmedexUserMoreListActivity.class).putExtra("dto", me);
        final ElmedexUserMoreListActivity more = Robolectric.buildActivity(ElmedexUserMoreListActivity.class, start).setup().get();
        more.findViewById(R.id.add_course_layout).performClick();
        ElmedexUserAddCourseActivity add = next(more, ElmedexUserAddCourseActivity.class);
        type(add, R.id.content, "安卓入门");
        add.findViewById(R.id.next).performClick();
        back(more, add);
        blockCompany(more, "前东家");
        // operate is pressed after the privacy screen returned, and the course and blocked company
        // are still saved.
        more.findViewById(R.id.operate).performClick();
        more.findViewById(R.id.next).performClick();

        waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        PersonDTO saved = serverUser(me.getUserId()).getPersonDTO();
        assertEquals("[\"安卓入门\"]", names(saved.getCourseDTOList()));
        assertEquals("前东家", saved.getPrivacyDTOList().get(0).getCompanyName());
        assertEquals(0, saved.getWorkExperienceDTOList().size());
    }

    /** Adds a blocked company on the privacy screen and hands the result back to the more-info screen. */
    private static void blockCompany(ElmedexUserMoreListActivity more, String name) {
        more.findViewById(R.id.setting_private_layout).performClick();
        ElmedexUserPrivateSettingActivity privacy = next(more, ElmedexUserPrivateSettingActivity.class);
        type(privacy, R.id.company_name, name);
        privacy.findViewById(R.id.next).performClick();
        // back needs the privacy screen to have finished after next, or its assertion fails.
        back(more, privacy);
    }
}
