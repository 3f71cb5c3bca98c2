/*
 * Lists the projects of one user inside a header view pager. The constructor stores the activity
 * and the user id and also puts the id in the arguments; onCreate restores both, so a recreated
 * fragment gets them back. onCreateView builds the list, its item click handler and the adapter,
 * and sets isPrepared. lazyLoad requests the user's projects only once the view is prepared, the
 * inherited isVisible flag is set and no reply has arrived yet. The reply's "list" array then
 * fills the adapter. A request that fails leaves mHasLoadedOnce false, so a later lazyLoad call
 * sends it again.
 */
package com.elmedex.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.adapter.FenziProjectAdapter;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequireInfoFragment extends HeaderViewPagerFragment implements View.OnClickListener {

    /**
     * Set only when a reply arrives, and never cleared; it stops any further requests.
     */
    private boolean mHasLoadedOnce;
    /**
     * Set in onCreateView, once listView and adapter exist, so lazyLoad never touches null views.
     */
    private boolean isPrepared;
    ListView listView;
    AppCompactActivity ctx;
    String userId;

    public RequireInfoFragment(AppCompactActivity ctx,String userId) {
        this.ctx = ctx;
        this.userId=userId;
        // The system gives the arguments back to the fragment it recreates.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    /** The system recreates the fragment through this one after a rotation or a process restore. */
    public RequireInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the context passed to the constructor with the activity the fragment is
        // currently added to. getArguments returns the bundle set by the two-argument constructor.
        ctx = (AppCompactActivity) getActivity();
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(ctx,
                R.layout.company_require_list, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the click position as an index into the adapter's list and sends the item's
                // "id" as a string. For example, id 42 becomes "42"; a missing id becomes "null".
                JSONObject obj = adapter.getList().get(position);
                ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class)
                .putExtra("requireId",""+obj.get("id")));
            }
        });
        isPrepared = true;
        // A new adapter is created each time the view is built. The list gets it only when a reply
        // has at least one item.
        adapter = new FenziProjectAdapter(ctx);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    FenziProjectAdapter adapter;

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        //填充数据，只加载一次
        ctx.showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("userId",""+userId);
        // The fixed query is role "2", page "1" and page size "1000", so up to a thousand projects
        // come back in one reply.
        map.put("role","2");
        map.put("currentPage","1");
        map.put("pageSize","1000");
        // The request goes through the ApiManager instance for ctx, with the parameter map set on
        // ApiData.GET_USER_PROJECT. Both callbacks first dismiss the progress dialog shown above.
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.backend.example/service/rest/user/v1/getUserProject", String.class, ApiData.GET_USER_PROJECT.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String value) {
                ctx.dismissDialog();
                LogUtil.i("response");
                // Set before parsing, so a reply with no list or an empty list still counts as
                // loaded, and lazyLoad will not request again.
                mHasLoadedOnce = true;
                JSONObject object2 = JSONObject.parseObject(value);
                JSONArray jarr = (JSONArray) object2.get("list");
                // A missing or empty "list" leaves listView without an adapter, or with the one
                // set earlier.
                if(jarr!=null&&jarr.size()>0){
                    List<JSONObject> objects = new ArrayList<>();
                    // Each array element is cast to JSONObject, so an element of any other type
                    // throws ClassCastException.
                    for(Object obj:jarr){
                        objects.add((JSONObject) obj);
                    }
                    adapter.setList(objects);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                ctx.dismissDialog();
                // Shows an error dialog. mHasLoadedOnce stays false, so the next lazyLoad call
                // that passes the other checks retries.
                ctx.showDialog("数据加载错误");
            }
        }));

    }
}
