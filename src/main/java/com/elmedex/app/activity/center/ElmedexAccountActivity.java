/*
 * Lists the user's account records page by page and shows the current balance, with a header
 * button that starts a withdrawal. queryData posts the user id, role, page index and a page size
 * of 10. Pull-up increments currentPage before each call, and a failure steps it back. Results are
 * appended to the adapter, and pulling is switched off once a page returns fewer than 10 records
 * or none. Tapping a row opens the detail screen for that record.
 */
package com.elmedex.app.activity.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserExtractActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserIDCardActivity;
import com.elmedex.app.adapter.AccountAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.UserAccountDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.refresh.PullToRefreshBase;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

public class ElmedexAccountActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TAG = ElmedexAccountActivity.class.getSimpleName();

    TextView total_money;
    private PullToRefreshListView common_listview;
    AccountAdapter adapter;
    /**
     * Zero-based page index sent to the server; it points at the page most recently requested.
     */
    int currentPage =0;
    public static void actionToAccountAct(Context context){
    Intent mIntent = new Intent(context,ElmedexAccountActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_account_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("我的账户");
        mHeadView.setFuncTListener("提现",this);
        common_listview = (PullToRefreshListView)findViewById(R.id.common_listview);
        total_money = (TextView)findViewById(R.id.total_money);
        adapter = new AccountAdapter(this);
        common_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the adapter list, so position 1 maps to record
                // 0.
                startActivity(new Intent(ctx,ElmedexAccountDetailActivity.class)
                .putExtra("accountInfo",adapter.getList().get(position-1)));
            }
        });
        queryData();
    }

    @Override
    protected void initListener() {
        common_listview.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.commont_head_func_t:
                // The withdrawable amount is read back from the balance text that queryData sets,
                // so before the first response it is whatever the layout shows.
                String price = total_money.getText().toString();
                // The null check short-circuits before parsing. For example, "0.0" parses to 0 and
                // gets the toast, while "25.5" goes on.
                if(AndroidUtil.stringIsNull(price) || Double.valueOf(price) <= 0){
                    ToastUtils.showMessage("暂无可提现金额");
                    return;
                }
                // A user without an ID card picture goes to the ID card screen first. Both targets
                // receive the same price string.
                if(TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getIdCardPic())){
                    startActivity(new Intent(this,ElmedexUserIDCardActivity.class).putExtra("price",price));
                }else {
                    startActivity(new Intent(this,ElmedexUserExtractActivity.class).putExtra("price",price));
                }
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    private void queryData(){
        showDialog();
        Map<String,String>map = new HashMap<>();
        map.put("userId",""+app.getUserInfo().getUserId());
        map.put("role",""+app.getRole());
        map.put("currentPage",""+currentPage);
        map.put("pageNum","10");
        ApiManager.getInstance(ctx).send(new ApiRequest<UserAccountDTO>(ctx,
            "https://api.example/fenziji/rest/account/v1/queryAccount",UserAccountDTO.class, ApiData.QUERY_ACCOUNT.setParams(map),
                new OnResultListener<UserAccountDTO>() {
            @Override
            public void onResult(UserAccountDTO response) {
                common_listview.onRefreshComplete();
                if(response!=null){
                    // Role 1 shows the personal balance; any other role shows the company balance.
                    if(app.getRole() == 1) {
                        total_money.setText(""+response.getBalance());
                    }else {
                        total_money.setText(""+response.getCompanyBalance());
                    }
                    if(response.getAccountRecordList()!=null&&response.getAccountRecordList().size()>0) {
                        // The first non-empty page sets the list and attaches the adapter, and
                        // later pages append to it. For example, pages of 10 and then 4 records
                        // leave 14 rows, and the short second page disables further loading.
                        if(adapter.getList()!= null &&adapter.getList().size()>0){
                            adapter.getList().addAll(response.getAccountRecordList());
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter.setList(response.getAccountRecordList());
                            common_listview.setAdapter(adapter);
                        }
                        if(response.getAccountRecordList().size()<10)
                            common_listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else {
                        common_listview.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                // The progress dialog opened at the start of queryData is closed on both the
                // result and the error path. A null response only closes it.
                dismissDialog();
            }

            @Override
            public void onResultError(String msg, int code) {
                // The failed page is asked for again on the next pull-up.
                common_listview.onRefreshComplete();
                currentPage--;
                dismissDialog();
            }
        }));
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        queryData();
    }
}
