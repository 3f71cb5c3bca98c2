/*
 * Adds, edits or deletes one project experience in the PersonDTO of the incoming UserDTO, then
 * returns that UserDTO with RESULT_OK. When a ProjectExperienceDTO arrives under "skill", the form
 * is pre-filled and a header delete action appears. Without it, the form starts empty and saving
 * appends a new entry. Edits and deletes find list entries by comparing names with the incoming
 * project. The time field is filled from a YearWheelPopupWindow.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.ProjectExperienceDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.view.pop.YearWheelPopupWindow;
import com.material.widget.PaperButton;

import java.util.List;

public class ElmedexUserProjectAddActivity extends BaseActivity {
    public static final String TAG = ElmedexUserProjectAddActivity.class
            .getSimpleName();
    PaperButton next;
    ImageView person_select_view;
    LinearLayout project_time_layout;
    EditText project_name, project_desc;
    TextView project_time;
    UserDTO dto;
    /**
     * Null means a new project is being added. Non-null means the project passed in for editing,
     * which keeps its original name and is used for matching.
     */
    ProjectExperienceDTO fdto = null;
    String itemName = null;

    public static void actionToUserProjectAddAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserProjectAddActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_projectadd_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("项目经历");
        next = (PaperButton) findViewById(R.id.next);
        project_name = (EditText) findViewById(R.id.project_name);
        project_desc = (EditText) findViewById(R.id.project_desc);
        project_time = (TextView) findViewById(R.id.project_time);
        project_time_layout = (LinearLayout) findViewById(R.id.project_time_layout);
        dto = (UserDTO) getIntent().getSerializableExtra("dto");
        fdto = (ProjectExperienceDTO) getIntent().getSerializableExtra("skill");
        itemName = getIntent().getStringExtra("itemName");
        if (fdto != null) {
            // Only edit mode adds the delete action to the header, wired to this activity's
            // onClick.
            mHeadView.setFuncTListener("删除", this);
            project_name.setText(fdto.getName());
            project_desc.setText(fdto.getDesc());
            project_time.setText(fdto.getTime());
        }
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        project_time_layout.setOnClickListener(this);
    }

    YearWheelPopupWindow datePopWindow;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // Name and time are required, but the description may be empty. If either required
                // field is missing, a toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(project_name.getText().toString())
                        && !TextUtils.isEmpty(project_time.getText().toString())) {
                    Intent it = new Intent();
                    List<ProjectExperienceDTO> pdto = dto.getPersonDTO()
                            .getProjectExperienceDTOList();
                    // Add mode appends a new entry, so the PersonDTO's project list must already
                    // be non-null.
                    if (fdto == null) {
                        fdto = new ProjectExperienceDTO();
                        fdto.setName(project_name.getText().toString());
                        fdto.setTime(project_time.getText().toString());
                        fdto.setDesc(project_desc.getText().toString());
                        dto.getPersonDTO().getProjectExperienceDTOList().add(
                                fdto);
                    } else {
                        // Edit mode updates every entry whose name equals the original name with
                        // the new name, time and description. For example, if project "A" is
                        // renamed "B", the entry named "A" now reads "B". fdto itself is not
                        // changed, so the match uses the old name.
                        for (int i = 0; i < pdto.size(); i++) {
                            if (pdto.get(i).getName().equals(fdto.getName())) {
                                pdto.get(i).setName(
                                        project_name.getText().toString());
                                pdto.get(i).setTime(
                                        project_time.getText().toString());
                                pdto.get(i).setDesc(
                                        project_desc.getText().toString());
                            }
                        }
                    }
                    // Returns the whole changed UserDTO. The caller takes it from the "dto" extra
                    // in onActivityResult.
                    it.putExtra("dto", dto);
                    setResult(RESULT_OK, it);
                    finish();
                    return;
                } else {
                    showToastSafe("必要信息不能为空",
                            1000);
                }
                break;
            case R.id.commont_head_func_t:
                Intent it = new Intent();
                // Delete removes entries whose name matches the project being edited, then returns
                // the dto in the same way as save.
                List<ProjectExperienceDTO> pdto = dto.getPersonDTO()
                        .getProjectExperienceDTOList();
                for (int i = 0; i < pdto.size(); i++) {
                    if (pdto.get(i).getName().equals(fdto.getName())) {
                        pdto.remove(i);
                    }
                }
                it.putExtra("dto", dto);
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.project_time_layout:
                AndroidUtil.inputMethod(this, false, project_name);
                // Created once and reused. Each tap re-binds the confirm listener so that the
                // chosen date text goes into project_time.
                if (datePopWindow == null) {
                    datePopWindow = new YearWheelPopupWindow(this);
                }
                datePopWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        project_time.setText(datePopWindow.getSelectDate());
                        datePopWindow.dismiss();
                    }
                });
                datePopWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

}
