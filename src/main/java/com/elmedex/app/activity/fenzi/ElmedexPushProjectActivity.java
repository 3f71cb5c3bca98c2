/*
 * Lets the user pick one of their own projects from a paged list and push it to another user as a
 * chat message. initView reads the recipient's id, head image and nickname from the intent and
 * loads page one. Pull-up loads further pages of 10 into the same adapter, and the request and its
 * error handler share currentPage. Tapping a row makes it the single selection in selectObj. The
 * next button packs that project into a PushDto and sends it as an attribute of a text message
 * through the Hyphenate chat client, then opens ChatActivity with the same participant details.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.adapter.FenziPushAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.PushDto;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.refresh.PullToRefreshBase;
import com.elmedex.app.view.refresh.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.material.widget.PaperButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElmedexPushProjectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TAG = ElmedexPushProjectActivity.class.getSimpleName();

    FenziPushAdapter adapter;
    private PullToRefreshListView common_listview;

    PaperButton next;

    /**
     * The project row tapped last. It stays null until a row is tapped, and the send button
     * refuses to act while it is null.
     */
    JSONObject selectObj = null;

    /**
     * Recipient chat id, also used as the target of the Hyphenate message; read once from the
     * intent.
     */
    String userId = null;
    String toHeadPic = null;
    String nickName = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_push_layout;
    }

    public static void actionToPushProjectAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexPushProjectActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        setHeadView("推送项目");
        common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
        common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of the adapter list, so position 1 maps to the first
                // item.
                JSONObject obj = adapter.getList().get(position - 1);
                selectObj = obj;
                // Clears every flag before setting the tapped one, so at most one row is marked as
                // selected when the adapter redraws.
                for (JSONObject item : adapter.getList()) {
                    item.put("isSelect", false);
                }
                obj.put("isSelect", true);
                adapter.notifyDataSetChanged();
            }
        });
        next = (PaperButton) findViewById(R.id.next);
        adapter = new FenziPushAdapter(ctx);
        userId = getIntent().getStringExtra("userId");
        toHeadPic = getIntent().getStringExtra("toHeadPic");
        nickName = getIntent().getStringExtra("nickName");
        queryData();
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void initListener() {
        common_listview.setOnRefreshListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next://发送
                if (selectObj == null) {
                    showToastSafe("请选择推送项目", 1000);
                    return;
                }
                sendPushMessage();
                break;
        }
    }

    private void sendPushMessage() {
        if (selectObj == null) {
            showToastSafe("请选择需要推送的项目", 1000);
        } else {
            EMMessage message = EMMessage.createTxtSendMessage("推送项目", userId);
            String ownName;
            String fromHeadPic;
            // Role 1 sends the personal nickname and head image as the sender identity; any other
            // role sends the company name and logo.
            if (app.getRole() == 1) {
                ownName=app.getUserInfo().getPersonDTO().getNickName();
                fromHeadPic=app.getUserInfo().getPersonDTO().getPersonheadImg();
            } else {
                ownName=app.getUserInfo().getCompanyDTO().getCompanyName();
                fromHeadPic=app.getUserInfo().getCompanyDTO().getCompanyLogo();
            }
            PushDto dto=new PushDto();
            dto.setBackground_img(selectObj.getString("background_img"));
            dto.setCooperate_type(selectObj.getString("cooperate_type"));
            // Start and end come from camelCase keys while the other fields use snake_case keys;
            // the project's "id" becomes the requirement id.
            dto.setCooperate_start(selectObj.getString("cooperateStart"));
            dto.setCooperate_end(selectObj.getString("cooperateEnd"));
            dto.setFee_level(selectObj.getString("fee_level"));
            dto.setRequertId(selectObj.getString("id"));
            dto.setTotal_fee(selectObj.getString("total_fee"));
            dto.setTitle(selectObj.getString("title"));
            dto.setUserID(app.getUserInfo().getUserId()+"");

            // The project travels as a JSON string attribute, with the display names and head
            // images of both sides as separate attributes.
            message.setAttribute("projectInfo", JSONObject.toJSONString(dto));
            message.setAttribute("ownName",ownName);
            message.setAttribute("nickName", nickName);
            message.setAttribute("toHeadPic", toHeadPic);
            message.setAttribute("fromHeadPic", fromHeadPic);
            EMClient.getInstance().chatManager().sendMessage(message);
            // The success toast and the chat screen follow straight after the message is handed to
            // the chat manager; no delivery callback is awaited.
            showToastSafe("推送成功", 1000);
            ctx.startActivity(new Intent(ctx, ChatActivity.class).putExtra("userId", userId).putExtra("ownName", ownName)
                    .putExtra("nickName", nickName).putExtra("toHeadPic", toHeadPic).putExtra("fromHeadPic", fromHeadPic)
                    .putExtra("title",nickName));
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Page number of the latest request, starting at 1. It is incremented before a pull-up request
     * and stepped back if that request fails.
     */
    int currentPage = 1;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment comes first so queryData sends the new page number.
        ++currentPage;
        queryData();
    }

    private void queryData() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", app.getUserInfo().getUserId() + "");
        map.put("role", app.getRole() + "");
        map.put("currentPage", currentPage + "");
        map.put("pageSize", "10");
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/user/v1/getUserProject", String.class, ApiData.GET_USER_PROJECT.setParams(map), new
                OnResultListener<String>() {
            @Override
            public void onResult(String object) {
                dismissDialog();
                common_listview.onRefreshComplete();
                // A null body only dismisses the dialog and ends the refresh; the list and the
                // pull mode stay as they were.
                if (object != null) {
                    JSONArray jarr = (JSONArray) JSONObject.parseObject(object).get("list");
                    if (jarr != null && jarr.size() > 0) {
                        List<JSONObject> list = new ArrayList<>();
                        for (Object subobj : jarr) {
                            list.add((JSONObject) subobj);
                        }
                        // Later pages append to the existing list. The adapter is attached to the
                        // list view only when the first non-empty page arrives.
                        if (adapter.getList() != null && adapter.getList().size() > 0) {
                            adapter.getList().addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setList(list);
                            common_listview.setAdapter(adapter);
                        }
                        // A page shorter than the page size of 10 means no more data. Page 1 with
                        // 10 rows keeps pull-up enabled; a page 2 with 4 rows is appended, making
                        // 14 in all, and then turns pull-up off.
                        if (list.size() < 10) {//不足以填充一屏，去除上拉加载更多
                            common_listview.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // An empty or missing "list" also turns off pull-up.
                        common_listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                dismissDialog();
                common_listview.onRefreshComplete();
                // A failed pull-up asks for the same page again next time.
                if (currentPage > 1) {
                    --currentPage;
                }
                showDialog("数据加载错误");
            }
        }));
    }
}
