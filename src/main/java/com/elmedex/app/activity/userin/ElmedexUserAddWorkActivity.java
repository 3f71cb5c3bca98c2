/*
 * Collects one work-experience entry (company name, position, location, start and end month) and
 * hands it back through setResult as a WorkExperienceDTO in the "exInfo" extra. All taps go
 * through onClick. The two date rows share one NoDayDateWheelPopupWindow and swap its listener on
 * each open, so each confirm writes its row's text and the start or end field. The location row
 * builds a province-to-city map from the city.json asset via getFromAssets once and gives it to a
 * LocationPopupWindow. The next button checks that every field is filled and that the start month
 * is not after the end month before finishing with RESULT_OK.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.fragment.base.Utils;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.WorkExperienceDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.view.pop.LocationPopupWindow;
import com.elmedex.app.view.pop.NoDayDateWheelPopupWindow;
import com.material.widget.PaperButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElmedexUserAddWorkActivity extends BaseActivity {

	PaperButton next;
	EditText company_name,company_position;
	LinearLayout company_location_layout,company_begin_layout,company_end_layout;
	TextView company_location_text,company_begin_text,company_end_text;
	ImageView person_select_view;
	LocationPopupWindow location;
	NoDayDateWheelPopupWindow datePopWindow;
	/**
	 * Maps each province name to its city names, kept in file order by the LinkedHashMap. It is
	 * built on the first location tap and reused on later taps.
	 */
	Map<String,List> map;
	/**
	 * These hold compact month strings from getSelectDateSimple, which are parsed with "yyyy-M" on
	 * submit. Each stays null until its date popup is confirmed, so the date comparison is guarded
	 * on start.
	 */
	String start = null,end = null;

	public static void actionToUserAddWorkAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexUserAddWorkActivity.class);
		context.startActivity(mIntent);
	}

	public static final String TAG = ElmedexUserAddWorkActivity.class
			.getSimpleName();

	/**
	 * activity中基础类BaseActivity中的方法，必须在子类中实现
	 */
	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_user_addwork_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setHeadView("工作经历");
		next = (PaperButton)findViewById(R.id.next);
		company_location_layout = (LinearLayout)findViewById(R.id.company_location_layout);
		company_begin_layout = (LinearLayout)findViewById(R.id.company_begin_layout);
		company_end_layout = (LinearLayout)findViewById(R.id.company_end_layout);
		company_location_text = (TextView)findViewById(R.id.company_location_text);
		company_begin_text = (TextView)findViewById(R.id.company_begin_text);
		company_end_text = (TextView)findViewById(R.id.company_end_text);
		company_name = (EditText)findViewById(R.id.company_name);
		company_position = (EditText)findViewById(R.id.company_position);
	}

	@Override
	protected void initListener() {
		next.setOnClickListener(this);
		company_location_layout.setOnClickListener(this);
		company_begin_layout.setOnClickListener(this);
		company_end_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next:
			// A selection row keeps the "请选择" placeholder text until something is chosen, so
			// matching against it detects an unset location or date. The two text fields only need
			// to be non-empty.
			if(!TextUtils.isEmpty(company_name.getText().toString()) && !TextUtils.isEmpty(company_position.getText().toString())
					 && !"请选择".equals(company_location_text.getText())&& !"请选择".equals(company_begin_text.getText()) && !"请选择".equals(company_end_text.getText()) ){

				// The order check is skipped when the end text is the "至今" value. Example: start
				// "2016-9" and end "2015-3" both parse, startd.after(endd) is true, a toast
				// appears and nothing is returned. If parsing throws, the error is only logged and
				// saving continues.
				if(!"至今".equals(company_end_text.getText().toString())&& start!=null){
					SimpleDateFormat sdf   =   new SimpleDateFormat( "yyyy-M"  );
					try{
						Date startd = sdf.parse(start);
						Date endd = sdf.parse(end);
						if(startd.after(endd)){
							showToastSafe("入职时间不能再离职时间之后", 1000);
							return;
						}
					}catch(Exception e){
						LogUtil.e("error");
					}
				}

				// The DTO stores the displayed texts, not the compact start and end strings.
				WorkExperienceDTO wdto = new WorkExperienceDTO();
				wdto.setCompanyLocation(company_location_text.getText().toString());
				wdto.setCompanyName(company_name.getText().toString());
				wdto.setOnDutyTime(company_begin_text.getText().toString());
				wdto.setOffDutyTime(company_end_text.getText().toString());
				wdto.setPositionName(company_position.getText().toString());
				Intent it = new Intent();
				it.putExtra("exInfo", wdto);
				setResult(RESULT_OK, it);
				finish();
			}else{
				showToastSafe("信息输入不完整", 1000);
			}
			break;
		case R.id.company_begin_layout:
			// One lazily created popup serves both date rows. setListener replaces the listener
			// each time, so confirming writes to whichever row opened the popup.
			if(datePopWindow == null){
				datePopWindow = new NoDayDateWheelPopupWindow(ElmedexUserAddWorkActivity.this);
			}
			datePopWindow.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					company_begin_text.setText(datePopWindow.getSelectDate());
					start = datePopWindow.getSelectDateSimple();
					datePopWindow.dismiss();
				}
			});
			datePopWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.company_end_layout:
			if(datePopWindow == null){
				datePopWindow = new NoDayDateWheelPopupWindow(ElmedexUserAddWorkActivity.this);
			}
			// Nothing in this class sets this back, so the flag also stays on when the start row
			// reuses the popup later.
			datePopWindow.setNeedShowNow(true);
			datePopWindow.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String startTime = company_begin_text.getText().toString();
					String endTime = datePopWindow.getSelectDate();
					// An end month is accepted only after a start text exists. If the start is
					// empty, the popup closes with a prompt. If the wheel has no date, the popup
					// stays open.
					if (AndroidUtil.stringIsNull(startTime)) {
						AndroidUtil.showMessage("您必须先填写入职时间!");
						datePopWindow.dismiss();
					}else if (AndroidUtil.stringIsNull(endTime)) {
						AndroidUtil.showMessage("请选择时间");
					}else {
						company_end_text.setText(datePopWindow.getSelectDate());
						end = datePopWindow.getSelectDateSimple();
						datePopWindow.dismiss();
					}
				}
			});
			datePopWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.company_location_layout:
			// The asset is a JSON array of province objects. Each holds its name under "string"
			// and an "array" object whose "dict" array lists city objects, each also named by
			// "string". Provinces with empty names are skipped, and a missing "array" or "dict"
			// gives an empty city list. A null parse result, for example after a read failure,
			// leaves the map empty.
			if(map == null){
				map  =  new LinkedHashMap();
				String str = getFromAssets();
				JSONArray array = JSONArray
						.parseArray(str);
				if(array!=null){
					for(Object ob :array){
						JSONObject use = (JSONObject)ob;
						String provinceStr = use.getString("string");
						if(!TextUtils.isEmpty(provinceStr)){
							List city = new ArrayList();
							JSONObject c = (JSONObject) use.get("array");
							if(c!=null){
								JSONArray cityJS = (JSONArray) c.get("dict");
								if(cityJS!=null){
									for(Object cj:cityJS){
										JSONObject cjJO = (JSONObject)cj;
										if(cjJO!=null){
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
			// The popup is built and filled once. Its CityChanged callback rewrites the location
			// text as "province-city" whenever the selection changes.
			if(location == null){
				location = new LocationPopupWindow(this);
				location.setCityChanged(new LocationPopupWindow.CityChanged() {
					@Override
					public void changed(String province, String city) {
						company_location_text.setText(province+"-"+city);
					}
				});
				location.initData(map);
			}
			location.setListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					location.dismiss();
				}
			});
			// Before showing, the text is prefilled from the popup's current state. With no
			// getSelect value the first and second parts are joined with no separator, otherwise
			// with "-".
			String s = null;
			if(Utils.stringIsNull(location.getSelect())){
				s = location.getSelectOne()+location.getSelectTwo();
			}else{
				s = location.getSelect()+"-"+location.getSelectTwo();
			}
			company_location_text.setText(s);
			location.setSelectTwoIndex();
			location.showAtLocation(next,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
			break;
		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * Reads assets/city.json line by line and joins the lines without newlines, which leaves JSON
	 * content intact. Returns null on any read error and "" for an empty file. The reader is
	 * closed in finally, and close errors are ignored.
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
