/*
 * Shows the signed-in user's profile and lets each field be edited, reading everything from the
 * user object cached on the application. Role 1 fills the person panel and any other role fills
 * the company panel. Tapping a row does one of two things. It may open a text or phone editing
 * screen under a request code, which onActivityResult later matches. Or it opens a bottom popup
 * whose confirm listener changes the cached UserDTO in place and posts the whole object through
 * update. Popups and the province-to-city map are built lazily and reused across taps; the profile
 * picture goes through updateImg and uploadImg.
 */
package com.elmedex.app.activity.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexChangePhoneActivity;
import com.elmedex.app.activity.fenzi.ElmedexChangeTextActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.User;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.WindowUtils;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.LocationPopupWindow;
import com.elmedex.app.view.pop.NoDayDateWheelPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every editable row calls back into the single onClick below, which dispatches on the view id.
 */
public class ElmedexShowUserActivity extends BaseActivity {

	/**
	 * Used as the log tag for the upload messages in uploadImg.
	 */
	public static final String TAG = ElmedexShowUserActivity.class
			.getSimpleName();

	private LinearLayout user_sex_layout;
	private TextView user_sex_text;
	private LinearLayout user_home_layout;
	private TextView user_home_text;

	/**
	 * Created on first use and kept for later taps. Each time one is shown, its confirm listener
	 * is set again.
	 */
	NoDayDateWheelPopupWindow datePopWindow;
	LocationPopupWindow location;
	/**
	 * Shared by the sex, type, industry and size rows. The last three replace it with a fresh
	 * instance before use, so whatever was last shown is what this field holds.
	 */
	SingleSelectPopupWindow menuWindow;
	private LinearLayout user_nickname_layout;
	private LinearLayout user_mail_edit_layout;
	private LinearLayout user_phone_edit_layout;
	private LinearLayout person_layout;
	private LinearLayout company_layout;
	private LinearLayout build_time_layout;
	private LinearLayout type_layout;
	private LinearLayout hangye_layout;
	private LinearLayout size_layout;
	private LinearLayout company_home_layout;
	private LinearLayout company_desc_layout;
	private TextView user_name_edit;
	private TextView user_mail_edit;
	private TextView user_phone_edit;
	private TextView user_age_edit;
	private TextView user_nickname_edit;
	private RelativeLayout root_view;
	private TextView poptext;
	private LinearLayout user_age_layout;
	private TextView company_name_edit;
	private TextView company_mail_edit;
	private TextView company_phone_edit;
	private TextView hangye_text;
	private TextView size_text;
	private TextView company_home_text;
	private TextView company_desc_edit;
	private TextView build_time_text;
	private TextView type_text;
	private LinearLayout company_name_layout;
	private LinearLayout company_mail_edit_layout;
	private LinearLayout company_phone_edit_layout;
	/**
	 * Province name mapped to its list of city names, parsed once from city.json. Both location
	 * popups are fed from it.
	 */
	Map<String, List> map;
	private CircleImageView user_photo_circle;

	private boolean navigationBarShow = false;
	private int navigationBarHeight = 0;
	private TextView locationTv;

