/*
 * A paged order list filtered by status. The "status" extra, from 1 to 7, picks the server status
 * code, the header title and the adapter mode. onResume reloads page 1 each time the screen
 * returns. Pull-down clears the list and reloads; pull-up asks for the next page of 5 and appends
 * it. A short page turns pull-up off, and a failed request steps currentPage back. Item clicks
 * only open a detail screen for status "3".
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.adapter.FenziUserOrderAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.PagerModel;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.refresh.PullToRefreshBase;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

public class ElmedexUserStatusActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
        public static final String TAG = ElmedexUserStatusActivity.class.getSimpleName();
        ImageView back;

        private PullToRefreshListView common_listview;
        /**
         * orderStatus is the screen's own code from the intent; queryStataus is the server status
         * sent as "status" in queryData.
         */
        String orderStatus = null;
        String queryStataus = null;
        FenziUserOrderAdapter adapter = null;
        /**
         * 1-based page index; onPullUpToRefresh raises it and the error handler lowers it again.
         */
        public int currentPage = 1;

        public static void actionToUserStatusAct(Context context) {
                Intent mIntent = new Intent(context, ElmedexUserStatusActivity.class);
                // 实施中, the list the refund screens also go back to
                mIntent.putExtra("status", "5");
                context.startActivity(mIntent);
        }

        @Override
        protected int getLayoutResource() {
                return R.layout.elmedex_user_order_status_layout;
        }

        @Override
        protected void initData() {
                // Null when the extra is absent; then no branch in initView matches, and
                // queryStataus and adapter stay null.
                orderStatus = getIntent().getStringExtra("status");
        }

        @Override
        protected void initView() {
                common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
                common_listview.setOnRefreshListener(this);
                // Maps the screen code to the server code, e.g. "5" sends "3" with title 实施中 and
                // adapter mode 5, while "6" sends "5" and "7" sends "4".
                if ("1".equals(orderStatus)) {
                        queryStataus = "99";
                        setHeadView("发布中");
                        adapter = new FenziUserOrderAdapter(this, 1);
                } else if ("2".equals(orderStatus)) {
                        queryStataus = "100";
                        setHeadView("待发布");
                        adapter = new FenziUserOrderAdapter(this, 2);
                } else if ("3".equals(orderStatus)) {
                        queryStataus = "1";
                        setHeadView("参与中");
                        adapter = new FenziUserOrderAdapter(this, 3);
                } else if ("4".equals(orderStatus)) {
                        queryStataus = "2";
                        setHeadView("待确认");
                        adapter = new FenziUserOrderAdapter(this, 4);
                } else if ("5".equals(orderStatus)) {
                        queryStataus = "3";
                        setHeadView("实施中");
                        adapter = new FenziUserOrderAdapter(this, 5);
                } else if ("6".equals(orderStatus)) {
                        queryStataus = "5";
                        setHeadView("已完结");
                        adapter = new FenziUserOrderAdapter(this, 6);
                } else if ("7".equals(orderStatus)) {
                        queryStataus = "4";
                        setHeadView("待评价");
                        adapter = new FenziUserOrderAdapter(this, 7);
                }
                // Row taps go to onItemClick.
                common_listview.setOnItemClickListener(this);
        }

        @Override
        protected void initListener() {

        }

        @Override
        public void onClick(View v) {
                super.onClick(v);
                switch (v.getId()) {
                        // The back case does nothing here beyond what super.onClick already did.
                        case R.id.back:
                                break;
                }
        }

        @Override
        protected void refreshData(int i) {

        }

        /**
         * Sets the mode back to BOTH, so pull-up works again after a short page turned it off,
         * then fetches page 1.
         */
        public void reload() {
                common_listview.setMode(PullToRefreshBase.Mode.BOTH);
                currentPage = 1;
                queryData();
        }

        public void queryData() {
                showDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put("userId", app.getUserInfo().getUserId() + "");
                map.put("role", app.getRole() + "");
                map.put("status", queryStataus);
                map.put("currentPage", currentPage + "");
                // Page size 5 matches the short-page check in onResult, which switches off pull-up
                // when fewer than 5 rows arrive.
                map.put("pageSize", "5");
                ApiManager.getInstance(ctx).send(new ApiRequest<PagerModel>(ctx, "https://api.example/app/rest/order/v1/getOrderList",
                        PagerModel.class, ApiData.ORDER_LIST.setParams(map), new OnResultListener<PagerModel>() {
                        @Override
                        public void onResult(PagerModel notify) {
                                dismissDialog();
                                common_listview.onRefreshComplete();
                                // A null result only shows a network message; the list and page
                                // number stay as they were.
                                if (notify == null) {
                                        showToastSafe("网络异常", 1000);
                                } else if (currentPage == 1) {
                                        // Page 1 replaces the list outright and binds the adapter
                                        // again.
                                        adapter.setList(notify.getList());
                                        common_listview.setAdapter(adapter);
                                } else {
                                        // A later page with no rows changes nothing, and the mode
                                        // stays BOTH.
                                        if (null != notify.getList() && notify.getList().size() > 0) {
                                                // If the list was emptied, e.g. by a pull-down, the
                                                // page is set as the new list; otherwise it is
                                                // appended.
                                                if (null == adapter.getList() || adapter.getList().size() <= 0) {
                                                        adapter.setList(notify.getList());
                                                        common_listview.setAdapter(adapter);
                                                } else {
                                                        adapter.getList().addAll(notify.getList());
                                                        adapter.notifyDataSetChanged();
                                                }
                                                // 不足一页时不再上拉加载
                                                if (notify.getList().size() < 5) {
                                                        // E.g. a page of 3 rows leaves only pull-down, so no
                                                        // request is made for a page past the end.
                                                        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                }
                                        }
                                }
                        }

                        @Override
                        public void onResultError(String errorMsg, int code) {
                                dismissDialog();
                                common_listview.onRefreshComplete();
                                // A failed pull-up asks for the same page again next time.
                                if (currentPage > 1) {
                                        currentPage--;
                                }
                                showToastSafe("网络异常,请稍后再试", 1000);
                        }
                }));
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows at once, so old data is not shown while page 1 loads.
                if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
                        adapter.getList().clear();
                        adapter.notifyDataSetChanged();
                }
                common_listview.setMode(PullToRefreshBase.Mode.BOTH);
                currentPage = 1;
                queryData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request; onResultError lowers it again if
                // the request fails.
                currentPage = currentPage + 1;
                queryData();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("3".equals(orderStatus)) {
                        // List positions are one ahead of the adapter list, e.g. position 1 reads
                        // element 0. A missing "require_id" is sent as the string "null".
                        JSONObject json = adapter.getList().get(position - 1);
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", json.get("require_id") + ""));
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Runs on every resume, including the first one after initView, so the first load
                // of the list happens here and a return from the detail screen fetches fresh data.
                reload();
        }
}
