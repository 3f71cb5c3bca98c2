/*
 * Chooses between the personal and company roles before the matching material screen opens. Two
 * flags record which role image is highlighted. Selecting a role sets its flag, clears the other,
 * swaps both images and starts ElmedexUserMaterailActivity or ElmedexCompanyMaterailActivity with
 * no extras.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;

/**
 * Role picker. Tapping an unselected role highlights it, resets the other role's image and flag,
 * and opens that role's material screen. Tapping it again only clears the highlight.
 */
public class ElmedexUserRoleActivity extends BaseActivity {
    public static final String TAG = ElmedexUserRoleActivity.class
            .getSimpleName();
    ImageView person_select_view, company_select_view;
    /**
     * Both flags start false. The two branches below never leave both true at once.
     */
    boolean person = false, company = false;

    public static void actionToUserRoleAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserRoleActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_role_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("选择角色");
        person_select_view = (ImageView) findViewById(R.id.person_select_view);
        company_select_view = (ImageView) findViewById(R.id.company_select_view);
        person_select_view.setOnClickListener(this);
        company_select_view.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.person_select_view:
                // A second tap on the selected role only restores its normal image and clears its
                // flag. No screen is started.
                if (person) {
                    person_select_view.setImageResource(R.drawable.personal);
                    person = false;
                } else {
                    // For example, tapping company and then person first sets company to true. The
                    // person tap then sets person to true, sets company to false, restores the
                    // company image and opens the personal material screen.
                    person_select_view
                            .setImageResource(R.drawable.personalsel);
                    company_select_view.setImageResource(R.drawable.company);
                    person = true;
                    company = false;
                    startActivity(new Intent(this,
                            ElmedexUserMaterailActivity.class));
                }
                break;
            case R.id.company_select_view:
                // Mirrors the person branch with the roles swapped.
                if (company) {
                    company_select_view.setImageResource(R.drawable.company);
                    company = false;
                } else {
                    company_select_view
                            .setImageResource(R.drawable.companysel);
                    person_select_view.setImageResource(R.drawable.personal);
                    company = true;
                    person = false;
                    startActivity(new Intent(this,
                            ElmedexCompanyMaterailActivity.class));
                }
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

}
