/*
 * Shows a welcome summary for the UserDTO received in the "dto" extra: name, head image, position,
 * location, human-resource field, and a work-year code turned into text. Next forwards the same
 * DTO to ElmedexUserKeySkillActivity, and back finishes this screen.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

public class ElmedexUserGenerateActivity extends BaseActivity {

	PaperButton next;
	LinearLayout back_layout;
	TextView welcome_title,welcome_name,welcome_level,welcome_combined;
	CircleImageView user_photo_circle;
	UserDTO dto;


	public static void actionToUserGenerateAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexUserGenerateActivity.class);
		context.startActivity(mIntent);
	}

	public static final String TAG = ElmedexUserGenerateActivity.class
			.getSimpleName();

	/**
	 * activity中基础类BaseActivity中的方法，必须在子类中实现
	 */
	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_user_generate_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setHeadView("账户资料");
		next = (PaperButton)findViewById(R.id.next);
		welcome_title = (TextView)findViewById(R.id.welcome_title);
		welcome_name = (TextView)findViewById(R.id.welcome_name);
		welcome_level = (TextView)findViewById(R.id.welcome_level);
		welcome_combined = (TextView)findViewById(R.id.welcome_combined);
		user_photo_circle = (CircleImageView)findViewById(R.id.user_photo_circle);
		back_layout = (LinearLayout)findViewById(R.id.back_layout);
		// The extra must be present and carry a PersonDTO, because the calls below use it with no
		// null check.
		dto = (UserDTO)getIntent().getSerializableExtra("dto");
		welcome_title.setText("欢迎您，"+dto.getPersonDTO().getName()+"同学");
		welcome_name.setText(dto.getPersonDTO().getName());
		XutilsImageLoader.getInstance(ctx).display(user_photo_circle,dto.getPersonDTO().getPersonheadImg(),false, 3);
		welcome_level.setText(dto.getPersonDTO().getPosition());
		// Codes 1 to 6 map to fixed labels: 1 is a student label, 2 is "3年", and 3 to 6 step
		// through "4年以上" up to "16年以上". For example, code 4 gives "7年以上". Any other value, such as
		// 0, keeps "未知".
		String workyear = "未知";
		if(dto.getPersonDTO().getWorkYear()==1){
			workyear = "在校大学生";
		}else if(dto.getPersonDTO().getWorkYear()==2){
			workyear = "3年";
		}else if(dto.getPersonDTO().getWorkYear()==3){
			workyear = "4年以上";
		}else if(dto.getPersonDTO().getWorkYear()==4){
			workyear = "7年以上";
		}else if(dto.getPersonDTO().getWorkYear()==5){
			workyear = "11年以上";
		}else if(dto.getPersonDTO().getWorkYear()==6){
			workyear = "16年以上";
		}
		// String concatenation turns a null location or human-resource field into the literal text
		// "null" inside the sentence.
		welcome_combined.setText("来自"+dto.getPersonDTO().getLocation()+"，上进青年，已拥有"+workyear+"工作经验，在"+dto.getPersonDTO().getHumanResource()+"领域有着丰富的人脉资源，太棒了，如此才华横溢的你，我们等你很久了。");
	}

	@Override
	protected void initListener() {
		next.setOnClickListener(this);
		back_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
            case R.id.next:
                // The same DTO instance is forwarded. This screen stays on the stack, so back
                // returns to it.
                startActivity(new Intent(this, ElmedexUserKeySkillActivity.class).putExtra("dto", dto));
                break;
            case R.id.back_layout:
                finish();
                break;
        }
	}

	@Override
	protected void refreshData(int flag) {

	}

}
