/*
 * Collects advanced search filters from popup pickers and returns them to the caller as intent
 * extras. Tapping a filter row opens a popup, and the popup's listener writes the chosen value
 * into that row's TextView. The next button then reads each TextView, leaves out any that still
 * show "不限", sets the result and finishes. The work-year, sex, industry and cooperation rows share
 * one SingleSelectPopupWindow, whose listener and options are replaced each time it opens.
 * Location options are parsed once from a city.json asset into an ordered map and kept, and the
 * pay range popup is built once with a fixed listener.
 */
package com.elmedex.app.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.view.pop.LocationPopupWindow;
import com.elmedex.app.view.pop.SelectMoneyPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;
import com.material.widget.PaperButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElmedexAdvanceActivity extends BaseActivity {

	public static final String TAG = ElmedexAdvanceActivity.class.getSimpleName();

	LocationPopupWindow location;

	/**
	 * Shared by four rows and created on first use, so the row that opened it last owns its
	 * current listener and options.
	 */
	SingleSelectPopupWindow menuWindow;

	SelectMoneyPopupWindow money;

	TextView cancel_btn;

	TextView location_text;

	TextView cooperate_text;

	TextView hangye_text;

	TextView pay_amount_text;

	TextView work_year_text;

	TextView sex_text;

	LinearLayout location_layout;

	LinearLayout cooperate_layout;

	LinearLayout hangye_layout;

	LinearLayout pay_amount_layout;

	LinearLayout sex_layout;

	LinearLayout work_year_layout;

	PaperButton next;

	/**
	 * Maps each top-level title from city.json to its list of sub-entries, in file order; it stays
	 * null until the location row is first tapped.
	 */
	Map<String, List> map;

	/**
	 * Starts this screen without a request code, so the result set by the next button is not
	 * delivered back to this caller.
	 */
	public static void actionToAdvanceAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexAdvanceActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_search_advance_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setHeadView("高级搜索");
		mHeadView.setCenterVisiable(R.drawable.advancedsearch);
		mHeadView.getBack().setVisibility(View.GONE);
		mHeadView.setFuncTListener("取消", this);
		location_text = (TextView) findViewById(R.id.location_text);
		cooperate_text = (TextView) findViewById(R.id.cooperate_text);
		hangye_text = (TextView) findViewById(R.id.hangye_text);
		pay_amount_text = (TextView) findViewById(R.id.pay_amount_text);
		sex_text = (TextView) findViewById(R.id.sex_text);
		work_year_text = (TextView) findViewById(R.id.work_year_text);
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		cooperate_layout = (LinearLayout) findViewById(R.id.cooperate_layout);
		hangye_layout = (LinearLayout) findViewById(R.id.hangye_layout);
		pay_amount_layout = (LinearLayout) findViewById(R.id.pay_amount_layout);
		sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
		work_year_layout = (LinearLayout) findViewById(R.id.work_year_layout);
		next = (PaperButton) findViewById(R.id.next);
		// Role 2 sees the sex and work-year filters, and any other role sees the pay range filter
		// instead; ElmedexSearchActivity reads the extras by the same role split.
		if (app.getRole() == 2) {
			pay_amount_layout.setVisibility(View.GONE);
		} else {
			sex_layout.setVisibility(View.GONE);
			work_year_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		location_layout.setOnClickListener(this);
		cooperate_layout.setOnClickListener(this);
		hangye_layout.setOnClickListener(this);
		pay_amount_layout.setOnClickListener(this);
		sex_layout.setOnClickListener(this);
		work_year_layout.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.work_year_layout: {
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(this);
			}

			// The listener is replaced on every open because menuWindow is shared; otherwise a
			// pick would be written to whichever row set the listener before.
			menuWindow.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					work_year_text.setText(menuWindow.getSelect());
					menuWindow.dismiss();
				}
			});

			// The options are also reloaded on every open, since another row may have loaded its
			// own list into the shared popup.
			menuWindow.initData(new String[] { "在校生", "3年以下", "4-6年", "7-10年", "11-15年", "16年以上" });

			menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;

		// The header's function button closes the screen without setting a result.
		case R.id.commont_head_func_t: {
			finish();
		}
			break;

		case R.id.next: {
			Intent intent = new Intent();
			// Rows still showing "不限" are left out of the intent, so the caller finds the extra
			// missing rather than receiving that label.
			if (!"不限".equals(location_text.getText())) {
				intent.putExtra("queryLocation", location_text.getText());
			}
			if (!"不限".equals(cooperate_text.getText())) {
				intent.putExtra("cooperateType", cooperate_text.getText());
			}
			if (!"不限".equals(hangye_text.getText())) {
				intent.putExtra("hangye", hangye_text.getText());
			}
			if (!"不限".equals(pay_amount_text.getText())) {
				intent.putExtra("pay_amount", pay_amount_text.getText());
			}
			if (!"不限".equals(sex_text.getText())) {
				intent.putExtra("sex", sex_text.getText());
			}
			if (!"不限".equals(work_year_text.getText())) {
				intent.putExtra("work_year", work_year_text.getText());
			}
			// RESULT_OK is set even when every row is "不限" and the intent carries no extras.
			setResult(RESULT_OK, intent);
			finish();
		}
			break;

		case R.id.sex_layout: {
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(this);
			}

			menuWindow.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sex_text.setText(menuWindow.getSelect());
					menuWindow.dismiss();
				}
			});

			menuWindow.initData(new String[] { "男", "女" });

			menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;
		case R.id.hangye_layout: {
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(this);
			}

			menuWindow.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hangye_text.setText(menuWindow.getSelect());
					menuWindow.dismiss();
				}
			});

			menuWindow.initData(new String[] { "互联网/IT", "金融", "大健康/医疗", "教育/文化/传媒", "农业", "建筑/交通/能源", "服务/咨询/中介", "政府/公益组织" });

			menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;
		case R.id.cooperate_layout: {
			if (menuWindow == null) {
				menuWindow = new SingleSelectPopupWindow(this);
			}

			menuWindow.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cooperate_text.setText(menuWindow.getSelect());
					menuWindow.dismiss();
				}
			});

			menuWindow.initData(new String[] { "远程", "驻点", "咨询" });

			menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;
		case R.id.location_layout: {

			// The asset is read and parsed only on the first tap, and later taps reuse the cached
			// map.
			if (map == null) {
				map = new LinkedHashMap<String, List>();
				// getFromAssets returns null if the asset cannot be opened or read; the null and
				// size checks leave the map empty when no array comes back.
				String json = getFromAssets();
				JSONArray ar = JSONArray.parseArray(json);
				if (ar != null && ar.size() > 0) {
					for (Object child : ar) {
						JSONObject obj = (JSONObject) child;
						String title = obj.getString("string");
						// Entries with an empty title are skipped, while an entry missing "array"
						// or "dict" is still stored with an empty list.
						if (!TextUtils.isEmpty(title)) {
							List list = new ArrayList();
							JSONObject child2 = (JSONObject) obj.get("array");
							if (child2 != null) {
								JSONArray ar2 = (JSONArray) child2.get("dict");
								if (ar2 != null) {
									for (Object child3 : ar2) {
										JSONObject obj2 = (JSONObject) child3;
										if (obj2 != null) {
											// Null elements inside "dict" are skipped, so each
											// list holds only the "string" values of real objects.
											list.add(obj2.get("string"));
										}
									}
								}
							}
							map.put(title, list);
						}
					}
				}
			}

			if (location == null) {
				location = new LocationPopupWindow(this);
			}

			location.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking "A" in the first column and "B" in the second yields "A-B", and this
					// text is sent to the search screen as queryLocation.
					location_text.setText(location.getSelectOne() + "-" + location.getSelectTwo());
					location.dismiss();
				}
			});

			location.initData(map);

			location.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;

		case R.id.pay_amount_layout: {
			// Built once; the listener refers to money, which is assigned before any click can
			// reach it.
			if (money == null) {
				money = new SelectMoneyPopupWindow(this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// mode 2: a start/end range was entered
						if (money.getMode() == 2) {
							// Only mode 2 changes the text, and only if start or end is filled.
							// For example, start "5000" with an empty end gives "5000-", which
							// ElmedexSearchActivity later splits on "-". In other modes the popup
							// just closes.
							if (!TextUtils.isEmpty(money.getStart()) || !TextUtils.isEmpty(money.getEnd())) {
								pay_amount_text.setText((TextUtils.isEmpty(money.getStart()) ? "" : money.getStart()) + "-" + (TextUtils.isEmpty(money.getEnd()) ? "" : money.getEnd()));
							}
						}
						money.dismiss();
					}
				});
			}

			money.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void refreshData(int callBackCode) {

	}

	/**
	 * Reads the whole city.json asset into one string by joining lines with no separator between
	 * them, returns null if opening or reading fails, and closes the reader in finally while
	 * ignoring any error from close.
	 */
	public String getFromAssets() {
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(getResources().getAssets().open("city.json"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			try {
				while ((line = bufReader.readLine()) != null)
					result += line;

				return result;
			} catch (IOException e) {
				e.printStackTrace();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

}
