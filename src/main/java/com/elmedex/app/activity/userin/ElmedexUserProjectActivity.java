/*
 * Lists the project experiences in the PersonDTO of the incoming UserDTO and lets the user add or
 * edit them in ElmedexUserProjectAddActivity. Each list row and the add button start that screen
 * with request code 1000. onActivityResult then swaps in the returned UserDTO and rebuilds the
 * rows. The "skill" string extra is not read here beyond being forwarded to
 * ElmedexUserMoreListActivity.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.ProjectExperienceDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

/**
 * Project experience step. It lists the projects in dto's PersonDTO and requires at least one
 * before continuing to ElmedexUserMoreListActivity.
 */
public class ElmedexUserProjectActivity extends BaseActivity {
    public static final String TAG = ElmedexUserProjectActivity.class
            .getSimpleName();
    PaperButton next;
    ImageView person_select_view;
    LinearLayout user_define_project, back_layout, project_list;
    CircleImageView user_photo_circle;
    UserDTO dto;
    /**
     * String from the incoming "skill" extra, forwarded unchanged by the next button.
     */
    String skill;

    public static void actionToUserProjectAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserProjectActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_project_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        next = (PaperButton) findViewById(R.id.next);
        user_define_project = (LinearLayout) findViewById(R.id.user_define_project);
        user_photo_circle = (CircleImageView) findViewById(R.id.user_photo_circle);


        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        project_list = (LinearLayout) findViewById(R.id.project_list);

        // initView requires a "dto" extra that has a PersonDTO, because both are dereferenced
        // below without checks.
        dto = (UserDTO) getIntent().getSerializableExtra("dto");
        skill = getIntent().getStringExtra("skill");

        // Loads the person's head image into the circular view.
        XutilsImageLoader.getInstance(ctx).display(user_photo_circle,
                dto.getPersonDTO().getPersonheadImg(), false, 3);

        LayoutInflater inflater = getLayoutInflater();
        // A null project list shows no rows. An empty list also adds none.
        if (dto.getPersonDTO().getProjectExperienceDTOList() != null) {

            // One row per project, showing its time and name. Tapping a row opens the add screen
            // in edit mode, with that project under the "skill" key.
            for (final ProjectExperienceDTO dt : dto.getPersonDTO()
                    .getProjectExperienceDTOList()) {
                View view = inflater.inflate(R.layout.item_project_list_layout,
                        null);
                TextView project_time = (TextView) view
                        .findViewById(R.id.project_time);
                TextView project_name = (TextView) view
                        .findViewById(R.id.project_name);
                project_time.setText(dt.getTime());
                project_name.setText(dt.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Request code 1000 routes the edited result back to onActivityResult.
                        startActivityForResult(new Intent(ctx,
                                ElmedexUserProjectAddActivity.class).putExtra(
                                "dto", dto).putExtra("skill", dt), 1000);
                    }
                });
                project_list.addView(view);
            }
        }
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        user_define_project.setOnClickListener(this);
        back_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // At least one project is required. A null or empty list shows a toast and the
                // screen stays open.
                if (dto.getPersonDTO().getProjectExperienceDTOList() == null
                        || dto.getPersonDTO().getProjectExperienceDTOList()
                        .size() == 0) {
                    ToastUtils.showMessage("至少填写一个项目经历");
                    return;
                }
                startActivity(new Intent(ElmedexUserProjectActivity.this,
                        ElmedexUserMoreListActivity.class).putExtra("dto", dto)
                        .putExtra("skill", skill));
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.user_define_project:
                // Without a "skill" extra the add screen starts empty and appends a new project on
                // save.
                startActivityForResult(new Intent(ElmedexUserProjectActivity.this,
                        ElmedexUserProjectAddActivity.class).putExtra("dto", dto),
                        1000);
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1000 with RESULT_OK are handled. A cancelled add or edit leaves
        // dto and the rows unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The returned UserDTO replaces the local one, so later row taps and the next button
            // use the updated project list.
            dto = (UserDTO) data.getSerializableExtra("dto");
            LayoutInflater inflater = getLayoutInflater();
            // Old rows are cleared before re-inflating so that entries are not listed twice.
            project_list.removeAllViews();
            if (dto.getPersonDTO().getProjectExperienceDTOList() != null && dto.getPersonDTO().getProjectExperienceDTOList()
                    .size() != 0) {
                for (final ProjectExperienceDTO projectDto : dto.getPersonDTO().getProjectExperienceDTOList()) {
                    View view = inflater.inflate(R.layout.item_project_list_layout,
                            null);
                    TextView project_time = (TextView) view
                            .findViewById(R.id.project_time);
                    TextView project_name = (TextView) view
                            .findViewById(R.id.project_name);
                    project_time.setText(projectDto.getTime());
                    project_name.setText(projectDto.getName());
                    // The click handler reads the dto field when it runs, so it passes whichever
                    // UserDTO is current at that moment.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivityForResult(new Intent(ctx,
                                    ElmedexUserProjectAddActivity.class).putExtra(
                                    "dto", dto).putExtra("skill", projectDto), 1000);
                        }
                    });
                    project_list.addView(view);
                }
            }
        }
    }
}
