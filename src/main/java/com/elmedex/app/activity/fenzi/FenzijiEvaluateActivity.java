/*
 * Shows one rating screen with three scored categories, their average, an avatar, a text and label
 * chips. onCreate calls initData, which binds the views and reads the "type" extra. For "comment"
 * every value comes from Intent extras; any other type calls initServerData, whose response
 * callback fills the same views. The middle category shows payment speed or project quality,
 * chosen by app.getRole() and, for server data, also by whether type is "mine". The progress
 * dialog opened before the request is dismissed on both success and error.
 */
package com.elmedex.app.activity.fenzi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.AutoNextLineLinearlayout;
import com.elmedex.app.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FenzijiEvaluateActivity extends AppCompactActivity {
	private TextView centerTitle;
	TextView total_text,total_num,second_text,second_num,details_text,communicate_num,recooperate_num;
	AutoNextLineLinearlayout LinearLayout1;
	ProgressBar first_bar,second_bar,third_bar; 
	CircleImageView  circleimageview;
	/**
	 * Raw map from the "obj" extra; only its "id" entry is read, when building the server request.
	 */
	HashMap order = null;
	String type  = null;    // mine : 我的评价    other : 对方评价    comment : 评价数据由 Intent 传入
	 /**
	  * For example, 24/3f prints "8.0" and 25/3f prints "8.3".
	  */
	 DecimalFormat df = new DecimalFormat( "0.0");//格式化小数，不足的补0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenziji_evaluate);
		initData();  
	}
	private void initClick(){
		mHeadView.finishActivity(this);
	}
	  
	private void initData() {
		// Any type other than "mine" or "comment" is treated as the other party's rating.
		type  = getIntent().getStringExtra("type") ; 
		order= ( HashMap) getIntent().getSerializableExtra("obj");
		centerTitle = (TextView) findViewById(R.id.activity_fenzi_evaluate_title); 
		total_text = (TextView) findViewById(R.id.total_text) ; 
		total_num = (TextView) findViewById(R.id.total_num) ; 
		details_text = (TextView) findViewById(R.id.details_text) ; 
		communicate_num = (TextView) findViewById(R.id.communicate_num) ; 
		second_num = (TextView) findViewById(R.id.second_num) ; 
		second_text = (TextView) findViewById(R.id.second_text) ; 
		recooperate_num = (TextView) findViewById(R.id.recooperate_num) ; 
		circleimageview = (CircleImageView) findViewById(R.id.circleimageview) ; 
		
		first_bar =(ProgressBar) findViewById(R.id.first_bar) ; 
		second_bar =(ProgressBar) findViewById(R.id.second_bar) ; 
		third_bar =(ProgressBar) findViewById(R.id.third_bar) ; 
		findViewById(R.id.activity_fenzi_evaluate_back)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});  
		if("mine".equals(type)){
			setOwnTitle("我的评价");
		}else{
			setOwnTitle("对方评价"); 
			
		}  
		
		LinearLayout1 =(AutoNextLineLinearlayout) findViewById(R.id.LinearLayout1) ; 
		// The "comment" branch overrides the title set just above and never contacts the server.
		if("comment".equals(type)){ 
			setOwnTitle("我的评价");  
			total_text.setText("我的评价");
			// Each score defaults to 10 when its extra is missing or empty. The default enters the
			// average, but that category's bar and number stay untouched. For example, first "8",
			// second absent and third "6" give (8+10+6)/3 = 8.0.
			float firstValue=10,secondValue=10,thirdValue=10; 
			String first =   getIntent().getStringExtra("firstValue"); 
			if(!TextUtils.isEmpty(first)){ 
				firstValue = Float.parseFloat(first) ;  
				// The cast binds before the multiply, so the fraction is dropped first: 4.5 sets
				// progress 40.
				first_bar.setProgress((int)firstValue*10);  
				communicate_num.setText(firstValue+"");
			} 

			String second =   getIntent().getStringExtra("secondValue"); 
			if(!TextUtils.isEmpty(second)){ 
				secondValue = Float.parseFloat(second) ; 
				second_bar.setProgress((int)secondValue*10);
				second_num.setText(secondValue+"");
			} 

			String third =   getIntent().getStringExtra("thirdValue"); 
			if(!TextUtils.isEmpty(third)){ 
				thirdValue = Float.parseFloat(third) ;
				third_bar.setProgress((int)thirdValue*10);  
				recooperate_num.setText(thirdValue+"");
			}  
			total_num.setText(df.format((firstValue + secondValue + thirdValue)/3f)); 
			// Role 1 names the middle category payment speed and shows the person head image; any
			// other role shows project quality with the company logo. The image is skipped when
			// the DTO or its URL is absent.
			if(app.getRole()==1){
				second_text.setText("付款速度");  
				if(app.getUserInfo().getPersonDTO() !=null&&!TextUtils.isEmpty( app.getUserInfo().getPersonDTO().getPersonheadImg())){
					XutilsImageLoader.getInstance(ctx).display(circleimageview,app.getUserInfo().getPersonDTO().getPersonheadImg(), false,3);
				}
			}else{
				second_text.setText("项目完成质量"); 
				if(app.getUserInfo().getCompanyDTO() !=null&&!TextUtils.isEmpty( app.getUserInfo().getCompanyDTO().getCompanyLogo())){
					XutilsImageLoader.getInstance(ctx).display(circleimageview,app.getUserInfo().getCompanyDTO().getCompanyLogo(), false,3); 
				}
			} 
			details_text.setText(getIntent().getStringExtra("content"));  
			// Each label becomes an inflated chip with white text on gray, appended to the
			// wrapping layout; a null or empty list adds none.
			ArrayList<String> list = getIntent().getStringArrayListExtra("labels"); 
			if(list !=null && list.size()>0){ 
				LayoutInflater inflater = getLayoutInflater();
				for (int j=0;j<list.size();j++) {
					// Inflated without a parent, then attached by addView below.
					View view = inflater.inflate(R.layout.adapter_labels_item_style, null);
					TextView  text = (TextView) view.findViewById(R.id.adapter_text) ;  
					LinearLayout1.addView(view);
					text.setTextColor(Color.parseColor("#ffffff")) ;
					text.setBackgroundColor(Color.parseColor("#D6D6D6"));
					text.setText(list.get(j)); 
				}
			} 
		}else{
			initServerData();
		}
	}

	private void setOwnTitle(String s) {
		centerTitle.setText(s);
	}

	private void initServerData() {
		showDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// Both parameters are sent as strings built by concatenation.
		map.put("orderId", order.get("id")+"");
		map.put("role", app.getRole()+""); 
		String requestUrl = "https://api.example/app/rest/user/v1/getComment";
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, requestUrl, String.class, ApiData.GET_COMMENT.setParams(map), new OnResultListener<String>() {
			@Override
			public void onResult(String response) {
				dismissDialog(); 
				// The response is parsed as a JSON array of rating objects; a null or empty array
				// leaves every view unchanged.
				JSONArray jarr = JSONObject.parseArray(response);  
				JSONObject obj = null;
				if(jarr !=null && jarr.size()>0){
					// 查找对应的评价，找不到时不显示
					for (int i = 0; i < jarr.size(); i++) {
						// For "mine" the loop stops at the first entry whose user_id equals the
						// logged-in user's id; otherwise it stops at the first entry with a
						// non-null user_id that differs. Entries without a user_id are skipped. If
						// none matches, obj stays on the last entry, which the check below
						// rejects.
						obj = (JSONObject) jarr.get(i);
						if("mine".equals(type)){  // mine : 我的评价    other : 对方评价
							if(obj.get("user_id") ==null)  
								continue;
							if(!(app.getUserInfo().getUserId()+"").equals(obj.get("user_id").toString()))
								continue; 
							break;
						}else{
							if(obj.get("user_id") ==null)  
								continue;
							if((app.getUserInfo().getUserId()+"").equals(obj.get("user_id").toString()))
								continue; 
							break;
						}   
					}    
					// The last entry is kept only when it is the one looked for.
					if(obj.get("user_id") ==null || "mine".equals(type) != (app.getUserInfo().getUserId()+"").equals(obj.get("user_id").toString()))
						return;
					// All four scores are read, though each branch below shows only one of pay_num
					// and work_num.
					float communicate_num1 = obj.getFloat("communicate_num"); 	
					float pay_num = obj.getFloat("pay_num"); 
					float work_num = obj.getFloat("work_num");  
					float recooperate_num1 = obj.getFloat("recooperate_num");   
					JSONObject user =(JSONObject) obj.get("user"); 
					// Which score fills the middle category flips with type. In "mine", role 1
					// shows pay_num and the person head image. In the other party's view, role 2
					// does. For example, role 1 viewing "other" shows work_num, companyName and
					// companyHead.
					if("mine".equals(type)){   
						total_text.setText("我的评价");   
						if(app.getRole()==1){     // 甲方评价 
							second_num.setText(pay_num+"");
							second_bar.setProgress((int)pay_num*10); 
							second_text.setText("付款速度"); 
							// Mean of three categories; for example, scores 4, 5 and 3 give "4.0".
							total_num.setText(df.format((communicate_num1 + pay_num + recooperate_num1)/3f)); 
							XutilsImageLoader.getInstance(ctx).display(circleimageview,user.getString("personHeadImg"), false,3);
						}else{
							second_bar.setProgress((int)work_num*10);
							second_text.setText("项目完成质量"); 
							second_num.setText(work_num+"");
							total_num.setText(df.format((communicate_num1 + work_num + recooperate_num1)/3f)); 
							XutilsImageLoader.getInstance(ctx).display(circleimageview,user.getString("companyHead"), false,3); 
						}    
					}else{ 
						if(app.getRole()==2){     // 甲方评价  
							total_text.setText(user.getString("nickName")+" 的评价");   
							second_num.setText(pay_num+"");
							second_bar.setProgress((int)pay_num*10);
							second_text.setText("付款速度"); 
							total_num.setText(df.format((communicate_num1 + pay_num + recooperate_num1)/3f)); 
							XutilsImageLoader.getInstance(ctx).display(circleimageview,user.getString("personHeadImg"), false,3);
						}else{     // 乙方评价
							total_text.setText(user.getString("companyName")+" 的评价");   
							second_bar.setProgress((int)work_num*10);
							second_text.setText("项目完成质量"); 
							second_num.setText(work_num+"");
							total_num.setText(df.format((communicate_num1 + work_num + recooperate_num1)/3f)); 
							XutilsImageLoader.getInstance(ctx).display(circleimageview,user.getString("companyHead"), false,3); 
						}   
					}
					// The first and third categories are filled the same way in all four branches.
					first_bar.setProgress((int)communicate_num1*10); 
					third_bar.setProgress((int)recooperate_num1*10);   
					details_text.setText(obj.getString("content")); 
					communicate_num.setText(communicate_num1+""); 
					recooperate_num.setText(recooperate_num1+""); 
					// Labels come under the key "lables"; each element's "content" string becomes
					// a chip styled like the Intent-supplied labels.
					JSONArray labelarr = (JSONArray) obj.get("lables");  
					if(labelarr !=null && labelarr.size()>0){ 
						LayoutInflater inflater = getLayoutInflater();
						JSONObject sub;
						String value ="";
						for (int j=0;j<labelarr.size();j++) {
							View view = inflater.inflate(R.layout.adapter_labels_item_style, null);
							TextView  text = (TextView) view.findViewById(R.id.adapter_text) ; 
							sub = (JSONObject)labelarr.get(j);
							LinearLayout1.addView(view);
							value = sub.getString("content");
							text.setTextColor(Color.parseColor("#ffffff")) ;
							text.setBackgroundColor(Color.parseColor("#D6D6D6"));
							text.setText(value); 
						}
					}
				}
			}
			@Override
			public void onResultError(String error, int code) {
				// On failure only the dialog is closed; no message is shown and the views keep
				// their layout defaults.
				dismissDialog();
			}
		}));

	}


}
