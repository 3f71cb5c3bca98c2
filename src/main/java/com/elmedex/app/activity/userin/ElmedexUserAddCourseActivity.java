/*
 * Lets the user type one new core skill or taught course and returns the trimmed text to the
 * calling screen after rejecting duplicates. The "addType" extra picks the mode: "skill" checks
 * against the passed skillList and the PersonDTO's key skills, while any other value, null
 * included, checks against its courses. On success the text goes back under "result" with
 * RESULT_OK.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.CourseDTO;
import com.elmedex.app.dto.user.KeySkillDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.material.widget.PaperButton;

import java.util.List;

public class ElmedexUserAddCourseActivity extends BaseActivity {

    public static final String TAG = ElmedexUserAddCourseActivity.class.getSimpleName();

    PaperButton next;
    EditText content;
    ImageView person_select_view;
    /**
     * Only the value "skill" selects skill mode; anything else runs the course branch.
     */
    String type = null;
    /**
     * Read only in skill mode, and null when the extra is absent, in which case that check is
     * skipped.
     */
    List<String> skillList = null;
    /**
     * Holds the existing skills or courses used for duplicate checks; when it or its PersonDTO is
     * null those checks are skipped.
     */
    UserDTO dto;

    public static void actionToUserAddCourseAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserAddCourseActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_addcourse_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Extras are read here, before any click, so onClick can rely on type, dto and skillList
        // being set.
        type = getIntent().getStringExtra("addType");
        dto = (UserDTO) getIntent().getSerializableExtra("dto");
        if ("skill".equals(type)) {
            skillList = getIntent().getStringArrayListExtra("skillList");
            setHeadView("添加核心技能");
        } else {
            setHeadView("讲授课程");
        }
        next = (PaperButton) findViewById(R.id.next);
        content = (EditText) findViewById(R.id.content);

    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:// 保存
                String cont = content.getText().toString();
                // The empty check runs before trimming, so input of only spaces passes and is
                // returned as an empty string.
                if (TextUtils.isEmpty(cont)) {
                    showToastSafe("核心技能不能为空", 1000);
                    return;
                } else {
                    cont = cont.trim();
                    if ("skill".equals(type)) {
                        if (skillList != null) {
                            // Comparison trims both sides but keeps case, so " Java " matches
                            // "Java" but not "java".
                            for (String skill : skillList) {
                                skill = skill.trim();//前后可能有空格
                                if (skill.trim().equals(cont.trim())) {
                                    showToastSafe("该技能已经存在,请到技能页面选择", 1000);
                                    return;
                                }
                            }
                        }
                        //和原来的校验
                        if (dto != null && dto.getPersonDTO() != null && dto.getPersonDTO().getKeySkillDTOList() != null && dto.getPersonDTO().getKeySkillDTOList().size() > 0) {
                            for (KeySkillDTO keySkill : dto.getPersonDTO().getKeySkillDTOList()) {
                                // cont is already trimmed while the stored name is compared
                                // untrimmed, so a stored "Java " does not match "Java".
                                if (cont.equals(keySkill.getName())) {
                                    showToastSafe("您已经添加过该核心技能", 1000);
                                    return;
                                }
                            }
                        }
                    } else {
                        if (dto != null && dto.getPersonDTO() != null && dto.getPersonDTO().getCourseDTOList() != null && dto.getPersonDTO().getCourseDTOList().size() > 0) {
                            for (CourseDTO course : dto.getPersonDTO().getCourseDTOList()) {
                                // Courses are compared the same way: exact, case-sensitive match
                                // against the stored name.
                                if (cont.equals(course.getName())) {
                                    showToastSafe("您已经添加过该课程", 1000);
                                    return;
                                }
                            }
                        }
                    }

                }
                // Reached only when no check returned early; the caller reads the trimmed text
                // from "result".
                Intent it = new Intent();
                it.putExtra("result", cont);
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }
}
