/*
 * This account-setup step receives a UserDTO in the "dto" extra and lets the user type a name and
 * age and pick sex and location from popups. On next, it writes these into the DTO's PersonDTO and
 * forwards the same object to ElmedexUserProfessionDescActivity. The location popup uses a
 * province-to-city map parsed from the city.json asset. On its first creation, the popup is
 * preselected from the logged-in user's stored "province-city" location.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.view.pop.DoubleSelectPopupWindow;
import com.elmedex.app.view.pop.LocationPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;
import com.material.widget.PaperButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElmedexUserBasicInfoActivity extends BaseActivity {

	PaperButton next;
	LinearLayout select_sex_layout,select_location_layout;
	TextView sex_text,location_text,age_text,name_text;
	ImageView person_select_view;
	DoubleSelectPopupWindow doubleWindow;
	SingleSelectPopupWindow menuWindow;
	LocationPopupWindow location;
	Map<String,List> map;
	/**
	 * This is read from the "dto" extra in initView and changed in place before being forwarded.
	 */
	UserDTO dto;

	public static void actionToUserBasicInfoAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexUserBasicInfoActivity.class);
		context.startActivity(mIntent);
	}

	public static final String TAG = ElmedexUserBasicInfoActivity.class
			.getSimpleName();

	/**
	 * activity中基础类BaseActivity中的方法，必须在子类中实现
	 */
	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_user_basicinfo_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setHeadView("账户资料");
		next = (PaperButton)findViewById(R.id.next);
		select_sex_layout = (LinearLayout)findViewById(R.id.select_sex_layout);
		select_location_layout = (LinearLayout)findViewById(R.id.select_location_layout);
		sex_text = (TextView)findViewById(R.id.sex_text);
		location_text = (TextView)findViewById(R.id.location_text);
		age_text = (TextView)findViewById(R.id.age_text);
		name_text = (TextView)findViewById(R.id.name_text);
		select_sex_layout.setOnClickListener(this);
		select_location_layout.setOnClickListener(this);
		dto = (UserDTO)getIntent().getSerializableExtra("dto");
	}

	@Override
	protected void initListener() {
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
            case R.id.next:
                // Name and age must be non-empty after trimming. Sex and location must be
                // non-empty and no longer show the "请选择" placeholder.
                if (!TextUtils.isEmpty(name_text.getText().toString().trim()) && !TextUtils.isEmpty(age_text.getText().toString().trim()) &&
                        !TextUtils.isEmpty(sex_text.getText()) && !"请选择".equals(sex_text.getText()) && !TextUtils.isEmpty(location_text.getText()) && !"请选择".equals(location_text.getText())) {
                    dto.getPersonDTO().setName(name_text.getText().toString());
                    dto.getPersonDTO().setSex(sex_text.getText().toString());
                    // The age text must parse as a decimal int, for example "25" gives 25. Any
                    // other text makes parseInt throw.
                    dto.getPersonDTO().setAge(Integer.parseInt(age_text.getText().toString()));
                    dto.getPersonDTO().setLocation(location_text.getText().toString());
                    // The current screen is not finished, so going back returns here with the
                    // entered values.
                    startActivity(new Intent(this, ElmedexUserProfessionDescActivity.class).putExtra("dto", dto));
				}else{
					showToastSafe("输入信息不完整", 1000);
				}
                break;
            case R.id.select_sex_layout:
                // The sex popup is created once, but its listener and its two options are set
                // again on every open.
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(ElmedexUserBasicInfoActivity.this);
                }
                //设置按钮监听
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sex_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                menuWindow.initData(new String[]{"男", "女"});
                //显示窗口
                menuWindow.showAtLocation(select_sex_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            // The map is built the same way as in the work-experience screen: province "string"
            // keys, with city names taken from the "array"/"dict" objects.
            case R.id.select_location_layout:
                if (map == null) {
                    map = new LinkedHashMap();
                    String str = getFromAssets();
                    JSONArray array = JSONArray.parseArray(str);
                    if (array != null) {
                        for (Object ob : array) {
                            JSONObject use = (JSONObject) ob;
                            String provinceStr = use.getString("string");
                            if (!TextUtils.isEmpty(provinceStr)) {
                                List city = new ArrayList();
                                JSONObject c = (JSONObject) use.get("array");
                                if (c != null) {
                                    JSONArray cityJS = (JSONArray) c.get("dict");
                                    if (cityJS != null) {
                                        for (Object cj : cityJS) {
                                            JSONObject cjJO = (JSONObject) cj;
                                            if (cjJO != null) {
                                                city.add(cjJO.get("string"));
                                            }
                                        }
                                    }
                                }
                                map.put(provinceStr, city);
                            }
                        }
                    }
                }
                // The stored location is split on "-". For example, "A-B" gives two parts and
                // selects province A and city B. A value with no "-" gives one part and is
                // ignored, because split never returns null.
                if (location == null) {
                    location = new LocationPopupWindow(ElmedexUserBasicInfoActivity.this);
                    location.initData(map);
                    //设置默认地区
                    PersonDTO person = app.getUserInfo().getPersonDTO();
                    String locations = person.getLocation();
                    if (!AndroidUtil.stringIsNull(locations)) {
                        String[] locas = locations.split("-");
                        if (locas != null && locas.length > 1) {
                            location.initLocation(locas[0], locas[1]);
                        }
                    }
                }
                location.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        location_text.setText(location.getSelectOne()+"-"+location.getSelectTwo());
                        location.dismiss();
                    }
                });
                //设置省级
                location.initData(map);
                // The text takes the popup's current selection as soon as it opens, so the
                // placeholder is replaced even if the user dismisses the popup without confirming.
                location_text.setText(location.getSelectOne()+"-"+location.getSelectTwo());
                //显示窗口
                location.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
        }
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * Reads assets/city.json into one string with the newlines dropped. Returns null on a read
	 * error, and the reader is closed in finally.
	 */
	public String getFromAssets(){
		String fileName = "city.json";
		String Result="";
		InputStreamReader inputReader = null ;
		try {
			inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			while((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if(inputReader!=null){
					inputReader.close();
				}
			} catch (IOException e) {
			}
		}
		return Result;
	}

}
