/*
 * Edits a user record received under the "dto" extra: it renders the record's courses and
 * work-experience entries as removable rows and collects additions from three child screens
 * through request codes 1000 (course), 1001 (work experience) and 1002 (blocked companies). All of
 * these edit the same dto in place, and the delete handlers on the rows also remove entries from
 * that dto's lists. Pressing next posts the dto as JSON to the update endpoint. On success the dto
 * is stored as the app's user info and MainActivity is opened. initView and refrush read dto and
 * its person data before any null check, so the caller must supply both.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.adapter.CourseAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.SimpleBean;
import com.elmedex.app.dto.user.CourseDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.dto.user.WorkExperienceDTO;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.util.ArrayList;
import java.util.List;

//更多资料--填写列表--post填写完成后需要发送到rest json部分数据接收完毕后传入入口mainactivity
public class ElmedexUserMoreListActivity extends BaseActivity{

	public final static String TAG=ElmedexUserMoreListActivity.class.getSimpleName();
	PaperButton next;
	ImageView person_select_view;
	/**
	 * Declared but never assigned or used in this class.
	 */
	CourseAdapter courseAdapter;
	String skill;
	//课程列表
	LinearLayout course_list;
	private LinearLayout add_course_layout,add_experience_layout,setting_private_layout;
	UserDTO dto;
	private LinearLayout project_experience;
	public static void actionToUserMoreListAct(Context ctx){
        Intent mIntent=new Intent(ctx, ElmedexUserMoreListActivity.class);
        ctx.startActivity(mIntent);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_morelist_layout;
    }
    @Override
    protected void initData() {
  
    }

    
    @Override
    protected void initView() {
    	// Before this runs, dto must already hold the person data that refrush and the experience
    	// loop read.
    	setHeadView("更多信息");
        next=(PaperButton)findViewById(R.id.next);
        add_course_layout=(LinearLayout) findViewById(R.id.add_course_layout);
        add_experience_layout=(LinearLayout) findViewById(R.id.add_experience_layout);
        setting_private_layout=(LinearLayout) findViewById(R.id.setting_private_layout);
        project_experience=(LinearLayout) findViewById(R.id.project_experience);
        course_list=(LinearLayout) findViewById(R.id.course_list);
        // The record is shared by reference for the life of the screen; every later edit goes into
        // this object, and it is what next sends.
        dto=(UserDTO) getIntent().getSerializableExtra("dto");
        
        //初始化
        LayoutInflater inflater = getLayoutInflater();
        List<SimpleBean>ar=null;
        // Draws the course rows. The block below compares courses against ar, which is null here,
        // so that block adds no views.
        refrush();
        if(dto!=null&&dto.getPersonDTO()!=null){
        	if(dto.getPersonDTO().getCourseDTOList()!=null){
        		
        		if(ar!=null&&ar.size()>0){
        			for(CourseDTO ksdto:dto.getPersonDTO().getCourseDTOList()){
        				boolean isExist=false;
        				for(SimpleBean sb:ar){
        					if(ksdto.getName().equals(sb.getNvalue())){
        						isExist=true;
        					}
        				}
        				if(!isExist){
	        				 View view = inflater.inflate(R.layout.adapter_sexangle_item_style, null);
					         TextView text = (TextView) view.findViewById(R.id.adapter_text);
					         course_list.addView(view);
					         text.setText(ksdto.getName());
					         text.setTextColor(Color.parseColor("#ffffff"));
					         text.setBackgroundColor(Color.parseColor("#1fbad6"));
        				}
        			}
        		}
        	}
        }
        
        // The final local lets the row click handlers below remove entries from this same list.
        final List<WorkExperienceDTO>wlist=dto.getPersonDTO().getWorkExperienceDTOList();
       
        if(wlist!=null&&wlist.size()>0){
        	for(final WorkExperienceDTO wdto:wlist){
        		 //插入工作经验条目
        		final View view = inflater.inflate(R.layout.item_user_project_list, null);
    			TextView work_position=(TextView) view.findViewById(R.id.work_position);
    			TextView company_name=(TextView) view.findViewById(R.id.company_name);
    			TextView time=(TextView) view.findViewById(R.id.time);
    			TextView operate=(TextView) view.findViewById(R.id.operate);
    			project_experience.addView(view);
    			work_position.setText(wdto.getPositionName());
    			company_name.setText(wdto.getCompanyName());
    			// The line shows the start and end values joined by a hyphen, then a space and the
    			// location, with no null guard on any part.
    			time.setText(wdto.getOnDutyTime()+"-"+wdto.getOffDutyTime()+" "+wdto.getCompanyLocation());
    			operate.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// Removes the row view and the entry by object identity, so rows can be
    					// deleted in any order without shifting other rows' targets.
    					project_experience.removeView(view);
    					wlist.remove(wdto);
    				}
    			});
        	}
        }
       
    }
    
    /**
     * Rebuilds every course row from the dto's current course list. It starts by clearing the
     * container, so calling it again never leaves duplicate rows.
     */
    public void refrush(){
    	 //课程经验列表
        LayoutInflater inflater = getLayoutInflater();
        course_list.removeAllViews();
        if(dto.getPersonDTO()!=null&&dto.getPersonDTO().getCourseDTOList()!=null&&dto.getPersonDTO().getCourseDTOList().size()>0){
        	for(int i=0;i<dto.getPersonDTO().getCourseDTOList().size();i++){
        		CourseDTO d=dto.getPersonDTO().getCourseDTOList().get(i);
        		final View view = inflater.inflate(R.layout.item_course_style, null);
        		TextView text=(TextView) view.findViewById(R.id.company_name);
        		text.setText(d.getName());
        		LinearLayout delete=(LinearLayout) view.findViewById(R.id.delete);
        		course_list.addView(view);
        		// The index is captured when the row is built. It stays valid only because each
        		// delete calls refrush and renumbers every row.
        		final int finalI = i;
        		delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//删除
						dto.getPersonDTO().getCourseDTOList().remove(finalI);
						// Rebuilding after the removal keeps the indexes aligned. For example,
						// with courses A, B, C, deleting B at index 1 leaves A, C, and the rebuild
						// gives C index 1; without it, C's row would still point at index 2, which
						// is past the end of the list.
						refrush();
					}
				});
        		
        	}
        }
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        add_course_layout.setOnClickListener(this);
        add_experience_layout.setOnClickListener(this);
        setting_private_layout.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int method) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
		case R.id.next:
			// Sends the whole edited dto as JSON parameters through ApiData.UPDATE_PERSON, with
			// UserDTO as the response type.
			ApiManager.getInstance(ctx).send(new ApiRequest<UserDTO>(ctx, "https://app.example/rest/user/v1/updatePersonInfo", UserDTO.class, 
					ApiData.UPDATE_PERSON.setParams(dto), "JSON", new OnResultListener<UserDTO>() {

						@Override
						public void onResult(UserDTO response) {
							// Stores the local dto that was sent, not the server's response, and
							// sets the role to 1.
							app.setUserInfo(dto);
							app.setRole(1);
							 dismissDialog();
       					   showToastSafe("用户保存成功", 1000);
							  //成功转入主界面
         					Intent intent=new Intent(getApplicationContext(),MainActivity.class);
         			        intent.putExtra("item", "3");
         			        // CLEAR_TOP takes the user back to MainActivity, with "3" passed as
         			        // the item extra.
         			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         					startActivity(intent);
						}
						
						@Override
						public void onResultError(String error, int code) {
							showToastSafe("用户保存失败", 1000);
							dismissDialog();
						}
						
					}));
			
			break;
		 case R.id.add_course_layout:
             
             // The course screen receives the dto and the add type "course". It answers under
             // request code 1000 with the chosen name in the "result" extra.
             startActivityForResult(new Intent(this,ElmedexUserAddCourseActivity.class).putExtra("dto", dto).putExtra("addType", "course"), 1000);
             break;
         case R.id.add_experience_layout:
             // The work screen is started with no extras and is expected to return a
             // WorkExperienceDTO under "exInfo".
             startActivityForResult(new Intent(this,ElmedexUserAddWorkActivity.class), 1001);
             
             break;
         case R.id.setting_private_layout:
             //设置隐私
         startActivityForResult(new Intent(this, ElmedexUserPrivateSettingActivity.class).putExtra("dto", dto), 1002);
             break;
         default:
             break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied. Any other result code leaves the dto and the rows
        // unchanged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                
                //添加一门课
                String res = data.getStringExtra("result");
                // Course names are unique by exact string match. If the list is [A] and "A" comes
                // back, the method returns with nothing added; if "B" comes back, the list becomes
                // [A, B] and the rows are rebuilt.
                if(dto.getPersonDTO().getCourseDTOList()!=null){
					 for(CourseDTO d:dto.getPersonDTO().getCourseDTOList()){
						if(res.equals(d.getName())){
							return;
						}
					 }
                }else{
                	// Creates the list lazily, so the add below always has a list to append to.
                	dto.getPersonDTO().setCourseDTOList(new ArrayList<CourseDTO>());
                }
                
                CourseDTO cdto=new CourseDTO();
        		cdto.setName(res);
        		dto.getPersonDTO().getCourseDTOList().add(cdto);
				refrush();

            }
        }else if(requestCode== 1001){
        	if(resultCode==RESULT_OK){
        		//获取回调信息
        		final WorkExperienceDTO wdto=(WorkExperienceDTO) data.getSerializableExtra("exInfo");
        		if(dto.getPersonDTO().getWorkExperienceDTOList()==null){
        			List<WorkExperienceDTO> list=new ArrayList<>();
        			 dto.getPersonDTO().setWorkExperienceDTOList(list);
        		}
        		dto.getPersonDTO().getWorkExperienceDTOList().add(wdto);
        		
        		//插入工作经验条目
        		final View view = getLayoutInflater().inflate(R.layout.item_user_project_list, null);
    			TextView work_position=(TextView) view.findViewById(R.id.work_position);
    			TextView company_name=(TextView) view.findViewById(R.id.company_name);
    			TextView time=(TextView) view.findViewById(R.id.time);
    			TextView operate=(TextView) view.findViewById(R.id.operate);
    			project_experience.addView(view);
    			work_position.setText(wdto.getPositionName());
    			company_name.setText(wdto.getCompanyName());
    			time.setText(wdto.getOnDutyTime()+"-"+wdto.getOffDutyTime()+" "+wdto.getCompanyLocation());
    			operate.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					project_experience.removeView(view);
    					// Looks the list up again through the dto, because the list may have been
    					// created in this call rather than in initView.
    					dto.getPersonDTO().getWorkExperienceDTOList().remove(wdto);
    				}
    			});
        	}
        	
        }else if(requestCode==1002){
        	if(resultCode==RESULT_OK){
        		// 1002: takes the blocked companies from the dto the privacy screen returns, which
        		// carries any added company. This dto, which the rows edit, stays.
        		dto.getPersonDTO().setPrivacyDTOList(((UserDTO) data.getSerializableExtra("dto")).getPersonDTO().getPrivacyDTOList());
        	}
        }
    }
}
