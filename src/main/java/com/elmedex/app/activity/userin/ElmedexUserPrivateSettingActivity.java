/*
 * Shows a user's blocked companies and lets the user add one by name, then hands the updated
 * record back to the caller. initView reads a UserDTO from the "dto" extra and shows the list and
 * its title only when the record already has entries. On next, a non-empty name that does not
 * already exist is added as a new PrivacyDTO. The dto is then returned with RESULT_OK and the
 * screen closes. A name that already exists only shows a toast; the screen stays open and no
 * result is set.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.adapter.PrivacySettingAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.PrivacyDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.material.widget.PaperButton;

import java.util.ArrayList;

public class ElmedexUserPrivateSettingActivity extends BaseActivity{

	public final static String TAG=ElmedexUserPrivateSettingActivity.class.getSimpleName();
	PaperButton next;
	ImageView person_select_view;
	ListView listview;
	PrivacySettingAdapter adapter;
	//是否存在隐私公司
	LinearLayout exist_setting;
	EditText company_name;
	TextView list_title;
	UserDTO dto;
	/**
	 * Starts the screen with a bare intent, while initView expects a "dto" extra.
	 */
	public static void actionToUserPrivateSettingAct(Context ctx){
        Intent mIntent=new Intent(ctx, ElmedexUserPrivateSettingActivity.class);
        ctx.startActivity(mIntent);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_privatesetting_layout;
    }
    @Override
    protected void initData() {
  
    }

    
    @Override
    protected void initView() {
    	setHeadView("隐私设置");
        next=(PaperButton)findViewById(R.id.next);
        listview=(ListView) findViewById(R.id.listview);
        exist_setting=(LinearLayout) findViewById(R.id.exist_setting);
        company_name=(EditText) findViewById(R.id.company_name);
        list_title=(TextView) findViewById(R.id.list_title);
        dto=(UserDTO) getIntent().getSerializableExtra("dto");
        // When the record has no entries, the container and title keep their layout visibility and
        // no adapter is created.
        if(dto.getPersonDTO().getPrivacyDTOList()!=null&&dto.getPersonDTO().getPrivacyDTOList().size()>0){
        	 exist_setting.setVisibility(View.VISIBLE);
        	 list_title.setVisibility(View.VISIBLE);
        	 // The adapter is built over the dto's own list.
        	 adapter=new PrivacySettingAdapter(ctx,dto.getPersonDTO().getPrivacyDTOList());
             listview.setAdapter(adapter);
        }
       
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int method) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.next:
      
            Intent it = new Intent();
            
            // An empty field skips the add but still returns the dto unchanged below.
            if(!TextUtils.isEmpty(company_name.getText().toString())){
            	//存在隐私设置
            	 
            	if(dto.getPersonDTO().getPrivacyDTOList()!=null&&dto.getPersonDTO().getPrivacyDTOList().size()>0){
            		 for(PrivacyDTO d:dto.getPersonDTO().getPrivacyDTOList()){
            			 // The match is exact and case-sensitive on untrimmed text, so "Abc" and
            			 // "abc" both count as new names.
            			 if(company_name.getText().toString().equals(d.getCompanyName())){
            				showToastSafe("屏蔽的公司已经存在",1000);
            				// Returning here skips setResult and finish, so the user can change
            				// the name and try again.
            				return;
            				 }
            			 }
            	}
            	 PrivacyDTO d=new PrivacyDTO();
            	 d.setCompanyName(company_name.getText().toString());
            	 if(dto.getPersonDTO().getPrivacyDTOList()==null){
            		 dto.getPersonDTO().setPrivacyDTOList(new ArrayList<PrivacyDTO>());
            	 }
            	 // The list view is not refreshed because the screen finishes right after this.
            	 dto.getPersonDTO().getPrivacyDTOList().add(d);
            }
            it.putExtra("dto",dto);
    
            // The caller takes this dto's blocked companies when it gets request 1002.
            setResult(RESULT_OK, it);
            finish();
            break;
		 default:
             break;
        }
    }

}
