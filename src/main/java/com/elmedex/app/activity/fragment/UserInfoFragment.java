/*
 * Shows another user's profile details as a page of a header view pager. onCreateView inflates the
 * layout and binds the text views, the scroll view and three row containers. initData must be
 * called after that, because it writes into those views. It formats the PersonDTO fields into
 * labelled text, maps the work-year code to a phrase, joins the key skill names and adds one
 * inflated row per course and per project. lazyLoad does nothing beyond its guard.
 */
package com.elmedex.app.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.dto.user.CourseDTO;
import com.elmedex.app.dto.user.KeySkillDTO;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.ProjectExperienceDTO;

import java.util.List;

public class UserInfoFragment extends HeaderViewPagerFragment implements View.OnClickListener {

    private static final String TAG = UserInfoFragment.class.getSimpleName();
    Context ctx;
    private View mRootView;
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    TextView sex, age, work_year, hangye, zhilei, has_team, renmaiziyuan, user_keyskill_text;
    /**
     * Containers that addCourse and addProject append rows to. Nothing here removes rows, so
     * calling initData twice shows each course and project twice.
     */
    LinearLayout user_keyskill, user_course, user_project;
    /**
     * Returned by getScrollableView, so the pager header scrolls together with this view.
     */
    ScrollView scrollView;
    String userId;

    public UserInfoFragment(Context ctx, String userId) {
        this.ctx = ctx;
        this.userId = userId;
    }

    /** The system recreates the fragment through this one after a rotation or a process restore. */
    public UserInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment inflates with the activity it is added to.
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(ctx,
                R.layout.elmedex_person_introduce_layout, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.user_info);
        sex = (TextView) rootView.findViewById(R.id.sex);
        age = (TextView) rootView.findViewById(R.id.age);
        work_year = (TextView) rootView.findViewById(R.id.work_year);
        hangye = (TextView) rootView.findViewById(R.id.hangye);
        zhilei = (TextView) rootView.findViewById(R.id.zhilei);
        has_team = (TextView) rootView.findViewById(R.id.has_team);
        renmaiziyuan = (TextView) rootView.findViewById(R.id.renmaiziyuan);
        user_keyskill_text = (TextView) rootView.findViewById(R.id.user_keyskill_text);
        user_keyskill = (LinearLayout) rootView.findViewById(R.id.user_keyskill);
        user_course = (LinearLayout) rootView.findViewById(R.id.user_course);
        user_project = (LinearLayout) rootView.findViewById(R.id.user_project);
        return rootView;
    }

    public void initData(PersonDTO user) {
        // A null sex or age is shown as the text "null" after the label, because string
        // concatenation turns null into "null".
        sex.setText("性别:" + user.getSex());
        age.setText("年龄:" + user.getAge());
        String workyear = "";
        // Work-year codes 1 to 6 each map to a phrase; for example, 3 gives "工作年限:4年以上". Any other
        // code, such as 0, leaves only the label.
        if (user.getWorkYear() == 1) {
            workyear = "在校大学生";
        } else if (user.getWorkYear() == 2) {
            workyear = "3年";
        } else if (user.getWorkYear() == 3) {
            workyear = "4年以上";
        } else if (user.getWorkYear() == 4) {
            workyear = "7年以上";
        } else if (user.getWorkYear() == 5) {
            workyear = "11年以上";
        } else if (user.getWorkYear() == 6) {
            workyear = "16年以上";
        }
        work_year.setText("工作年限:" + workyear);
        hangye.setText("行业:" + user.getWorkType());
        zhilei.setText("职类:" + user.getPosition());
        // A null, empty or "0" team flag shows 否; any other value, such as "1", shows 是.
        if (TextUtils.isEmpty(user.getIsteam())||"0".equals(user.getIsteam())) {
            has_team.setText("是否有团队:" + "否");
        } else {
            has_team.setText("是否有团队:" + "是");
        }
        renmaiziyuan.setText("人脉资源:" + user.getHumanResource());
        List<KeySkillDTO> list = user.getKeySkillDTOList();
        String keySkill = "";
        if (list != null && list.size() > 0) {
            for (KeySkillDTO dto : list) {
                // Each name is prefixed with a space, so the names "Java" and "SQL" give " Java
                // SQL".
                keySkill += " " + dto.getName();
            }
        }
        // With no skills the text view keeps whatever the layout set.
        if (!TextUtils.isEmpty(keySkill)) {
            user_keyskill_text.setText(keySkill);
        }
        // Null or empty lists add no rows, so the containers keep their current children.
        if (user.getCourseDTOList() != null && user.getCourseDTOList().size() > 0) {
            addCourse(user.getCourseDTOList());
        }
        if (user.getProjectExperienceDTOList() != null && user.getProjectExperienceDTOList().size() > 0) {
            addProject(user.getProjectExperienceDTOList());
        }
    }

    private void addProject(List<ProjectExperienceDTO> projectExperienceDTOList) {
        // Each row is inflated from item_center_text_style and added to user_project before its
        // text is set. The text is the project's time and name joined by a space.
        LayoutInflater inflater = getLayoutInflater(null);
        for (ProjectExperienceDTO d : projectExperienceDTOList) {
            View view = inflater.inflate(R.layout.item_center_text_style, null);
            TextView text = (TextView) view.findViewById(R.id.text_name);
            user_project.addView(view);
            text.setText(d.getTime() + " " + d.getName());

        }

    }

    private void addCourse(List<CourseDTO> list) {
        LayoutInflater inflater = getLayoutInflater(null);
        for (CourseDTO d : list) {
            View view = inflater.inflate(R.layout.item_center_text_style, null);
            TextView text = (TextView) view.findViewById(R.id.text_name);
            user_course.addView(view);
            // A course named "Math" appears as "<<Math>>".
            text.setText("<<" + d.getName() + ">>");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    protected void lazyLoad() {
        // Returns in every case; the method body does nothing beyond this check.
        if (!isPrepared || !isVisible || !mHasLoadedOnce) {
            return;
        }
    }
}
