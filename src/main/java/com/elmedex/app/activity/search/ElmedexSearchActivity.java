/*
 * Runs a paged keyword and filter search against a remote endpoint and shows the results in a
 * pull-to-refresh list. The text field keeps key up to date and switches the action button between
 * "取消" and "搜索"; tapping it while it reads "搜索" resets to page 1 and calls queryData. Filters come
 * back from ElmedexAdvanceActivity through onActivityResult, which stores them and starts a new
 * query when any filter is set. queryData sends key, the stored filters, the role and currentPage,
 * and its callback replaces the list on page 1 or appends to it on later pages; pulling up
 * requests the next page.
 */
package com.elmedex.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.adapter.SearchResultAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.refresh.PullToRefreshBase;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElmedexSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final String TAG = ElmedexSearchActivity.class.getSimpleName();

	PullToRefreshListView search_listview;

	SearchResultAdapter adapter;

	TextView cancel_btn;

	LinearLayout no_data_layout;

	LinearLayout advance_search_btn;

	EditText search_key;

	/**
	 * Updated after every text change; while it is empty, no "key" parameter is sent.
	 */
	String key = "";

	/**
	 * One-based page number. It is incremented before a pull-up query and decremented again if
	 * that query fails.
	 */
	int currentPage = 1;

	/**
	 * Filter values from the advanced search screen; an empty or null value means the filter is
	 * not sent.
	 */
	String queryLocation = "";
	String cooperateType = "";
	String hangye = "";
	String pay_amount = "";
	String sex = "";
	String work_year = "";

	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_search_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		advance_search_btn = (LinearLayout) findViewById(R.id.advance_search_btn);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		search_listview = (PullToRefreshListView) findViewById(R.id.search_listview);
		search_key = (EditText) findViewById(R.id.search_key);
	}

	@Override
	protected void initListener() {
		cancel_btn.setOnClickListener(this);
		advance_search_btn.setOnClickListener(this);
		search_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(search_key.getText())) {
					cancel_btn.setText("取消");
				} else {
					cancel_btn.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				key = search_key.getText().toString();
			}
		});
		search_listview.setOnRefreshListener(this);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One is subtracted so that list position 1 maps to the first adapter item.
				Require r = adapter.getList().get(position - 1);
				// Role 1 opens the requirement detail screen and any other role opens the
				// technical share detail screen; both receive the id as a string extra.
				if (app.getRole() == 1) {
					startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", "" + r.getId()));
				} else {
					startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", "" + r.getId()));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.cancel_btn:
			// The button's label picks the action, so the labels set in onTextChanged and onResult must
			// match this text.
			if ("搜索".equals(cancel_btn.getText())) {
				currentPage = 1;
				queryData();
			} else {
				finish();
			}
			break;

		case R.id.advance_search_btn: {
			// onActivityResult applies any RESULT_OK result without checking this request code.
			startActivityForResult(new Intent(this, ElmedexAdvanceActivity.class), 1000);
		}
			break;

		default:
			break;
		}
	}

	private void queryData() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(key)) {
			map.put("key", key);
		}

		if (!TextUtils.isEmpty(queryLocation)) {
			map.put("place", queryLocation);// 求职地点
		}

		if (!TextUtils.isEmpty(cooperateType)) {
			map.put("cooperateType", cooperateType);// 期望合作方式
		}

		if (!TextUtils.isEmpty(hangye)) {
			map.put("work", hangye);// 所在行业
		}

		if (!TextUtils.isEmpty(sex)) {
			map.put("sex", sex);// 性别
		}

		if (!TextUtils.isEmpty(work_year)) {
			map.put("workage", work_year);// 年限
		}

		if (!TextUtils.isEmpty(pay_amount)) {
			// Java's split drops trailing empty strings, so "5000-" becomes ["5000"] and sends
			// only totalFeeStart, while "-8000" becomes ["", "8000"] and sends only totalFeeEnd.
			String[] arr = pay_amount.split("-");
			if (arr != null && arr.length > 0) {
				if (!TextUtils.isEmpty(arr[0])) {
					map.put("totalFeeStart", arr[0]);
				}
				if (arr.length > 1) {
					if (!TextUtils.isEmpty(arr[1])) {
						map.put("totalFeeEnd", arr[1]);
					}
				}
			}
		}

		map.put("role", "" + app.getRole());

		map.put("currentPage", "" + currentPage);

		// This page size has to match the 10 in the size check below, which detects the last page.
		map.put("pageSize", "10");
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/project/v1/searchRequire", String.class, ApiData.SEARCH_URL.setParams(map), new OnResultListener<String>() {

			@Override
			public void onResult(String result) {
				dismissDialog();
				// The label goes back to "取消" after results arrive, so tapping it again closes the
				// screen unless the text is edited first.
				cancel_btn.setText("取消");
				search_listview.onRefreshComplete();
                advance_search_btn.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(result)) {
					// The response is a list of arrays; the first element of each non-empty inner
					// array is parsed into a Require, and empty or null inner arrays are skipped.
					List<JSONArray> arr = JSONObject.parseArray(result, JSONArray.class);
					// The no-data view is shown only when nothing has been listed yet; once an
					// adapter exists, an empty page appends nothing and the size check disables
					// pulling.
					if (adapter == null && (arr == null || arr.size() == 0)) {
						no_data_layout.setVisibility(View.VISIBLE);
					} else {
						List<Require> list = new ArrayList<Require>();
						for (int i = 0; i < arr.size(); i++) {
							JSONArray o = arr.get(i);
							if (o != null && o.size() > 0) {
								JSONObject oo= (JSONObject) o.get(0);
								list.add(JSONObject.parseObject(oo.toJSONString(), Require.class));
							}
						}
						hideSoftInput(getCurrentFocus().getWindowToken());
						no_data_layout.setVisibility(View.GONE);
						if (adapter == null) {
							adapter = new SearchResultAdapter(ctx);
						}
						if (result != null) {

							if (currentPage == 1) {
								adapter.setList(list);
								search_listview.setAdapter(adapter);
							} else {
								adapter.getList().addAll(list);
								adapter.notifyDataSetChanged();
							}
							// Fewer than 10 rows marks the last page. For example, 7 rows sets
							// DISABLED, while exactly 10 rows keeps PULL_FROM_END even if no more
							// results exist, and the next pull then returns an empty page.
							if (arr.size() < 10) {
								search_listview.setMode(PullToRefreshBase.Mode.DISABLED);
							} else {
								search_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							}
						}
					}
				}
			}

			@Override
			public void onResultError(String error, int code) {
				dismissDialog();
				search_listview.onRefreshComplete();
				// Undoes the increment from onPullUpToRefresh, so the next pull retries the same
				// page instead of skipping it.
				if (currentPage > 1) {
					currentPage--;
				}
				showToastSafe("查询错误", 1000);
			}
		}));
	}

	@Override
	protected void refreshData(int callBackCode) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the query, and the error callback steps it back if the query
		// fails.
		currentPage++;
		queryData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Extras that were left out come back as null, which TextUtils.isEmpty treats as empty, so
		// those filters are cleared. The stored values are replaced even when all of them are
		// empty, but no query runs in that case.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			queryLocation = bundle.getString("queryLocation");
			cooperateType = bundle.getString("cooperateType");
			hangye = bundle.getString("hangye");
			if (app.getRole() == 2) {
				sex = bundle.getString("sex");
				work_year = bundle.getString("work_year");
				if (!TextUtils.isEmpty(queryLocation) || !TextUtils.isEmpty(cooperateType) || !TextUtils.isEmpty(hangye) || !TextUtils.isEmpty(sex) || !TextUtils.isEmpty(work_year)) {
					currentPage = 1;
					queryData();
				}
			} else {
				pay_amount = bundle.getString("pay_amount");
				if (!TextUtils.isEmpty(queryLocation) || !TextUtils.isEmpty(cooperateType) || !TextUtils.isEmpty(hangye) || !TextUtils.isEmpty(pay_amount)) {
					currentPage = 1;
					queryData();
				}
			}
		}
	}
}
