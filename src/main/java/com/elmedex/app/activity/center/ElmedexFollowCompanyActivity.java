/*
 * Shows a grid of followed or following accounts for the current user, chosen by the "type" extra.
 * The type picks the head title and the request. initData also works out whether the rows are
 * companies. That flag decides which fields each cell reads, the default picture, and the detail
 * screen a tap opens. The grid reloads on every resume, and each reply replaces the adapter's
 * rows.
 */
package com.elmedex.app.activity.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCompanyDetailActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.PagerModel;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Followed users by "type": "company" the persons a company follows (likeList type "2"), "other" the
 * companies a person follows (likeList type "3"), "bewatch" who follows me (belikeList). A tap opens the
 * person's or the company's detail.
 */
public class ElmedexFollowCompanyActivity extends BaseActivity {

    GridView follow_grid;
    UserAdapter adapter;
    String type;
    /** Rows are companies: followed companies, or a person's followers. */
    boolean companies;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elmedex_follow_company;
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        // && binds tighter than ||, so rows are companies for "other", or for "bewatch" when the
        // role is 1. "company", "bewatch" with any other role, and a missing type all give person
        // rows.
        companies = "other".equals(type) || "bewatch".equals(type) && app.getRole() == 1;
    }

    @Override
    protected void initView() {
        if ("other".equals(type)) {
            setHeadView("关注企业");
        } else if ("bewatch".equals(type)) {
            setHeadView("被关注");
        } else {
            // Any type other than "other" and "bewatch", including none, gets this title; in
            // queryData it also gets likeList type "2".
            setHeadView("关注");
        }
        follow_grid = (GridView) findViewById(R.id.follow_grid);
        adapter = new UserAdapter(ctx);
        // The adapter is attached at once, so each later setList only swaps its rows.
        follow_grid.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        follow_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's userId goes to the detail screen as a long extra; fastjson's
                // getLongValue gives 0 when the field is missing.
                long userId = adapter.getList().get(position).getLongValue("userId");
                startActivity(new Intent(ctx, companies ? ElmedexCompanyDetailActivity.class : ElmedexUserDetailActivity.class)
                        .putExtra("userId", userId));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryData();
    }

    private void queryData() {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", app.getUserInfo().getUserId() + "");
        // belikeList is queried by the user's role, likeList by the kind of follow.
        boolean beLike = "bewatch".equals(type);
        if (beLike) {
            map.put("role", app.getRole() + "");
        } else {
            map.put("type", "other".equals(type) ? "3" : "2");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<PagerModel>(ctx,
                beLike ? ApiData.BE_LIKE_LIST.URL : ApiData.LIKE_LIST.URL, PagerModel.class,
                beLike ? ApiData.BE_LIKE_LIST.setParams(map) : ApiData.LIKE_LIST.setParams(map),
                new OnResultListener<PagerModel>() {
                    @Override
                    public void onResult(PagerModel response) {
                        dismissDialog();
                        // Each reply replaces all rows, so a resume after following or unfollowing
                        // shows the new set.
                        adapter.setList(response.getList());
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe("网络异常,请稍后再试", 1000);
                    }
                }));
    }

    @Override
    protected void refreshData(int flag) {

    }

    class UserAdapter extends BaseListAdapter<JSONObject> {

        UserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_user_list, parent, false);
            }
            ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView num = (TextView) convertView.findViewById(R.id.num);
            JSONObject obj = mList.get(position);
            String head = obj.getString(companies ? "companyHead" : "personHeadImg");
            // The default picture is set before loading, so a reused cell whose row has no picture
            // doesn't keep the previous row's image.
            pic.setImageResource(companies ? R.drawable.center_qiye_defuavatar : R.drawable.centerdefuavatar);
            if (!TextUtils.isEmpty(head)) {
                XutilsImageLoader.getInstance(ctx).display(pic, head, false, 3);
            }
            // For companies the second line shows the location, for persons the position.
            name.setText(obj.getString(companies ? "companyName" : "name"));
            num.setText(obj.getString(companies ? "companyLocation" : "position"));
            return convertView;
        }
    }
}
