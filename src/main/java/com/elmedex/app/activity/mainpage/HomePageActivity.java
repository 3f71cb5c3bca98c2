/*
 * Shows a home feed for the current role: a banner pager and a horizontal strip of previously
 * viewed items sit in a list header, above a paged list of Require records loaded five at a time.
 * onCreate wires pull-to-refresh and scroll-to-end paging, then initData adds the header and
 * footer and calls loadData for page one. loadData posts the role, page and optional user id to
 * the main-page endpoint. Its callback picks PersonAdapter for role 1 or CompanyAdapter for role
 * 2, replaces the rows on page one and appends them on later pages. currentPage, hasMoreData and
 * footer visibility are shared by the refresh handler, the scroll listener and onResume, which
 * reset or advance them before calling loadData, while onResume also rebuilds the history strip
 * from the stored watched ids.
 */
package com.elmedex.app.activity.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.search.ElmedexSearchActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.dto.user.FirstPageConfig;
import com.elmedex.app.dto.user.MainPageDTO;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.DensityUtils;
import com.elmedex.app.util.ImageLoaderUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lzy.widget.tab.CircleIndicator;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HomePageActivity extends AppCompactActivity {

	// 广告栏轮播
	private ViewPager pagerHeader;
	/**
	 * Position of the last list row on screen, counting the header as row 0; onScroll writes it
	 * and onScrollStateChanged compares it to detect that the footer has been reached.
	 */
	private int visibleLastIndex = 0;
	Context ctx;
	/**
	 * Rows requested per page; a response with fewer rows than this ends paging.
	 */
	private static final int PAGE_SIZE = 5;

	/**
	 * Current list adapter, null until the first loadData response; its concrete type follows the
	 * role at the time it was created.
	 */
	MyBaseAdapter baseAdapter = null;
	/**
	 * Replaced by a new instance on each response that carries banner configs.
	 */
	HeaderAdapter headerAdapter = null;

	TextView main_user_desc;
	TextView onprogress_main_desc;
	// 轮播图指示器
	CircleIndicator ci = null;

	/**
	 * Shared base so loadData can replace or append rows without knowing whether the person or
	 * company layout is in use; each subclass starts requires as an empty list.
	 */
	abstract class MyBaseAdapter extends BaseAdapter {
		protected ArrayList<Require> requires;
	}

	private ListView listView;
	private SwipeRefreshLayout homepager_refresh;

	/**
	 * 1-based page sent as currentPage; reset to 1 by pull-to-refresh and role switches, and
	 * advanced by one on each scroll-to-end load.
	 */
	private int currentPage = 1;  // 当前页码数

	private LayoutInflater mInflater;
	LinearLayout horizontal;
	ImageView index_search_img;
	HorizontalScrollView horizontal_scroll;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_main_layout);
		ctx = this;
		homepager_refresh = (SwipeRefreshLayout) findViewById(R.id.homepager_refresh);
		homepager_refresh.setColorSchemeColors(Color.BLUE, Color.GREEN);
		// Pull-to-refresh does not call loadData directly but posts a message through handler that
		// reloads page one after 500 ms.
		homepager_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				//  请求网络更新内容
				loadDataDelayed(1);
			}
		});
		listView = (ListView) findViewById(R.id.listview);

		// PauseOnScrollListener pauses image loading during scroll and fling; the overrides add
		// paging on top of that, so each calls super first.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtil.imageLoader, true, true) {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				// Paging checks are skipped while a request's dialog is showing, so a second page
				// load is not started while one is in flight.
				if (!progressDialog.isShowing() && baseAdapter != null) {
					int itemsLastIndex = baseAdapter.getCount();
					// With 5 rows the header is position 0, the rows are 1 to 5 and the footer is
					// 6, so lastIndex is 6 and paging fires only once the footer is the last
					// visible row.
					int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

					/**
					 *   判断是否滚到最后一行
					 */
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& visibleLastIndex == lastIndex
							&& hasMoreData
							&& !progressDialog.isShowing() && !homepager_refresh.isRefreshing()) {
						// The page is advanced before loadData so the request carries the next
						// page and its response is appended rather than replacing the list.
						currentPage += 1;
						// 加载更多
						loadData();
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if (!progressDialog.isShowing()) {
					// For example, first visible position 2 with 5 visible rows gives 6, the last
					// visible position counting header and footer.
					visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				}

			}
		});

		initData();
	}

	/*
	再动态加一个Header
	 */
	private void initData() {
		// The header is inflated without a parent and added to the list, so the banner, search
		// icon and history strip scroll with the rows; on older platform versions addHeaderView
		// must run before setAdapter.
		View header = LayoutInflater.from(this).inflate(R.layout.home_page_main_header, null);
		pagerHeader = (ViewPager) header.findViewById(R.id.pagerHeader);
		main_user_desc = (TextView) header.findViewById(R.id.main_user_desc);
		onprogress_main_desc = (TextView) header.findViewById(R.id.onprogress_main_desc);
		ci = (CircleIndicator) header.findViewById(R.id.ci);
		index_search_img = (ImageView) header.findViewById(R.id.index_search_img);
		horizontal = (LinearLayout) header.findViewById(R.id.horizontal);
		horizontal_scroll = (HorizontalScrollView) header.findViewById(R.id.horizontal_scroll);
		listView.addHeaderView(header);

		// The footer holds the load-more indicator; footer_layout is hidden once a short page
		// shows there is no more data, and made visible again on reset.
		View footer = LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, null);
		footer_layout = (LinearLayout) footer.findViewById(R.id.footer_layout);
		listView.addFooterView(footer);

		index_search_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.index_search_img:
						startActivity(new Intent(ctx, ElmedexSearchActivity.class));
						break;
					default:
						break;
				}
			}
		});
		LogUtil.i("INIT DATA --- >>>>");
		// Labels and the first load depend on app.getRole(), so they run only after the header
		// views exist.
		textChange();
		loadData();
	}

	private void textChange() {
		// Role 2 gets the people-oriented labels; any other role, including 1, gets the project
		// labels.
		if (app.getRole() == 2) {
			main_user_desc.setText("你浏览过的人才");
			onprogress_main_desc.setText("发布中的分子时间");
		} else {
			main_user_desc.setText("你浏览过的项目");
			onprogress_main_desc.setText("发布中的项目");
		}
	}

	// 是否还有更多数据 默认是true
	boolean hasMoreData = true;
	/**
	 * Assigned in initData. hasMoreData above is set false by a short page and back to true on
	 * refresh or role switch, and it gates the scroll listener.
	 */
	LinearLayout footer_layout = null;

	private void loadData() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		// userId is sent only for a signed-in user with a non-zero id; role, page and page size
		// are sent every time.
		if (app.getUserInfo() != null && 0 != app.getUserInfo().getUserId()) {
			map.put("userId", "" + app.getUserInfo().getUserId());
		}
		map.put("role", "" + app.getRole());
		map.put("currentPage", "" + currentPage);
		map.put("pageSize", PAGE_SIZE + "");
		LogUtil.i("Query data --->>>>" + map);
		ApiManager.getInstance(ctx).send(
				new ApiRequest<MainPageDTO>(ctx, "https://app.example/rest/project/v1/mainPage",
						MainPageDTO.class, ApiData.MAIN_DATA.setParams(map),
						new OnResultListener<MainPageDTO>() {
							@Override
							public void onResult(MainPageDTO response) {

								// Spinner and dialog are stopped first so they close even when the
								// response carries no rows.
								homepager_refresh.setRefreshing(false);
								dismissDialog();
								List<FirstPageConfig> firstPageConfigList = response.getFirstPageConfigList();
								// The banner is rebuilt only when configs arrive; a null or empty
								// list keeps the previous pager.
								if (firstPageConfigList != null && firstPageConfigList.size() > 0) {
									headerAdapter = new HeaderAdapter();
									headerAdapter.setList(firstPageConfigList);
									pagerHeader.setAdapter(headerAdapter);
									ci.setViewPager(pagerHeader);
								}

								// A new adapter is attached only when none exists or the current
								// one is empty, so appends on later pages keep the same adapter.
								// Role 1 gets PersonAdapter and role 2 gets CompanyAdapter; for
								// any other role baseAdapter stays as it was.
								if (app.getRole() == 1 && (baseAdapter == null || baseAdapter.requires == null || baseAdapter.requires.size() == 0)) {
									baseAdapter = new PersonAdapter();
									listView.setAdapter(baseAdapter);
								}
								else if (app.getRole() == 2 && (baseAdapter == null || baseAdapter.requires == null || baseAdapter.requires.size() == 0)) {
									baseAdapter = new CompanyAdapter();
									listView.setAdapter(baseAdapter);
								}

								List<Require> list = response.getRequireList();
								// A null list or fewer than PAGE_SIZE rows ends paging: for
								// example, 3 rows on page 2 sets hasMoreData false and hides the
								// footer.
								if (list == null || list.size() < PAGE_SIZE) {
									hasMoreData = false;
									footer_layout.setVisibility(View.GONE);
								}

								if (currentPage == 1) {
									// Page one replaces the rows with a copy of the response list,
									// or with an empty list for null; later pages append to the
									// existing list.
									baseAdapter.requires = list != null ? new ArrayList<Require>(list) : new ArrayList<Require>();
								} else if (app.getRole() == 1 && list != null) {
									baseAdapter.requires.addAll(list);
								} else if (app.getRole() == 2 && list != null) {
									baseAdapter.requires.addAll(list);
								}

								baseAdapter.notifyDataSetChanged();

								homepager_refresh.setRefreshing(false);
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								homepager_refresh.setRefreshing(false);
								Toast.makeText(ctx, "数据加载错误", Toast.LENGTH_LONG).show();
							}
						}));
	}

	/*
	下拉刷新：从第一页重新加载数据
	 */
	Handler handler = new Handler() {


		// msg.what is not read, so every message reloads from page one.
		@Override
		public void handleMessage(Message msg) {
			showDialog();
			try {
				// 重置当前页码
				currentPage = 1;
				// Paging flags are reset before loading so the scroll listener can fetch page two
				// again after the refresh.
				hasMoreData = true;
				footer_layout.setVisibility(View.VISIBLE);
				loadData();

			} finally {
				dismissDialog();
			}
		}

	};

	// 刷新页面
	private void loadDataDelayed(int what) {
		// Delays the reload by 500 ms; handler does not inspect the what value passed in.
		handler.sendEmptyMessageDelayed(what, 500);
	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.i("role --->>>" + app.getRole());
		// Labels and history are recomputed on every resume from app.getRole() and app.getWatch().
		textChange();
		// Passing null starts the fetch of watched items; until its response arrives, initReadData
		// hides the history strip.
		initReadData(null);
		if (app.getRole() == 1) {
			// When the role no longer matches the adapter type, the rows are cleared and page one
			// is reloaded. The new adapter is not set on the list here; because its requires is
			// empty, the loadData response replaces it with a fresh adapter of the matching type
			// and attaches that one.
			if (baseAdapter != null && baseAdapter instanceof CompanyAdapter) {
				baseAdapter = new PersonAdapter();
				currentPage = 1;
				baseAdapter.requires.clear();
				baseAdapter.notifyDataSetChanged();
				hasMoreData = true;
				footer_layout.setVisibility(View.VISIBLE);

				loadData();
			}

		} else if (app.getRole() == 2) {
			if (baseAdapter != null && baseAdapter instanceof PersonAdapter) {
				baseAdapter = new CompanyAdapter();
				currentPage = 1;
				baseAdapter.requires.clear();
				baseAdapter.notifyDataSetChanged();
				hasMoreData = true;
				footer_layout.setVisibility(View.VISIBLE);

				loadData();
			}

		}
	}


	/**
	 * 加载浏览历史
	 *
	 * @param ids
	 */
	private void loadWatchedData(String ids) {

		// The ids and role go as body parameters. The response is read as a JSON array, and each
		// element is parsed into a Require by fastjson.
		RequestParams params = new RequestParams();
		params.addBodyParameter("requireIds", ids);
		params.addBodyParameter("role", "" + app.getRole());

		ApiManager.getInstance(ctx).send(
				new ApiRequest<String>(ctx, "https://app.example/rest/project/v1/requireList", String.class,
						params, new OnResultListener<String>() {

					@Override
					public void onResult(String result) {
						try {
							List<Require> requireList = new ArrayList<Require>();
							// A JSONException leaves the history strip as it was, hidden by the
							// earlier null call.
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								// getString returns each element as text, which fastjson then maps
								// onto Require; the array order is kept.
								String re = array.getString(i);
								Require require = JSON.parseObject(re, Require.class);
								requireList.add(require);
							}
							initReadData(requireList);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onResultError(String msg, int code) {
						// On failure only the dialog is dismissed; the history strip stays hidden.
						dismissDialog();
					}
				}));

	}

	/*
	根据历史ID，动态加载历史View
	 */
	private void initReadData(List<Require> list) {
		// Runs in two phases: with null it builds the id string from app.getWatch() and starts
		// loadWatchedData, and the response then calls back with the parsed list, which fills the
		// strip. For watched ids 3, 7 and 9 the string is "3,7,9"; null entries are skipped.
		if (list == null) {
			List<Require> watched = app.getWatch();
			StringBuilder builder = new StringBuilder();
			if (watched != null && watched.size() > 0) {
				for (int count = 0; count < watched.size(); count++) {
					final Require require = watched.get(count);
					if (require != null) {
						if (count < watched.size() - 1) {
							builder.append(require.getId() + ",");
						} else if (count == watched.size() - 1) {
							builder.append(require.getId());
						}
					}
				}
				loadWatchedData(builder.toString());
			}
		}
		// Only a non-empty list shows the strip; null or empty hides the label and the scroll
		// view.
		if (list != null && list.size() > 0) {
			main_user_desc.setVisibility(View.VISIBLE);
			horizontal_scroll.setVisibility(View.VISIBLE);
			// Old cards are removed first so repeated calls don't stack duplicate cards.
			horizontal.removeAllViews();

			for (final Require req : list) {
				View view = null;

				// Role 1 cards use the project layout and open the require detail; every other
				// role uses the person layout with avatar and detail links.
				if (app.getRole() == 1) { // 分子角色
					view = LayoutInflater.from(ctx).inflate(R.layout.item_fenzi_main, null);
					TextView before_desc = (TextView) view.findViewById(R.id.before_desc);
					TextView before = (TextView) view.findViewById(R.id.before);
					TextView favirate_num = (TextView) view.findViewById(R.id.favirate_num);
					TextView from_company = (TextView) view.findViewById(R.id.from_company);
					TextView project_title = (TextView) view.findViewById(R.id.project_title);
					TextView project_number = (TextView) view.findViewById(R.id.project_number);
					TextView cooperation_type = (TextView) view.findViewById(R.id.cooperation_type);
					TextView work_time = (TextView) view.findViewById(R.id.work_time);
					ImageView background_img = (ImageView) view.findViewById(R.id.background_img);
					LinearLayout project_container = (LinearLayout) view.findViewById(R.id.project_container);

					cooperation_type.setText(req.getCooperate_type()); // 项目共作时间

					favirate_num.setText("已有" + req.getLikeNum() + "人关注该项目");

					if (!TextUtils.isEmpty(req.getBackground_img())) {
						XutilsImageLoader.getInstance(ctx).display(background_img, req.getBackground_img(), false, 3);
					}
					if (!TextUtils.isEmpty(req.getTitle())) {
						project_title.setText(req.getTitle());
					}
					if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
						work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
					} else {
						work_time.setText("可商议");

					}
					if (!TextUtils.isEmpty(req.getUserName())) {
						from_company.setText("By " + req.getUserName());
					}

					// The pre-deposit amount is shown only for a non-empty value other than "0"
					// and "0.00"; for example, "0.00" leaves both views untouched.
					if (!TextUtils.isEmpty(req.getBefore_tuoguan()) && !"0".equals(req.getBefore_tuoguan()) && !"0.00".equals(req.getBefore_tuoguan())) {

						before.setVisibility(View.VISIBLE);
						before_desc.setVisibility(View.VISIBLE);
						before.setText(MoneyUtil.formatProjectMoney(req.getBefore_tuoguan()));
					}
					project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));
					project_container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", req.getId() + ""));
						}
					});
				} else {
					view = LayoutInflater.from(ctx).inflate(R.layout.item_fenzi_company_main, null);
					CircleImageView head_img = (CircleImageView) view.findViewById(R.id.head_img);
					TextView user_name = (TextView) view.findViewById(R.id.user_name);
					TextView favirate_num = (TextView) view.findViewById(R.id.favirate_num);
					TextView part_project = (TextView) view.findViewById(R.id.part_project);
					TextView project_title = (TextView) view.findViewById(R.id.project_title);
					TextView project_per = (TextView) view.findViewById(R.id.project_per);
					TextView project_number = (TextView) view.findViewById(R.id.project_number);
					TextView cooperation_type = (TextView) view.findViewById(R.id.cooperation_type);
					TextView work_time = (TextView) view.findViewById(R.id.work_time);
					RelativeLayout center_layout = (RelativeLayout) view.findViewById(R.id.center_layout);
					ImageView background_img = (ImageView) view.findViewById(R.id.background_img);

					cooperation_type.setText(req.getCooperate_type()); // 需求合作时间

					if (!TextUtils.isEmpty(req.getUserHeadPic())) {
						XutilsImageLoader.getInstance(ctx).display(head_img, req.getUserHeadPic(), false, 3);
					}

					user_name.setText(req.getUserName());
					favirate_num.setText("" + req.getLikeNum());
					if (!TextUtils.isEmpty(req.getHistory_title())) {
						part_project.setText("--参与了《" + req.getHistory_title() + "》项目");
					} else {
						part_project.setVisibility(View.INVISIBLE);
					}
					if (!TextUtils.isEmpty(req.getBackground_img())) {
						XutilsImageLoader.getInstance(ctx).display(background_img, req.getBackground_img(), false, 3);

					}

					if (!TextUtils.isEmpty(req.getTitle())) {
						project_title.setText(req.getTitle());
					}
					// Any fee level other than "1", including null, is labelled 打包价; "1" is
					// labelled 元/小时.
					if (!"1".equals(req.getFee_level())) {
						project_per.setText("打包价");

					} else {
						project_per.setText("元/小时");
					}

					if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
						work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
					} else {
						work_time.setText("可商议");
					}
					project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));


					// Ids are copied into finals for the click listeners below.
					final long uid = req.getUser_id();
					final long requireId = req.getId();
					head_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ctx.startActivity(new Intent(ctx, ElmedexUserDetailActivity.class).putExtra("userId", uid));
						}
					});
					center_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", requireId + ""));
						}
					});
				}
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Each card is the screen width minus 30 dp wide and fills the strip's height; if
				// dp2px returns 90, a 1080-pixel screen gives 990-pixel cards.
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dm.widthPixels - DensityUtils.dp2px(this, 30), LinearLayout.LayoutParams.MATCH_PARENT); //创建LayoutParams对象


				view.setLayoutParams(linearParams);
				horizontal.addView(view);
			}
		} else {
			main_user_desc.setVisibility(View.GONE);
			horizontal_scroll.setVisibility(View.GONE);
		}
	}


	/**
	 * Row adapter for role 1: binds each Require into the vertical project layout and opens its
	 * require detail on tap.
	 */
	public class PersonAdapter extends MyBaseAdapter {
		public PersonAdapter() {
			requires = new ArrayList<Require>();
		}

		@Override
		public int getCount() {
			return requires.size();
		}

		@Override
		public Require getItem(int position) {
			return requires.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled through a Holder stored as the view tag, so any field that differs
			// between rows is set on each call.
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.item_fenzi_main_vertical, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final Require req = requires.get(position);
			holder.cooperation_type.setText(req.getCooperate_type()); // 项目共作时间

			holder.favirate_num.setText("已有" + req.getLikeNum() + "人关注该项目");

			if (!TextUtils.isEmpty(req.getBackground_img())) {
				ImageLoaderUtil.displayImage(req.getBackground_img(), holder.background_img);
			}
			if (!TextUtils.isEmpty(req.getTitle())) {
				holder.project_title.setText(req.getTitle());
			}
			if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
				holder.work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
			} else {
				holder.work_time.setText("可商议");

			}
			//判断是否是空,且是否保 匿
			if (!AndroidUtil.stringIsNull(req.getIs_protected())) {
				// Is_protected "0" shows the real user name; any other value, or one that
				// stringIsNull reports as null, shows the nick name, and nullToEmpty keeps "By
				// null" from appearing.
				if (req.getIs_protected().equals("0")) {    //不保护
					holder.from_company.setText("By " + AndroidUtil.nullToEmpty(req.getUserName()));
				} else {
					holder.from_company.setText("By " + AndroidUtil.nullToEmpty(req.getNick_name()));
				}
			} else {
				holder.from_company.setText("By " + AndroidUtil.nullToEmpty(req.getNick_name()));
			}
			// The else branch hides both views so a recycled row doesn't keep the amount from an
			// earlier row.
			if (!TextUtils.isEmpty(req.getBefore_tuoguan()) && !"0".equals(req.getBefore_tuoguan()) && !"0.00".equals(req.getBefore_tuoguan())) {

				holder.before.setVisibility(View.VISIBLE);
				holder.before_desc.setVisibility(View.VISIBLE);

				holder.before.setText(MoneyUtil.formatProjectMoney(req.getBefore_tuoguan()));
			} else {
				holder.before.setVisibility(View.GONE);
				holder.before_desc.setVisibility(View.GONE);
			}

			holder.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));

			holder.project_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", req.getId() + ""));
				}
			});
			return convertView;
		}

		class Holder {

			TextView favirate_num = null;
			TextView from_company = null;
			TextView project_title = null;
			TextView project_number = null;
			TextView cooperation_type = null;
			TextView work_time = null;
			ImageView background_img = null;
			LinearLayout project_container = null;
			TextView before_desc;
			TextView before;

			public Holder(View layout) {
				this.favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
				this.from_company = (TextView) layout.findViewById(R.id.from_company);
				this.project_title = (TextView) layout.findViewById(R.id.project_title);
				this.project_number = (TextView) layout.findViewById(R.id.project_number);
				this.cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type);
				this.work_time = (TextView) layout.findViewById(R.id.work_time);
				this.background_img = (ImageView) layout.findViewById(R.id.background_img);
				this.project_container = (LinearLayout) layout.findViewById(R.id.project_container);

				this.before_desc = (TextView) layout.findViewById(R.id.before_desc);
				this.background_img.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //  使用软件绘制层
				this.before = (TextView) layout.findViewById(R.id.before);
			}
		}

	}


	/**
	 * Row adapter for role 2: binds each Require into the vertical person layout; a tap on the
	 * avatar opens the user detail, and a tap on the centre opens the technical-share detail.
	 */
	public class CompanyAdapter extends MyBaseAdapter {
		public CompanyAdapter() {
			requires = new ArrayList<Require>();
		}

		@Override
		public int getCount() {
			return requires.size();
		}

		@Override
		public Require getItem(int position) {
			return requires.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.item_fenzi_company_main_vertical, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final Require req = requires.get(position);

			holder.cooperation_type.setText(req.getCooperate_type()); // 需求合作时间

			if (!TextUtils.isEmpty(req.getUserHeadPic())) {
				XutilsImageLoader.getInstance(ctx).display(holder.head_img, req.getUserHeadPic(), false, 3);

			}
			// "0" shows the user name and "1" the nick name; any other value, or null, leaves
			// whatever text the recycled row already had.
			if (!AndroidUtil.stringIsNull(req.getIs_protected())) {
				if (req.getIs_protected().equals("0")) {    //不保护
					holder.user_name.setText(req.getUserName());
				} else if (req.getIs_protected().equals("1")) {
					holder.user_name.setText(req.getNick_name());
				}
			}
			holder.favirate_num.setText("" + req.getLikeNum());
			if (!TextUtils.isEmpty(req.getHistory_title())) {
				holder.part_project.setText("--参与了《" + req.getHistory_title() + "》项目");
			} else {
				holder.part_project.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(req.getBackground_img())) {
				ImageLoaderUtil.displayImage(req.getBackground_img(), holder.background_img);
			}

			if (!TextUtils.isEmpty(req.getTitle())) {
				holder.project_title.setText(req.getTitle());
			}
			if (!"1".equals(req.getFee_level())) {
				holder.project_per.setText("打包价");

			} else {
				holder.project_per.setText("元/小时");
			}

			if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
				holder.work_time.setText(req.getCooperateStart() + " - " + (AndroidUtil.stringIsNull(req.getCooperateEnd()) ? "至今" : req.getCooperateEnd()));
			} else {
				holder.work_time.setText("可商议");
			}
			holder.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));


			holder.head_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The protection flag is passed to the user detail screen along with the user
					// id.
					ctx.startActivity(new Intent(ctx, ElmedexUserDetailActivity.class).putExtra("userId", req.getUser_id()).putExtra("is_protected", req.getIs_protected()));
				}
			});
			holder.center_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", req.getId() + ""));
				}
			});
			return convertView;
		}

		class Holder {
			CircleImageView head_img = null;
			TextView user_name = null;
			TextView favirate_num = null;
			TextView part_project = null;
			TextView project_title = null;
			TextView project_per = null;
			TextView project_number = null;
			TextView cooperation_type = null;
			TextView work_time = null;
			ImageView background_img = null;
			RelativeLayout center_layout;

			public Holder(View layout) {
				this.head_img = (CircleImageView) layout.findViewById(R.id.head_img);
				this.user_name = (TextView) layout.findViewById(R.id.user_name);
				this.favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
				this.part_project = (TextView) layout.findViewById(R.id.part_project);
				this.project_title = (TextView) layout.findViewById(R.id.project_title);
				this.project_per = (TextView) layout.findViewById(R.id.project_per);
				this.project_number = (TextView) layout.findViewById(R.id.project_number);
				this.cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type); // 项目合作时间
				this.work_time = (TextView) layout.findViewById(R.id.work_time);
				this.center_layout = (RelativeLayout) layout.findViewById(R.id.center_layout);
				this.background_img = (ImageView) layout.findViewById(R.id.background_img);
				this.background_img.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //  使用软件绘制层
			}
		}

	}


	/**
	 * Banner pager: one center-cropped image per FirstPageConfig, each opening its detail URL in
	 * CommonWebViewActivity when tapped.
	 */
	private class HeaderAdapter extends PagerAdapter {

		private List<FirstPageConfig> list = new ArrayList<FirstPageConfig>();

		public void setList(List<FirstPageConfig> list) {
			// Keeps the caller's list by reference; loadData creates a new adapter for each
			// response that carries configs.
			this.list = list;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new image is created for each instantiated position and not reused; destroyItem
			// removes it from the container.
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			final FirstPageConfig fpc = list.get(position);
			XutilsImageLoader.getInstance(ctx).display(imageView, fpc.getPic_url(), false, 3);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ctx, CommonWebViewActivity.class).putExtra("COMMON_URL", fpc.getDetail_url()));
				}
			});
			container.addView(imageView);
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
