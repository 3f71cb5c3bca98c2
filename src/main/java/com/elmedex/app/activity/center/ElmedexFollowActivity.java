/*
 * Lists the projects the current user follows and fetches them again each time the screen resumes,
 * so changes made elsewhere show on return. The reply fills a FenziProjectAdapter. A tapped row
 * opens ElmedexRequireDetailActivity with that row's id as requireId.
 */
package com.elmedex.app.activity.center;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.adapter.FenziProjectAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.PagerModel;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The projects a person follows (likeList type "1"); a row opens the project.
 */
public class ElmedexFollowActivity extends BaseActivity {

    ListView follow_list;
    FenziProjectAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elmedex_follow;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("关注项目");
        follow_list = (ListView) findViewById(R.id.follow_list);
        // The adapter is created here but attached to the list only when the first reply arrives.
        adapter = new FenziProjectAdapter(ctx);
    }

    @Override
    protected void initListener() {
        follow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, which holds the rows from the latest reply.
                startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class)
                        .putExtra("requireId", adapter.getList().get(position).getString("id")));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the list reloads after returning from a
        // project.
        queryData();
    }

    private void queryData() {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", app.getUserInfo().getUserId() + "");
        // type "1" asks likeList for followed projects; ElmedexFollowCompanyActivity sends "2" and
        // "3" to the same service.
        map.put("type", "1");
        ApiManager.getInstance(ctx).send(new ApiRequest<PagerModel>(ctx, ApiData.LIKE_LIST.URL, PagerModel.class,
                ApiData.LIKE_LIST.setParams(map), new OnResultListener<PagerModel>() {
                    @Override
                    public void onResult(PagerModel response) {
                        dismissDialog();
                        adapter.setList(response.getList());
                        follow_list.setAdapter(adapter);
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // After a failure the rows from any earlier load stay on screen; only a
                        // toast appears.
                        dismissDialog();
                        showToastSafe("网络异常,请稍后再试", 1000);
                    }
                }));
    }

    @Override
    protected void refreshData(int flag) {

    }
}