	/**
	 * Passes no extras, because the screen takes all its data from the application's cached user.
	 */
	public static void actionToShowUserAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexShowUserActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_center_user_layout;
	}

	@Override
	protected void initData() {

	}

	/**
	 * Views must be bound before initUserData runs, since that method writes straight into them.
	 */
	@Override
	protected void initView() {
		setHeadView("基础信息");

		poptext = (TextView) findViewById(R.id.poptext);

		user_photo_circle = (CircleImageView) findViewById(R.id.user_photo_circle);
		user_nickname_edit = (TextView) findViewById(R.id.user_nickname_edit);
		user_mail_edit = (TextView) findViewById(R.id.user_mail_edit);
		user_phone_edit = (TextView) findViewById(R.id.user_phone_edit);
		user_name_edit = (TextView) findViewById(R.id.user_name_edit);
		user_age_edit = (TextView) findViewById(R.id.user_age_edit);
		user_sex_layout = (LinearLayout) findViewById(R.id.user_sex_layout);
		user_sex_text = (TextView) findViewById(R.id.user_sex_text);
		user_home_layout = (LinearLayout) findViewById(R.id.user_home_layout);
		user_home_text = (TextView) findViewById(R.id.user_home_text);
		user_nickname_layout = (LinearLayout) findViewById(R.id.user_nickname_layout);
		user_mail_edit_layout = (LinearLayout) findViewById(R.id.user_mail_edit_layout);
		user_phone_edit_layout = (LinearLayout) findViewById(R.id.user_phone_edit_layout);
		person_layout = (LinearLayout) findViewById(R.id.person_layout);
		company_layout = (LinearLayout) findViewById(R.id.company_layout);
		user_age_layout = (LinearLayout) findViewById(R.id.user_age_layout);
		company_name_layout = (LinearLayout) findViewById(R.id.company_name_layout);
		company_mail_edit_layout = (LinearLayout) findViewById(R.id.company_mail_edit_layout);
		company_phone_edit_layout = (LinearLayout) findViewById(R.id.company_phone_edit_layout);
		build_time_layout = (LinearLayout) findViewById(R.id.build_time_layout);
		type_layout = (LinearLayout) findViewById(R.id.type_layout);
		hangye_layout = (LinearLayout) findViewById(R.id.hangye_layout);
		size_layout = (LinearLayout) findViewById(R.id.size_layout);
		company_home_layout = (LinearLayout) findViewById(R.id.company_home_layout);
		company_desc_layout = (LinearLayout) findViewById(R.id.company_desc_layout);
		company_name_edit = (TextView) findViewById(R.id.company_name_edit);
		company_mail_edit = (TextView) findViewById(R.id.company_mail_edit);
		company_phone_edit = (TextView) findViewById(R.id.company_phone_edit);
		build_time_text = (TextView) findViewById(R.id.build_time_text);
		type_text = (TextView) findViewById(R.id.type_text);
		hangye_text = (TextView) findViewById(R.id.hangye_text);
		size_text = (TextView) findViewById(R.id.size_text);
		company_home_text = (TextView) findViewById(R.id.company_home_text);
		company_desc_edit = (TextView) findViewById(R.id.company_desc_edit);

		locationTv= (TextView) findViewById(R.id.fenzi_center_user_layout_location);
		// role 1 is a person, role 2 a company
		if(MyApplication.getInstance().getRole()==1){

		} else if (MyApplication.getInstance().getRole()==2){
			// For the company role the location row gets its own label. Role 1 keeps the label
			// from the layout.
			locationTv.setText("所在地");
		}

		initUserData();
	}

	/**
	 * Role 1 reads PersonDTO; any other role takes the company branch. The cached user and the
	 * matching DTO must not be null here.
	 */
	private void initUserData() {
		if (app.getRole() == 1) {
			PersonDTO dto = app.getUserInfo().getPersonDTO();

			// setCompoundDrawables draws using the drawable's bounds, so they are set first. The
			// arrow is 10 density units square; at a density of 3 that is 30 by 30 pixels.
			Drawable imgEdit = getResources().getDrawable(
					R.drawable.common_arrow_img);
			imgEdit.setBounds(0, 0, (int) (10 * WindowUtils.getDesnity()),
					(int) (10 * WindowUtils.getDesnity()));
			// The name can only be edited while it is empty. The click listener and the arrow are
			// attached only here; initListener never registers user_name_edit.
			if (AndroidUtil.stringIsNull(dto.getName())) {
				user_name_edit.setOnClickListener(this);
				user_name_edit.setCompoundDrawablePadding(10);
				user_name_edit.setCompoundDrawables(null, null, imgEdit, null);
			}
			person_layout.setVisibility(View.VISIBLE);
			company_layout.setVisibility(View.GONE);
			XutilsImageLoader.getInstance(ctx).display(user_photo_circle,
					dto.getPersonheadImg(), false, 3);
			user_nickname_edit.setText(dto.getNickName());
			user_mail_edit.setText(dto.getEmail());
			user_phone_edit.setText(dto.getTel());
			user_name_edit.setText(dto.getName());
			// Appending an empty string turns the age into text. Passing a bare int to setText
			// would be read as a string resource id.
			user_age_edit.setText(dto.getAge() + "");
			user_sex_text.setText(dto.getSex());
			user_home_text.setText(dto.getLocation());

		} else {
			CompanyDTO dto = app.getUserInfo().getCompanyDTO();

			company_layout.setVisibility(View.VISIBLE);
			person_layout.setVisibility(View.GONE);

			XutilsImageLoader.getInstance(ctx).display(user_photo_circle,
					dto.getCompanyLogo(), false, 3);

			company_name_edit.setText(dto.getCompanyName());
			company_mail_edit.setText(dto.getCompanyEmail());
			// The company phone is shown from the person record's tel. Result code 1006 in
			// onActivityResult writes back to the same field.
			company_phone_edit
					.setText(app.getUserInfo().getPersonDTO().getTel());
			build_time_text.setText(dto.getStartTime());
			type_text.setText(dto.getCompanyType());
			hangye_text.setText(dto.getIndusty());
			// Staff size codes 1 to 6 map to head-count bands; for example 3 shows "21-50人". Any
			// other value leaves the text as the layout set it. The size popup's listener maps
			// these labels back to codes, so both tables must stay in step.
			if (dto.getStaffSize() == 1) {
				size_text.setText("1-5人");
			} else if (dto.getStaffSize() == 2) {
				size_text.setText("6-20人");
			} else if (dto.getStaffSize() == 3) {
				size_text.setText("21-50人");
			} else if (dto.getStaffSize() == 4) {
				size_text.setText("51-200人");
			} else if (dto.getStaffSize() == 5) {
				size_text.setText("201-500人");
			} else if (dto.getStaffSize() == 6) {
				size_text.setText("501人以上");
			}

			company_home_text.setText(dto.getCompanyLocation());
			company_desc_edit.setText(dto.getDesc());

		}
	}

	@Override
	protected void initListener() {
		user_sex_layout.setOnClickListener(this);
		user_home_layout.setOnClickListener(this);
		user_nickname_layout.setOnClickListener(this);
		user_mail_edit_layout.setOnClickListener(this);
		user_phone_edit_layout.setOnClickListener(this);
		user_age_layout.setOnClickListener(this);
		company_name_layout.setOnClickListener(this);
		company_mail_edit_layout.setOnClickListener(this);
		company_phone_edit_layout.setOnClickListener(this);
		build_time_layout.setOnClickListener(this);
		type_layout.setOnClickListener(this);
		hangye_layout.setOnClickListener(this);
		size_layout.setOnClickListener(this);
		company_home_layout.setOnClickListener(this);
		company_desc_layout.setOnClickListener(this);
		user_photo_circle.setOnClickListener(this);

	}

	/**
	 * super.onClick runs first, then the row is handled by id. Each startActivityForResult code
	 * here is read back by onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.user_photo_circle:// 点击头像
			mIntent = new Intent(ElmedexShowUserActivity.this,
					ChangePhotoActivity.class);
			mIntent.putExtra("requestType", 1006);
			mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.CROP_GET);
			// The "user" extra is added only for the person role.
			if (app.getRole() == 1) {
				mIntent.putExtra("user", "user");
			}
			startActivityForResult(mIntent, 1006);
			overridePendingTransition(R.anim.take_photo_anim_in, 0);
			break;
		case R.id.user_nickname_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type", "nickname"),
                    1000);
			break;
		case R.id.user_mail_edit_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type", "mail"),
                    1001);
			break;
		case R.id.user_phone_edit_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangePhoneActivity.class), 1005);
			break;
		case R.id.user_name_edit:
			// The name is read again from the cached user rather than from the view. Once a name
			// has been saved through request 1010, the listener stays attached and this check
			// blocks a second change.
			String name = app.getUserInfo().getPersonDTO().getName();
			if (!AndroidUtil.stringIsNull(name)) {
				ToastUtils.showMessage("您已经修改过名字了");
			} else {
				startActivityForResult(new Intent(ElmedexShowUserActivity.this,
						ElmedexChangeTextActivity.class).putExtra("type",
						"name"), 1010);
			}
			break;
		case R.id.user_age_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type", "age"),
                    1004);
			break;
		case R.id.user_sex_layout:// 性别
			// The popup may still be the one a company row created. That is why the listener and
			// the options are both set again below before it is shown.
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(
						ElmedexShowUserActivity.this);
			}
			menuWindow.setListener(new View.OnClickListener() {
				// 为弹出窗口实现监听类
				public void onClick(View v) {
					// 隐藏弹出窗口
					user_sex_text.setText(menuWindow.getSelect());
					// The cached DTO is changed in place and then sent as a whole. The label is
					// updated even when there is no PersonDTO, but in that case the sex is not
					// stored.
					UserDTO dto = app.getUserInfo();
					if (dto.getPersonDTO() != null) {
						dto.getPersonDTO().setSex(menuWindow.getSelect());
					}
					update(dto);
					menuWindow.dismiss();
				}

			});
			menuWindow.initData(new String[] { "男", "女" });

			// 显示窗口 设置层级显示在某view控件的位置（类似 Gravity）
			// 第一个参数父容器， 第二个参数 Gravity ，第三个参数x=0，第四个参数偏移量 y
			menuWindow.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.user_home_layout:// 所在地
			// city.json is parsed once. It is expected to hold an array of objects, each with
			// "string" as the province and "array"."dict" as a list of objects whose "string" is a
			// city. For example [{"string":"P","array":{"dict":[{"string":"C1"}]}}] gives P mapped
			// to [C1].
			if (map == null) {
				map = new LinkedHashMap<String, List>();
				String str = getFromAssets();
				JSONArray ar = null;
				ar = JSONArray.parseArray(str);
				if (ar != null) {
					for (Object obj : ar) {
						// Each element is cast straight to JSONObject, so a file with a different
						// shape throws ClassCastException here.
						JSONObject obj1 = (JSONObject) obj;
						String province = obj1.getString("string");
						// Entries with an empty province name are skipped. A province without
						// "array" or "dict" is still added, with an empty city list. LinkedHashMap
						// keeps the file's order for the wheel.
						if (!TextUtils.isEmpty(province)) {
							List sub = new ArrayList();
							JSONObject obj2 = (JSONObject) obj1.get("array");
							if (obj2 != null) {
								JSONArray ar1 = (JSONArray) obj2.get("dict");
								if (ar1 != null) {
									for (Object obj3 : ar1) {
										JSONObject obj4 = (JSONObject) obj3;
										if (obj4 != null) {
											sub.add(obj4.get("string"));
										}
									}
								}
							}
							map.put(province, sub);
						}
					}
				}
			}
			// The popup is built and preselected only once. A stored "P-C" is split on '-' and
			// gives initLocation("P", "C"). An empty value, or one with fewer than two parts,
			// keeps the wheel's default.
			if (location == null) {
				location = new LocationPopupWindow(ElmedexShowUserActivity.this);
				location.initData(map);

				String locations = app.getUserInfo().getPersonDTO().getLocation();
				if(!AndroidUtil.stringIsNull(locations)){
					String[] locas = locations.split("-");
					if(locas!=null&&locas.length>=2){
						location.initLocation(locas[0], locas[1]);
					}
				}
			}

			location.setListener(new View.OnClickListener() {
                // 隐藏弹出窗口
                public void onClick(View v) {
                    // Joins the two wheel choices with '-', the same format that is split above
                    // when preselecting.
                    String str = location.getSelectOne() + "-" + location.getSelectTwo();
                    user_home_text.setText(str);
                    UserDTO dto = app.getUserInfo();
                    if (dto.getPersonDTO() != null) {
                        dto.getPersonDTO().setLocation(str);
                    }
                    update(dto);
                    location.dismiss();
                }
            });

			// While the row still shows the "请选择" placeholder, it takes the wheel's current choice
			// as soon as the popup opens, before the user confirms.
			if ("请选择".equals(user_home_text.getText()))
				user_home_text.setText(location.getSelectOne() + "-"
						+ location.getSelectTwo());

			location.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.company_name_layout:// 公司名称
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type",
					"companyName"), 1002);
			break;
		case R.id.company_mail_edit_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type",
					"companyMail"), 1003);
			break;
		case R.id.company_phone_edit_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangePhoneActivity.class), 1006);
			break;
		case R.id.build_time_layout:// 成立时间
			// The date popup is kept after its first creation. Only its listener is replaced on
			// each tap.
			if (datePopWindow == null) {
				datePopWindow = new NoDayDateWheelPopupWindow(
						ElmedexShowUserActivity.this);
			}
			datePopWindow.setListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 隐藏弹出窗口
					build_time_text.setText(datePopWindow.getSelectDate());
					UserDTO dto = app.getUserInfo();
					if (dto.getCompanyDTO() != null) {
						dto.getCompanyDTO().setStartTime(
								datePopWindow.getSelectDate());
					}
					update(dto);
					datePopWindow.dismiss();
				}

			});
			datePopWindow.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.type_layout:
			// The field is cleared so this row gets a fresh popup with its own options and
			// selection, not one left over from another row.
			menuWindow = null;
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(
						ElmedexShowUserActivity.this);
			}
			menuWindow.setListener(new View.OnClickListener() {
				// 为弹出窗口实现监听类
				public void onClick(View v) {
					// 隐藏弹出窗口
					type_text.setText(menuWindow.getSelect());
					UserDTO dto = app.getUserInfo();
					if (dto.getCompanyDTO() != null) {
						dto.getCompanyDTO().setCompanyType(
								menuWindow.getSelect());
					}
					update(dto);
					menuWindow.dismiss();
				}

			});
			// The chosen label itself is stored as the company type; no code is used.
			menuWindow.initData(new String[] { "公司", "项目组", "公益组织", "个人" });

			// 显示窗口 设置层级显示在某view控件的位置（类似 Gravity）
			// 第一个参数父容器， 第二个参数 Gravity ，第三个参数x=0，第四个参数偏移量 y
			menuWindow.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.hangye_layout:
			menuWindow = null;
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(
						ElmedexShowUserActivity.this);
			}
			menuWindow.setListener(new View.OnClickListener() {
				// 为弹出窗口实现监听类
				public void onClick(View v) {
					// 隐藏弹出窗口
					hangye_text.setText(menuWindow.getSelect());
					UserDTO dto = app.getUserInfo();
					if (dto.getCompanyDTO() != null) {
						dto.getCompanyDTO().setIndusty(menuWindow.getSelect());
					}
					update(dto);
					menuWindow.dismiss();
				}

			});
			// As with the type row, the industry is saved as the label text chosen.
			menuWindow
					.initData(new String[] { "互联网/IT", "金融", "大健康/医疗", "教育/文化/传媒",
							"农业", "服务/咨询/中介", "政府/公益组织" });

			// 显示窗口 设置层级显示在某view控件的位置（类似 Gravity）
			// 第一个参数父容器， 第二个参数 Gravity ，第三个参数x=0，第四个参数偏移量 y
			menuWindow.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.size_layout:
			menuWindow = null;
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(
						ElmedexShowUserActivity.this);
			}
			menuWindow.setListener(new View.OnClickListener() {
				// 为弹出窗口实现监听类
				public void onClick(View v) {
					// 隐藏弹出窗口
					size_text.setText(menuWindow.getSelect());
					UserDTO dto = app.getUserInfo();
					if (dto.getCompanyDTO() != null) {
						// Converts the label back to the code read in initUserData. For example
						// "51-200人" gives 4. An unmatched label leaves 0.
						String size = menuWindow.getSelect();
						int i = 0;
						if ("1-5人".equals(size)) {
							i = 1;
						} else if ("6-20人".equals(size)) {
							i = 2;
						} else if ("21-50人".equals(size)) {
							i = 3;
						} else if ("51-200人".equals(size)) {
							i = 4;
						} else if ("201-500人".equals(size)) {
							i = 5;
						} else if ("501人以上".equals(size)) {
							i = 6;
						}
						dto.getCompanyDTO().setStaffSize(i);
					}
					update(dto);
					menuWindow.dismiss();
				}

			});
			menuWindow.initData(new String[] { "1-5人", "6-20人", "21-50人",
					"51-200人", "201-500人", "501人以上" });

			// 显示窗口 设置层级显示在某view控件的位置（类似 Gravity）
			// 第一个参数父容器， 第二个参数 Gravity ，第三个参数x=0，第四个参数偏移量 y
			try {
				menuWindow
						.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
				menuWindow.showAsDropDown(user_home_layout);
			}
			break;
		case R.id.company_home_layout:
			if (map == null) {
				map = new LinkedHashMap<String, List>();
				String str = getFromAssets();
				JSONArray ar = null;
				ar = JSONArray.parseArray(str);
				if (ar != null) {
					for (Object obj : ar) {
						JSONObject obj1 = (JSONObject) obj;
						String province = obj1.getString("string");
						if (!TextUtils.isEmpty(province)) {
							List sub = new ArrayList();
							JSONObject obj2 = (JSONObject) obj1.get("array");
							if (obj2 != null) {
								JSONArray ar1 = (JSONArray) obj2.get("dict");
								if (ar1 != null) {
									for (Object obj3 : ar1) {
										JSONObject obj4 = (JSONObject) obj3;
										if (obj4 != null) {
											sub.add(obj4.get("string"));
										}
									}
								}
							}
							map.put(province, sub);
						}
					}
				}
			}
			// This is the same popup object as the person location row. Preselection from the
			// company location happens only if this row is the first to create it.
			if (location == null) {
				location = new LocationPopupWindow(ElmedexShowUserActivity.this);
				location.initData(map);

				String locations = app.getUserInfo().getCompanyDTO().getCompanyLocation();
				if(!AndroidUtil.stringIsNull(locations)){
					String[] locas = locations.split("-");
					if(locas!=null&&locas.length>=2){
						location.initLocation(locas[0], locas[1]);
					}
				}
			}
			location.setListener(new View.OnClickListener() {
                // 隐藏弹出窗口
                public void onClick(View v) {
                    String str = location.getSelectOne() + "-"
                            + location.getSelectTwo();
                    company_home_text.setText(str);
                    UserDTO dto = app.getUserInfo();
                    if (dto.getCompanyDTO() != null) {
                        dto.getCompanyDTO().setCompanyLocation(str);
                    }
                    update(dto);
                    location.dismiss();
                }
            });
			// Unlike the person row, this row always shows the wheel's current choice as soon as
			// the popup opens, whatever it showed before.
			company_home_text.setText(location.getSelectOne() + "-"
					+ location.getSelectTwo());
			try {
				location.showAtLocation(user_home_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
				location.showAsDropDown(user_home_layout);
			}
			break;
		case R.id.company_desc_layout:
			startActivityForResult(new Intent(ElmedexShowUserActivity.this,
					ElmedexChangeTextActivity.class).putExtra("type", "desc"),
                    1007);
			break;
		}
	}

	/**
	 * Reads the whole asset line by line and joins the lines without separators, which is harmless
	 * for JSON. It returns null when the read throws.
	 */
	public String getFromAssets() {
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(getResources().getAssets()
					.open("city.json"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputReader.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * The endpoint depends on role 2, but the parameters are always built with
	 * ApiData.UPDATE_PERSON from the whole DTO and sent as JSON. Callers have already changed the
	 * cached object, so a failed request does not undo the local values.
	 */
	private void update(final UserDTO dto) {
		String url = "https://api.example/rest/user/v1/updatePersonInfo";
		if (app.getRole() == 2) {
			url = "https://api.example/rest/user/v1/updateCompanyInfo";
		}
		ApiManager.getInstance(ctx).send(
				new ApiRequest<UserDTO>(ctx, url, UserDTO.class,
						ApiData.UPDATE_PERSON.setParams(dto), "JSON",
						new OnResultListener<UserDTO>() {
							@Override
							public void onResult(UserDTO response) {
								// On success the DTO that was sent, not the response, is stored as
								// the application's user.
								app.setUserInfo(dto);
								dismissDialog();
								showToastSafe("操作成功", 2000);
							}

							@Override
							public void onResultError(String msg, int code) {
								showToastSafe("用户保存失败", 1000);
								dismissDialog();
							}
						}));

	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 返回调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code below matches the one its
		// startActivityForResult call used. These branches only change the stored user and the
		// views; none of them sends anything to the server.
		if (RESULT_OK == resultCode) {
			// With RESULT_OK, data must not be null, since the extra is read before the request
			// code is checked.
			String result = data.getStringExtra("result");

			UserDTO dto = app.getUserInfo();
			if (requestCode == 1000) {
				user_nickname_edit.setText(result);

				dto.getPersonDTO().setNickName(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1001) {
				user_mail_edit.setText(result);
				dto.getPersonDTO().setEmail(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1002) {

				company_name_edit.setText(result);
				dto.getCompanyDTO().setCompanyName(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1003) {
				company_mail_edit.setText(result);
				dto.getCompanyDTO().setCompanyEmail(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1004) {
				try {
					// The text is parsed before anything else changes. "25" stores 25 and then
					// updates the view; "abc" throws, the exception is swallowed, and both the age
					// and the view keep their old values.
					dto.getPersonDTO().setAge(Integer.parseInt(result));
					app.setUserInfo(dto);
					user_age_edit.setText(result);
				} catch (Exception e) {
				}

			} else if (requestCode == 1005) {
				user_phone_edit.setText(result);
				dto.getPersonDTO().setTel(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1006) {
				company_phone_edit.setText(result);
				dto.getPersonDTO().setTel(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1007) {
				company_desc_edit.setText(result);
				dto.getCompanyDTO().setDesc(result);
				app.setUserInfo(dto);
			} else if (requestCode == 1010) {
				// The label is refreshed from the cached user's name, not from result. The arrow
				// and its padding are then removed so the row no longer looks editable.
				user_name_edit.setText(dto.getPersonDTO().getName());
				user_name_edit.setCompoundDrawablePadding(0);
				user_name_edit.setCompoundDrawables(null, null, null, null);
			}
		} else if (resultCode == 1001) {// 从相册返回
			// The album path is decoded and shown, and then the picture is uploaded.
			updateImg(data.getStringExtra("PicPath"));
		} else if (resultCode == ElmedexUserMaterailActivity.DEFAULT_CODE) {
			// A url that comes back is shown at once. It is written to the head image, and for
			// non-person roles also to the logo, and then the profile is posted.
			String url = data.getStringExtra("url");
			XutilsImageLoader.getInstance(ctx).display(user_photo_circle, url,
					false, 3);
			UserDTO dto = app.getUserInfo();
			if (dto.getPersonDTO() != null) {
				dto.getPersonDTO().setPersonheadImg(url);
			}
			// For every role but 1 the picture is the company logo, as in initUserData and uploadImg.
			if (app.getRole() != 1 && dto.getCompanyDTO() != null) {
				dto.getCompanyDTO().setCompanyLogo(url);
			}
			update(dto);

		}

	}

	/**
	 * Does nothing for an empty path or a file BitmapFactory cannot decode. The upload that
	 * follows sends the cached portrait.png file, not this path.
	 */
	public void updateImg(String url) {
		if (!StringUtil.isEmpty(url)) {
			Bitmap scalBitmap = BitmapFactory.decodeFile(url);
			if (scalBitmap != null) {
				// 将它显示在图片上
				user_photo_circle.setImageBitmap(scalBitmap);
				uploadImg();
			}
		}
	}

	/**
	 * Holds the picture url from the most recent successful upload response.
	 */
	private String uploadImgUrl;

	/**
	 * The endpoint and the response field depend on role 1 against any other role. The request
	 * carries the user id and the cached portrait.png file.
	 */
	private void uploadImg() {
		String url;
		if (app.getRole() == 1) {
			url = "https://api.example/rest/user/v1/updatePersonHead";
		} else {
			url = "https://api.example/rest/user/v1/updateCompanyHead";
		}
		LogUtil.i(TAG, "____: "
				+ mFileCache.getFile("portrait.png"));
		ApiManager
				.getInstance(ctx)
				.send(new ApiRequest<User>(
						ctx,url,
						User.class,
						ApiData.UploadUserHead.setParams("", app.getUserInfo()
								.getUserId() + "", mFileCache
								.getFile("portrait.png")),
						new OnResultListener<User>() {
							@Override
							public void onResult(User response) {
								LogUtil.i(TAG, "成功上传图片!");
								// An empty url in the response is reported with a toast and
								// changes nothing. Otherwise the url is saved into the person's
								// head image or the company logo and stored in the cache, without
								// calling update.
								if (response != null) {
									if (app.getRole() == 1) {
										uploadImgUrl = response
												.getPersonHeadImg();
									} else {
										uploadImgUrl = response.getCompanyHead();
									}
									LogUtil.i(TAG, "____地址:"
											+ uploadImgUrl);
									UserDTO dto = app.getUserInfo();
									if (TextUtils.isEmpty(uploadImgUrl)) {
										showToastSafe("上传服务器失败了", 1000);
									} else {
										if (app.getRole() == 1) {
											if (dto.getPersonDTO() != null) {
												dto.getPersonDTO()
														.setPersonheadImg(
																uploadImgUrl);
											}
										} else {
											if (dto.getCompanyDTO() != null) {
												dto.getCompanyDTO()
														.setCompanyLogo(
																uploadImgUrl);
											}
										}
										app.setUserInfo(dto);
									}
								}
							}

							@Override
							public void onResultError(String msg, int code) {
								// Shows the message the request reported. The cached user is left
								// unchanged.
								showToastSafe(msg, 2000);
							}
						}));
	}
}
