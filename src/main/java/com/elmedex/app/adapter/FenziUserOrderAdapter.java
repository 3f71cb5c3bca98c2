/*
 * Renders the rows of one tab of the user's order and project list, and ties each button in a row
 * to the next step for that order. The status passed to the constructor picks one of seven binding
 * branches in getView, covering stages such as publishing, awaiting confirmation, staged payment,
 * completion and review. The current user's role (compared with 1 and 2) then picks labels, colors
 * and what a click does. A click either opens another activity with the row's id, require_id or
 * whole JSON object, or sends a request through ApiManager whose reply removes the row, reloads
 * the host list or shows a toast.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCheckCooperationActivity;
import com.elmedex.app.activity.fenzi.ElmedexCompanyIDCardActivity;
import com.elmedex.app.activity.fenzi.ElmedexMakeSureActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishRequireActivity;
import com.elmedex.app.activity.fenzi.ElmedexPublishTechnicalActivity;
import com.elmedex.app.activity.fenzi.ElmedexSelectUserActivity;
import com.elmedex.app.activity.fenzi.ElmedexUserStatusActivity;
import com.elmedex.app.activity.fenzi.FenzijiCooperativeValuationActivity;
import com.elmedex.app.activity.fenzi.FenzijiEvaluateActivity;
import com.elmedex.app.activity.fenzi.FenzijiPaySelectActivity;
import com.elmedex.app.activity.fenzi.FenzijiRefundDetailActivity;
import com.elmedex.app.activity.fenzi.FenzijiRefundingActivity;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * List adapter over fastjson row objects. mList, mInflater, ctx and app come from BaseListAdapter.
 * Binding relies on the status field, app's current role and user info, and the fields of each
 * row's JSONObject.
 */
public class FenziUserOrderAdapter extends BaseListAdapter<JSONObject> {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Fixed for the adapter's lifetime and read by every getView call, so every row in one adapter
     * goes through the same branch. A recycled view therefore only ever holds views set by that
     * one branch, plus the parts reset at the top of getView.
     */
    private int status;
    /**
     * Overwritten with the row being bound on every getView call, so it holds whichever row was
     * bound last, not the row a user later taps.
     */
    JSONObject object;
    /**
     * Shared by every confirmation dialog the rows open (stop, delete, confirm payment). Each
     * click builds a new dialog into this field, and that dialog's listener dismisses it through
     * the field, so only the most recently opened dialog is reachable here.
     */
    CustomerWxDialog customerWxDialog;
    /**
     * The same context as activity, kept under its base type to show the loading dialog and toasts
     * around the network calls below.
     */
    BaseActivity base;
    /**
     * Host screen, used for toasts and for reload() after a payment is confirmed.
     */
    ElmedexUserStatusActivity activity;
    /**
     * The context is cast both to BaseActivity and to ElmedexUserStatusActivity, so passing any
     * other context throws ClassCastException at construction.
     */
    public FenziUserOrderAdapter(Context context, int status) {
        super(context);
        this.status = status;
        base = (BaseActivity)context;
        activity = (ElmedexUserStatusActivity)context;

    }

    /**
     * Binds one row: it inflates or reuses the view, resets the recycled parts, wires the chat
     * icon and then runs the branch for this adapter's status. Listeners capture obj, position
     * and, in status 5, subStatus, so a click acts on the data the row had when it was bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v = null;
        // View-holder pattern: every findViewById lookup runs once per inflated view, and recycled
        // views take their holder back from the tag.
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = mInflater.inflate(R.layout.item_fenzi_user_order, parent, false);
            v = new ViewHolder();
            v.daifabu = (LinearLayout)convertView.findViewById(R.id.daifabu);
            v.fabuzhong = (LinearLayout)convertView.findViewById(R.id.fabuzhong);
            v.daiquren = (LinearLayout)convertView.findViewById(R.id.daiquren);
            v.shishizhong = (LinearLayout)convertView.findViewById(R.id.shishizhong);
            v.yiwangjie = (LinearLayout)convertView.findViewById(R.id.yiwangjie);
            v.daipingjia = (LinearLayout)convertView.findViewById(R.id.daipingjia);
            v.publish_status_text = (TextView)convertView.findViewById(R.id.publish_status_text);
            v.pingjia_text = (TextView)convertView.findViewById(R.id.pingjia_text);
            v.publish_status_text_str = (TextView)convertView.findViewById(R.id.publish_status_text_str);
            v.dingdanhao_text = (TextView)convertView.findViewById(R.id.dingdanhao_text);
            v.money_desc = (TextView)convertView.findViewById(R.id.money_desc);
            v.money = (TextView)convertView.findViewById(R.id.money);
            v.hezuofang_text = (TextView)convertView.findViewById(R.id.hezuofang_text);
            v.chakanhetong_btn = (TextView)convertView.findViewById(R.id.chakanhetong_btn);
            v.order_name_info = (TextView)convertView.findViewById(R.id.order_name_info);
            v.cooperate_type_time = (TextView)convertView.findViewById(R.id.cooperate_type_time);
            v.stop_require = (TextView)convertView.findViewById(R.id.stop_require);
            v.modify_require = (TextView)convertView.findViewById(R.id.modify_require);
            v.reopen_require = (TextView)convertView.findViewById(R.id.reopen_require);
            v.remodify_require = (TextView)convertView.findViewById(R.id.remodify_require);
            v.delete_require = (TextView)convertView.findViewById(R.id.delete_require);
            v.contact_view = (ImageView)convertView.findViewById(R.id.contact_view);
            v.third_layout = (RelativeLayout)convertView.findViewById(R.id.third_layout);
            v.first_rate = (TextView)convertView.findViewById(R.id.first_rate);
            v.first_money= (TextView)convertView.findViewById(R.id.first_money);
            v.first_status= (TextView)convertView.findViewById(R.id.first_status);
            v.second_rate= (TextView)convertView.findViewById(R.id.second_rate);
            v.second_money= (TextView)convertView.findViewById(R.id.second_money);
            v.second_status= (TextView)convertView.findViewById(R.id.second_status);
            v.third_rate= (TextView)convertView.findViewById(R.id.third_rate);
            v.third_money= (TextView)convertView.findViewById(R.id.third_money);
            v.third_status= (TextView)convertView.findViewById(R.id.third_status);
            v.delete_desc= (TextView)convertView.findViewById(R.id.delete_desc);
            v.part_num= (TextView)convertView.findViewById(R.id.part_num);
            v.partuser_layout= (RelativeLayout)convertView.findViewById(R.id.partuser_layout);
            v.first= (ImageView)convertView.findViewById(R.id.first);
            v.second= (ImageView)convertView.findViewById(R.id.second);
            v.third= (ImageView)convertView.findViewById(R.id.third);
            v.fourth= (ImageView)convertView.findViewById(R.id.fourth);
            v.fifth= (ImageView)convertView.findViewById(R.id.fifth);
            v.head_layout= (LinearLayout)convertView.findViewById(R.id.head_layout);
            v.first_back= (TextView)convertView.findViewById(R.id.first_back);
            v.second_back= (TextView)convertView.findViewById(R.id.second_back);
            v.third_back= (TextView)convertView.findViewById(R.id.third_back);
            v.other_comment = (TextView)convertView.findViewById(R.id.other_comment);
            v.my_comment = (TextView)convertView.findViewById(R.id.my_comment);
            // The holder is stored as the tag so the else branch below can take it back when this
            // view is recycled.
            convertView.setTag(v);
        } else {
            v = (ViewHolder)convertView.getTag();
        }
        // Final so that the anonymous listeners below can capture this row's object.
        final JSONObject obj = mList.get(position);
        object = obj;
        // a recycled row still shows the parts the previous row set: put them back to the layout's defaults
        for (View part : new View[]{v.partuser_layout, v.first, v.second, v.third, v.fourth, v.fifth, v.third_layout, v.first_back, v.second_back, v.third_back, v.delete_desc}) {
            part.setVisibility(View.GONE);
        }
        // Status 7 relabels this view and gives it a gray background for sub_status 42 and 43, so
        // every row starts from the default label and no background.
        v.pingjia_text.setText("去评价");
        v.pingjia_text.setBackgroundResource(0);

        if(status != 1 &&status != 2 && status != 3){
            v.contact_view.setVisibility(View.VISIBLE);
            v.contact_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // The chat icon opens a conversation with the order's counterpart. It does nothing when
        // the row has no cooperateUser object.
        v.contact_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obj.getString("user_head_pic");
                // A missing key or a non-object value here gives null, or a ClassCastException if
                // the value is not a JSONObject.
                JSONObject cooperateUser = (JSONObject)obj.get("cooperateUser");
                if(cooperateUser!=null){
                    String ownName ;
                    String fromHeadPic ;
                    String userId ;
                    String nickName ;
                    String toHeadPic ;

                    // For role 1 the sender is the user's person profile and the counterpart is
                    // shown by company name and company head image. For any other role the sender
                    // is the company profile and the counterpart is shown by nickname and person
                    // head image.
                    if(app.getRole()==1){
                        ownName = app.getUserInfo().getPersonDTO().getNickName();
                        fromHeadPic = app.getUserInfo().getPersonDTO().getPersonheadImg();
                        userId = cooperateUser.getString("id");
                        nickName = cooperateUser.getString("companyName");
                        toHeadPic = cooperateUser.getString("companyHead");
                    }else{
                        ownName = app.getUserInfo().getCompanyDTO().getCompanyName();
                        fromHeadPic = app.getUserInfo().getCompanyDTO().getCompanyLogo();
                        userId = cooperateUser.getString("id");
                        nickName = cooperateUser.getString("nickName");
                        toHeadPic = cooperateUser.getString("personHeadImg");
                    }
                    // send a command message carrying both parties' names and avatars before opening the chat
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    // The command body is empty. Everything the receiver needs is carried in the
                    // four attributes set next.
                    message.addBody(new EMCmdMessageBody(""));
                    // Addresses the message to the counterpart's id. If the id is missing, string
                    // concatenation turns null into the text "null".
                    message.setReceipt(userId+"");
                    message.setAttribute("ownName",ownName);
                    message.setAttribute("nickName",nickName);
                    message.setAttribute("toHeadPic",toHeadPic);
                    message.setAttribute("fromHeadPic",fromHeadPic);
                    EMClient.getInstance().chatManager().sendMessage(message);

                    // The same four values, plus the counterpart's name as the title, are passed
                    // to ChatActivity, so both sides start from matching names and avatars.
                    ctx.startActivity(new Intent(ctx, ChatActivity.class)
                            .putExtra("userId",userId)
                            .putExtra("ownName",ownName)
                            .putExtra("nickName",nickName)
                            .putExtra("toHeadPic",toHeadPic)
                            .putExtra("fromHeadPic",fromHeadPic)
                            .putExtra("title",nickName));
                }
            }
        });

        // Only status-1 rows list candidates. Rows with a null or empty applyList keep the
        // candidate strip hidden by the reset above.
        if(status == 1){
            final JSONArray arr = (JSONArray) obj.get("applyList");
            if(arr != null && arr.size()>0){
                v.partuser_layout.setVisibility(View.VISIBLE);
                // The count uses the full list size, while only the first five avatars are drawn.
                // For example, 7 applicants gives the label "7…" with five images.
                v.part_num.setText(arr.size()+"个候选人 >");
                for (int i = 0; i<arr.size();i++) {
                    // Indexes 0 to 4 map to the five fixed ImageViews first to fifth. Later
                    // entries count toward the label but get no avatar.
                    if(i<5){
                        JSONObject sub = (JSONObject)arr.get(i);
                        if(i==0){

                            // The image is loaded only when a URL is present, yet the slot is made
                            // visible either way.
                            if(!TextUtils.isEmpty(sub.getString("person_head_img"))){
                                XutilsImageLoader.getInstance(ctx).display(v.first, sub.getString("person_head_img"), false, 3);
                            }

                            v.first.setVisibility(View.VISIBLE);
                        }else
                        if(i==1){
                            if(!TextUtils.isEmpty(sub.getString("person_head_img"))){
                                XutilsImageLoader.getInstance(ctx).display(v.second, sub.getString("person_head_img"), false, 3);
                            }
                            v.second.setVisibility(View.VISIBLE);
                        }else
                        if(i==2){
                            if(!TextUtils.isEmpty(sub.getString("person_head_img"))){
                                XutilsImageLoader.getInstance(ctx).display(v.third, sub.getString("person_head_img"), false, 3);
                            }
                            v.third.setVisibility(View.VISIBLE);
                        }else
                        if(i==3){
                            if(!TextUtils.isEmpty(sub.getString("person_head_img"))){
                                XutilsImageLoader.getInstance(ctx).display(v.fourth, sub.getString("person_head_img"), false, 3);
                            }
                            v.fourth.setVisibility(View.VISIBLE);
                        }else
                        if(i==4){
                            if(!TextUtils.isEmpty(sub.getString("person_head_img"))){
                                XutilsImageLoader.getInstance(ctx).display(v.fifth, sub.getString("person_head_img"), false, 3);
                            }
                            v.fifth.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The candidate screen gets the whole applyList array and the project id, so the
                // selection is made there rather than in this row.
                v.partuser_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctx.startActivity(new Intent(ctx, ElmedexSelectUserActivity.class).putExtra("obj",arr).putExtra("requireId",obj.getString("id")));

                    }
                });
            }
        }

        // Status 1 shows a published project with its budget and the stop, modify and detail
        // actions.
        if (status == 1){
            v.publish_status_text.setText("状态");
            v.publish_status_text_str.setText("发布中");
            v.daifabu.setVisibility(View.GONE);
            v.fabuzhong.setVisibility(View.VISIBLE);
            v.money_desc.setText("项目预算");
            v.order_name_info.setText(obj.getString("title"));
            v.dingdanhao_text.setText("订单号："+obj.getString("id"));

            // The task period needs both ends. If either cooperateStart or cooperateEnd is null or
            // empty, the negotiable placeholder stays. For example, start "A" and end "B" give "A
            // - B", while start "A" with no end gives the placeholder.
            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"     任务时间："+time);

            // total_fee is handed to MoneyUtil as a string, so the formatting rules, including a
            // missing fee, are decided there.
            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));
            // Stopping runs only after the user confirms in the dialog. Cancel just dismisses it.
            v.stop_require.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerWxDialog = new CustomerWxDialog(ctx,
                            R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
                            new CustomerWxDialog.CustomerDialogListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.cancel_layout:
                                            customerWxDialog.dismiss();
                                            break;
                                        case R.id.makesure_layout:
                                            customerWxDialog.dismiss();
                                            // On success stopRequire removes the row at the
                                            // position captured at bind time, which assumes the
                                            // list order has not changed before the reply arrives.
                                            stopRequire(obj.getString("id"),position);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    customerWxDialog.setMessage("暂停成功,项目以被移至待发布");
                    customerWxDialog.setMakesure_Text("确认");
                    customerWxDialog.show();

                }
            });
            // Type "1" projects go to the requirement editor unless money is already held for
            // them, and all other types go to the technical-share editor without that check.
            v.modify_require.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("type").toString())){
                        // The project counts as escrowed when before_tuoguan is present, non-empty
                        // and neither "0" nor "0.00". For example, "500.00" blocks editing with a
                        // toast, while "0.00", "0" or a missing value lets the editor open. A
                        // value such as "0.0" would count as escrowed.
                        if(obj.get("before_tuoguan") != null && !TextUtils.isEmpty(obj.get("before_tuoguan").toString()) && !"0".equals(obj.get("before_tuoguan").toString()) && !"0.00".equals(obj.get("before_tuoguan").toString())){
                            activity.showToastSafe("不能修改已托管项目",1000);
                        }else {
                            ctx.startActivity(new Intent(ctx, ElmedexPublishRequireActivity.class).putExtra("requireId", obj.getString("id")));
                        }
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexPublishTechnicalActivity.class).putExtra("requireId", obj.getString("id")));
                    }
                }
            });



            // Tapping the header opens the detail screen that matches the project type. Statuses 1
            // and 2 use the row's own id as requireId, and orderStatus carries this adapter's
            // status as a string.
            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("type").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("id")).putExtra("orderStatus", status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("id")).putExtra("orderStatus", status+""));
                    }
                }
            });
        }else if (status == 2){
            // Status 2 shows unpublished projects with republish, modify and delete actions.
            v.publish_status_text.setText("合作进程");
            v.publish_status_text_str.setText("待发布");
            v.daifabu.setVisibility(View.VISIBLE);

            v.fabuzhong.setVisibility(View.GONE);
            v.money_desc.setText("项目预算");
            v.order_name_info.setText(obj.getString("title"));
            v.dingdanhao_text.setText("订单号："+obj.getString("id"));


            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);

            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));
            // Republishing has no confirmation step. On success the row is removed from this tab.
            v.reopen_require.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    republishRequire(obj.getString("id"),position);
                }
            });
            // Uses the same escrow rule as the modify button of status 1.
            v.remodify_require.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("type").toString())){
                        if(obj.get("before_tuoguan") != null && !TextUtils.isEmpty(obj.get("before_tuoguan").toString()) && !"0".equals(obj.get("before_tuoguan").toString()) && !"0.00".equals(obj.get("before_tuoguan").toString())){
                            activity.showToastSafe("不能修改已托管项目",1000);
                        }else {
                            ctx.startActivity(new Intent(ctx, ElmedexPublishRequireActivity.class).putExtra("requireId", obj.getString("id")));
                        }
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexPublishTechnicalActivity.class).putExtra("requireId", obj.getString("id")));
                    }
                }
            });

            // Deletion asks for confirmation first. On success deleteRequire removes the row at
            // its bound position.
            v.delete_require.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customerWxDialog = new CustomerWxDialog(ctx,
                            R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
                            new CustomerWxDialog.CustomerDialogListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.cancel_layout:
                                            customerWxDialog.dismiss();
                                            break;
                                        case R.id.makesure_layout:
                                            customerWxDialog.dismiss();
                                            deleteRequire(obj.getString("id"),position);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    customerWxDialog.setMessage("确认删除，删除后项目将不存在");
                    customerWxDialog.setMakesure_Text("确认");
                    customerWxDialog.show();
                }
            });


            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("type").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("id")).putExtra("orderStatus",status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("id")).putExtra("orderStatus",status+""));
                    }
                }
            });

            // Same escrow test as the edit buttons. When money is held, for example before_tuoguan
            // "200", a note naming that amount appears under the row, and the reset at the top
            // hides it again for rows without escrow.
            if(obj.get("before_tuoguan") != null && !TextUtils.isEmpty(obj.get("before_tuoguan").toString()) && !"0".equals(obj.get("before_tuoguan").toString()) && !"0.00".equals(obj.get("before_tuoguan").toString())){
                v.delete_desc.setVisibility(View.VISIBLE);
                v.delete_desc.setText("* 如果删除项目，已托管资金"+obj.get("before_tuoguan").toString()+"将返回你的账户");
            }
        }else if (status == 3){
            // Status 3 is display only: the order number and both action bars are hidden, and no
            // click listeners are set apart from the chat icon.
            v.dingdanhao_text.setVisibility(View.GONE);
            v.daifabu.setVisibility(View.GONE);
            v.fabuzhong.setVisibility(View.GONE);
            v.money_desc.setText("项目预算");
            v.publish_status_text.setText("状态");
            v.publish_status_text_str.setText("招标中");
            v.order_name_info.setText(obj.getString("title"));

            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);

            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));

        }else if (status == 4){
            // Status 4 is waiting for the cooperation to be confirmed. From here on the rows are
            // orders, so the project is identified by require_id, not by id.
            v.money_desc.setText("总费用");
            v.publish_status_text.setText("状态");
            v.publish_status_text_str.setText("等待确认合作");

            // Only role 2 gets this label here. Role 1 keeps whatever text the layout gives the
            // button.
            if(app.getRole()==2){
                v.chakanhetong_btn.setText("查看合同");
            }
            v.daiquren.setVisibility(View.VISIBLE);
            // Role 1 opens the confirmation screen with the whole row. Any other role only views
            // the agreement page at the row's agree_url.
            v.chakanhetong_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(app.getRole()==1){
                        ctx.startActivity(new Intent(ctx, ElmedexMakeSureActivity.class).putExtra("obj",obj));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexCheckCooperationActivity.class).putExtra("url",obj.getString("agree_url")));
                    }
                }
            });

            v.order_name_info.setText(obj.getString("title"));
            // The number shown is the project's require_id, and the header below opens details for
            // that same id.
            v.dingdanhao_text.setText("订单号："+obj.getString("require_id"));
            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);
            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));

            // Header navigation for orders: the type decides which detail screen opens, and
            // require_id is sent as requireId.
            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("type").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus", status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus", status+""));
                    }
                }
            });
        }else if (status == 5){
            // Status 5 is an order in progress, paid in two or three stages. The row shows the
            // counterpart, one status button per stage, and refund buttons that appear only for
            // role 2 at a stage waiting for confirmation.
            v.hezuofang_text.setVisibility(View.VISIBLE);
            if("1".equals(obj.get("type"))){
                v.money_desc.setText("总费用");
            }else{
                v.money_desc.setText("总费用");
            }

            v.publish_status_text.setText("状态");
            v.publish_status_text_str.setText("实施中");
            v.shishizhong.setVisibility(View.VISIBLE);
            v.order_name_info.setText(obj.getString("title"));
            v.dingdanhao_text.setText("订单号："+obj.getString("require_id"));
            // The counterpart's label follows the same role rule as the chat icon: company name
            // for role 1, nickname otherwise. It is left untouched when cooperateUser is missing.
            JSONObject cooperateUser = (JSONObject)obj.get("cooperateUser");
            if(cooperateUser!=null&&app.getRole()==1){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("companyName"));
            }else if(cooperateUser!=null){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("nickName"));
            }
            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);
            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));
            // sub_status: 31x, 32x and 33x are the first, second and third payment stages
            final int subStatus = Integer.parseInt(obj.getString("sub_status"));
            LogUtil.e("status code :" + subStatus);
            // The third stage row appears only when fee_level is "3". Otherwise there are two
            // stages, and the second one is labeled as the final payment further down.
            if("3".equals(obj.getString("fee_level"))){
                v.third_layout.setVisibility(View.VISIBLE);
                // The share is the stage fee times 100 over the total, truncated by the int cast.
                // For example, 300 of 1000 gives 30, and 333.33 of 1000 gives 33. A zero total
                // makes the float division give Infinity or NaN, which the cast turns into
                // Integer.MAX_VALUE or 0.
                int thirdPercent =(int) (Float.parseFloat(obj.get("third_level_fee")+"")*100/Float.parseFloat(obj.get("total_fee")+""));
                v.third_rate.setText("尾款"+thirdPercent+"%");
                v.third_money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.get("third_level_fee").toString()));
                // Sets the third stage's default color and background by role. The refund and
                // settled branches below replace them.
                if(app.getRole()==1 ) {
                    v.third_status.setTextColor(Color.parseColor("#3EC0A6"));
                    v.third_status.setBackgroundResource(R.drawable.common_blue_gray_round_bg);
                }else{
                    v.third_status.setTextColor(Color.parseColor("#F6B352"));
                    v.third_status.setBackgroundResource(R.drawable.common_yellow_round_bg);
                }
                // 331 means the third stage is waiting for escrow: role 1 gets a reminder label,
                // any other role an awaiting label.
                if(331 == subStatus){
                    if(app.getRole()==1) {
                        v.third_status.setText("提醒托管");
                    }else{
                        v.third_status.setText("待托管");
                    }
                    v.second_back.setVisibility(View.GONE);
                }else if(332 == subStatus){
                    // At 332 role 1 can ask for payment, while any other role can confirm payment
                    // and also gets the refund button for this stage.
                    if(app.getRole()==1){
                        v.third_status.setText("申请支付");
                    }else {
                        v.third_status.setText("确认支付");
                        v.third_back.setVisibility(View.VISIBLE);
                    }
                }else if(334 == subStatus){
                    // 334 is a refund in progress and uses the red style for both roles.
                    v.third_status.setTextColor(Color.parseColor("#D0021b"));
                    v.third_status.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                    if(app.getRole()==1) {
                        v.third_status.setText("退款中");
                    }else {
                        v.third_status.setText("退款中");
                    }
                    v.second_back.setVisibility(View.GONE);
                }else {
                    // Every other code is shown in gray. Codes above 332, such as 333, read as
                    // received for role 1 or paid otherwise. Codes below 331, such as 322, read as
                    // still awaiting escrow.
                    v.third_status.setTextColor(Color.parseColor("#aeaeae"));
                    v.third_status.setBackgroundResource(R.drawable.common_gray_round_bg);
                    if(subStatus>332){
                        if(app.getRole()==1) {
                            v.third_status.setText("已收款");
                        }else{
                            v.third_status.setText("已支付");
                        }
                    }else{
                        v.third_status.setText("待托管");
                    }
                    v.second_back.setVisibility(View.GONE);
                }
            }
            // First-stage share, using the same truncating formula as the third stage.
            int firstPercent =(int) (Float.parseFloat(obj.get("first_level_fee")+"")*100/Float.parseFloat(obj.get("total_fee")+""));
            v.first_rate.setText("预付"+firstPercent+"%");
            v.first_money.setText(""+MoneyUtil.formatProjectMoneyWithSign(obj.get("first_level_fee").toString()));
                // The role-colored style is applied to the first stage only while it is active
                // (311 or 312). The branches below set the gray or red style for other codes.
                if(subStatus==311||subStatus==312){
                    if(app.getRole()==1) {
                        v.first_status.setTextColor(Color.parseColor("#3EC0A6"));
                        v.first_status.setBackgroundResource(R.drawable.common_blue_gray_round_bg);
                    }else{
                        v.first_status.setTextColor(Color.parseColor("#F6B352"));
                        v.first_status.setBackgroundResource(R.drawable.common_yellow_round_bg);
                    }
                }
            // Worked case: sub_status 322 makes the first stage gray and paid, makes the second
            // stage active, and leaves the third stage, when present, gray and awaiting, because
            // 322 is not above 332.
            if(311 == subStatus){
                if(app.getRole()==1) {
                    v.first_status.setText("提醒托管");
                }else{
                    v.first_status.setText("待托管");
                }
                v.second_back.setVisibility(View.GONE);
            }else if(312 == subStatus){
                // At 312 role 1 sees a request-payment label, while any other role sees
                // confirm-payment and the first-stage refund button.
                if(app.getRole()==1){
                    v.first_status.setText("申请支付");
                }else {
                    v.first_status.setText("确认支付");
                    v.first_back.setVisibility(View.VISIBLE);
                }
            }else if(314 == subStatus){
                v.first_status.setTextColor(Color.parseColor("#D0021b"));
                v.first_status.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                if(app.getRole()==1) {
                    v.first_status.setText("退款中");
                }else {
                    v.first_status.setText("退款中");
                }
                v.second_back.setVisibility(View.GONE);
            }else {
                // Codes above 312 mark the first stage as settled. For codes not above 312 that
                // match no branch, the text is not set here.
                v.first_status.setTextColor(Color.parseColor("#aeaeae"));
                v.first_status.setBackgroundResource(R.drawable.common_gray_round_bg);
                if(subStatus>312){
                    if(app.getRole()==1) {
                        v.first_status.setText("已收款");
                    }else{
                        v.first_status.setText("已支付");
                    }
                }
                v.second_back.setVisibility(View.GONE);
            }
            // The second stage gets the role-colored style only while active (321 or 322). The
            // text and the other styles follow in the next block.
            if(subStatus == 321 ){
            if(app.getRole()==1){
                v.second_status.setTextColor(Color.parseColor("#3EC0A6"));
                v.second_status.setBackgroundResource(R.drawable.common_blue_gray_round_bg);
            }else{
                v.second_status.setTextColor(Color.parseColor("#F6B352"));
                v.second_status.setBackgroundResource(R.drawable.common_yellow_round_bg);
            }
        }else if(subStatus == 322){
            if(app.getRole()==1){
                v.second_status.setTextColor(Color.parseColor("#3EC0A6"));
                v.second_status.setBackgroundResource(R.drawable.common_blue_gray_round_bg);
            }else{
                v.second_status.setTextColor(Color.parseColor("#F6B352"));
                v.second_status.setBackgroundResource(R.drawable.common_yellow_round_bg);
            }
        }

            // Second-stage labels follow the same pattern as the first stage, with 321 awaiting
            // escrow, 322 awaiting payment and 324 refunding.
            if(321 == subStatus){
                if(app.getRole()==1) {
                    v.second_status.setText("提醒托管");
                }else{
                    v.second_status.setText("待托管");
                }
                v.second_back.setVisibility(View.GONE);
            }else if(322 == subStatus){
                if(app.getRole()==1){
                    v.second_status.setText("申请支付");
                }else {
                    v.second_status.setText("确认支付");
                    v.second_back.setVisibility(View.VISIBLE);
                }
            }else if(324 == subStatus){
                v.second_status.setTextColor(Color.parseColor("#D0021b"));
                v.second_status.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                if(app.getRole()==1) {
                    v.second_status.setText("退款中");
                }else {
                    v.second_status.setText("退款中");
                }
                v.second_back.setVisibility(View.GONE);
            }else {
                // Gray default for the second stage: codes above 322 read as settled, anything
                // else reads as awaiting escrow. For example, 314 shows the second stage as not
                // yet escrowed.
                v.second_status.setTextColor(Color.parseColor("#aeaeae"));
                v.second_status.setBackgroundResource(R.drawable.common_gray_round_bg);
                if(subStatus>322){
                    if(app.getRole()==1) {
                        v.second_status.setText("已收款");
                    }else{
                        v.second_status.setText("已支付");
                    }
                }else{
                    v.second_status.setText("待托管");
                }
                v.second_back.setVisibility(View.GONE);
            }
            // Second-stage share, using the same truncating formula.
            int secondPercent =(int) (Float.parseFloat(obj.get("second_level_fee")+"")*100/Float.parseFloat(obj.get("total_fee")+""));
            // With three stages the second payment is the middle one. With any other fee_level it
            // is the final payment.
            if("3".equals(obj.getString("fee_level"))){
            v.second_rate.setText("中期款"+secondPercent+"%");
            }else{
                v.second_rate.setText("尾款"+secondPercent+"%");
            }
            v.second_money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.get("second_level_fee").toString()));
            // A first-stage tap does nothing once sub_status is past 314, that is, once the order
            // has moved on to a later stage.
            v.first_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(subStatus>314){

                    }else{
                        // During a refund, role 2 sees the refund details and any other role sees
                        // the refund-in-progress screen.
                        if(subStatus==314){
                            if(app.getRole()==2) {
                                ctx.startActivity(new Intent(ctx, FenzijiRefundDetailActivity.class).putExtra("obj", obj));
                            }else{
                                ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj", obj));
                            }
                        }else if(app.getRole()==1){
                            // Role 1 can only nudge the other side: at 311 it asks for escrow, and
                            // at any other code up to 314 it asks for payment.
                            if(subStatus==311){
                                warnTuoguan(obj.getString("id"));
                            }else{
                                warnPay(obj.getString("id"));
                            }
                        }else if(subStatus==311){
                           // At 311 the other role pays this stage's fee through goPay, which may
                           // first send the user to the ID card screen.
                           goPay(obj.getString("id"),obj.getString("require_id"),obj.getString("first_level_fee"));
                        }else{
                            // At other codes up to 314, such as 312, the other role confirms
                            // releasing the escrowed money to the counterpart. This goes through a
                            // dialog, because once released the stage can no longer be refunded
                            // online.
                            customerWxDialog = new CustomerWxDialog(ctx,
                                    R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
                                    new CustomerWxDialog.CustomerDialogListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.cancel_layout:
                                                    customerWxDialog.dismiss();
                                                    break;
                                                case R.id.makesure_layout:
                                                    // Releasing payment changes the stage on the server,
                                                    // so payCustomer reloads the whole list instead of
                                                    // removing this row.
                                                    payCustomer(obj.getString("id"));
                                                    customerWxDialog.dismiss();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            customerWxDialog.setMessage("确认支付后，该款项归属合作方；之后本款项不能操作在线退款请求");
                            customerWxDialog.setMakesure_Text("确认支付");
                            customerWxDialog.show();
                        }
                    }
                }
            });
            // The second-stage button acts only for codes 320 to 330 inclusive, and in that range
            // it follows the same role and code rules as the first stage with 321, 322 and 324.
            v.second_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, 314 and 331 fall outside the range and the tap does nothing,
                    // while 322 is handled.
                    if(subStatus<320||subStatus>330){

                    }else{
                        if(subStatus==324){
                            if(app.getRole()==2) {
                                ctx.startActivity(new Intent(ctx, FenzijiRefundDetailActivity.class).putExtra("obj", obj));
                            }else{
                                ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj", obj));
                            }
                        }else if(app.getRole()==1) {
                            if(subStatus==321){
                                warnTuoguan(obj.getString("id"));
                            }else{
                                warnPay(obj.getString("id"));
                            }
                        }else if(subStatus==321){
                            goPay(obj.getString("id"), obj.getString("require_id"), obj.getString("second_level_fee"));
                        }else{
                            customerWxDialog = new CustomerWxDialog(ctx,
                                    R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
                                    new CustomerWxDialog.CustomerDialogListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.cancel_layout:
                                                    customerWxDialog.dismiss();
                                                    break;
                                                case R.id.makesure_layout:
                                                    payCustomer(obj.getString("id"));
                                                    customerWxDialog.dismiss();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            customerWxDialog.setMessage("确认支付后，该款项归属合作方；之后本款项不能操作在线退款请求");
                            customerWxDialog.setMakesure_Text("确认支付");
                            customerWxDialog.show();
                        }
                    }
                }
            });
            // The third-stage button acts for codes of 330 and above, using 331, 332 and 334 the
            // way the first stage uses 311, 312 and 314.
            v.third_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(subStatus<330){

                    }else{
                        if(subStatus==334){
                            if(app.getRole()==2) {
                                ctx.startActivity(new Intent(ctx, FenzijiRefundDetailActivity.class).putExtra("obj", obj));
                            }else{
                                ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj", obj));
                            }
                        }else if(app.getRole()==1) {
                            if(subStatus==331){
                                warnTuoguan(obj.getString("id"));
                            }else{
                                warnPay(obj.getString("id"));
                            }
                        }else if(subStatus==331){
                            goPay(obj.getString("id"),obj.getString("require_id"),obj.getString("third_level_fee"));
                        }else{
                            customerWxDialog = new CustomerWxDialog(ctx,
                                    R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
                                    new CustomerWxDialog.CustomerDialogListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.cancel_layout:
                                                    customerWxDialog.dismiss();
                                                    break;
                                                case R.id.makesure_layout:
                                                    customerWxDialog.dismiss();
                                                    payCustomer(obj.getString("id"));
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            customerWxDialog.setMessage("确认支付后，该款项归属合作方；之后本款项不能操作在线退款请求");
                            customerWxDialog.setMakesure_Text("确认支付");
                            customerWxDialog.show();
                        }
                    }
                }
            });

            // The three refund buttons open the same refund screen with the whole order object.
            // They differ only in which stage row shows them.
            v.first_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj",obj));
                }
            });
            v.second_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj",obj));
                }
            });
            v.third_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, FenzijiRefundingActivity.class).putExtra("obj",obj));
                }
            });

            // From status 5 on, the header checks rtype instead of type to pick the detail screen,
            // and passes require_id.
            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("rtype").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }
                }
            });
        }else if (status == 6){
            // Status 6 shows finished orders with the counterpart and links to both reviews.
            v.hezuofang_text.setVisibility(View.VISIBLE);
            v.money_desc.setText("总费用");
            v.publish_status_text.setText("合作进程");
            v.publish_status_text_str.setText("已完结");
            v.yiwangjie.setVisibility(View.VISIBLE);
            v.order_name_info.setText(obj.getString("title"));
            v.dingdanhao_text.setText("订单号："+obj.getString("require_id"));
            JSONObject cooperateUser = (JSONObject)obj.get("cooperateUser");
            if(cooperateUser!=null&&app.getRole()==1){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("companyName"));
            }else if(cooperateUser!=null){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("nickName"));
            }
            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);
            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));

            // Sub-status "52" adds the refunded back_amount to the fee label and hides both review
            // buttons. Any other code shows both.
            if("52".equals(obj.getString("sub_status"))){
                v.money_desc.setText("总费用(退款金额:¥"+obj.getString("back_amount")+")");
                v.other_comment.setVisibility(View.GONE);
                v.my_comment.setVisibility(View.GONE);
            }else{
                v.other_comment.setVisibility(View.VISIBLE);
                v.my_comment.setVisibility(View.VISIBLE);
            }
            // The evaluation screen gets the row and "other" or "mine", so it can show the
            // counterpart's review or the user's own.
            v.other_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, FenzijiEvaluateActivity.class).putExtra("obj",obj).putExtra("type","other"));
                }
            });
            v.my_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, FenzijiEvaluateActivity.class).putExtra("obj",obj).putExtra("type","mine"));
                }
            });
            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("rtype").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }
                }
            });
        }else if (status == 7){
            // Status 7 shows orders waiting for reviews. The status text depends on sub_status and
            // role.
            v.hezuofang_text.setVisibility(View.VISIBLE);
            v.money_desc.setText("总费用");
            v.publish_status_text.setText("合作进程");
            // 41 means neither side has reviewed. 42 means role 1 has reviewed and 43 means role 2
            // has, as the click handler below also assumes. Other codes leave the status text from
            // the layout or from the recycled view.
            if("41".equals(obj.getString("sub_status"))){
                v.publish_status_text_str.setText("双方未评价");
            }else if("42".equals(obj.getString("sub_status"))){
                // For 42, role 1 sees that the other side has not reviewed, and the review button
                // is grayed and marked as done. Role 2 is told it still has to review.
                if(app.getRole()==1){
                    v.publish_status_text_str.setText("对方未评价");
                    v.pingjia_text.setBackgroundColor(Color.parseColor("#d1d1d1"));
                    v.pingjia_text.setText("已评价");
                }else{
                    v.publish_status_text_str.setText("尚未评价");
                }
            }else if("43".equals(obj.getString("sub_status"))){
                // For 43 the roles swap: role 2 has already reviewed and gets the grayed button.
                if(app.getRole()==1){
                    v.publish_status_text_str.setText("尚未评价");
                }else{
                    v.publish_status_text_str.setText("对方未评价");
                    v.pingjia_text.setBackgroundColor(Color.parseColor("#d1d1d1"));
                    v.pingjia_text.setText("已评价");
                }
            }


            v.daipingjia.setVisibility(View.VISIBLE);
            v.order_name_info.setText(obj.getString("title"));
            v.dingdanhao_text.setText("订单号："+obj.getString("require_id"));
            JSONObject cooperateUser = (JSONObject)obj.get("cooperateUser");
            if(cooperateUser!=null&&app.getRole()==1){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("companyName"));
            }else if(cooperateUser!=null){
                v.hezuofang_text.setText("合作方： "+cooperateUser.getString("nickName"));
            }
            String start = obj.getString("cooperateStart");
            String end = obj.getString("cooperateEnd");
            String time = "可商议";
            if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
                time = start+" - "+end;
            }
            v.cooperate_type_time.setText("合作方式："+obj.getString("cooperate_type")+"    任务时间："+time);
            v.money.setText(MoneyUtil.formatProjectMoneyWithSign(obj.getString("total_fee")));
            // A user who has already reviewed, that is role 1 at 42 or role 2 at 43, gets a short
            // toast. Everyone else opens the review form with the order.
            v.daipingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(app.getRole()==1&&"42".equals(obj.getString("sub_status"))){
                        Toast.makeText(ctx,"已评价",Toast.LENGTH_SHORT).show();
                    }else if(app.getRole()==2&&"43".equals(obj.getString("sub_status"))){
                        Toast.makeText(ctx,"已评价",Toast.LENGTH_SHORT).show();
                    }else{
                        ctx.startActivity(new Intent(ctx, FenzijiCooperativeValuationActivity.class).putExtra("obj",obj));
                    }

                }
            });

            // Same rtype-based header navigation as statuses 5 and 6.
            v.head_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(obj.get("rtype").toString())){
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }else{
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", obj.getString("require_id")).putExtra("orderStatus",status+""));
                    }
                }
            });
        }

        // A status outside 1 to 7 returns a row with only the reset parts and the chat listener
        // applied.
        return  convertView;
    }

    /**
     * Asks the server to remind the counterpart to put this order's money in escrow. The loading
     * dialog is shown before sending and dismissed on both success and error, and an error toast
     * shows the server's message.
     */
    private void warnTuoguan(final String orderId){
        base.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId",app.getUserInfo().getUserId()+"");
        map.put("orderId",orderId);
        // The request carries the current user's id and the order id. ApiData.WAN_TUOGUAN supplies
        // the request description that the parameters are attached to.
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/warnTuoguan",String.class,ApiData.WAN_TUOGUAN.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                base.dismissDialog();
                base.showToastSafe("已提醒托管费用",1000);
            }

            @Override
            public void onResultError(String msg, int code) {
                base.dismissDialog();
                base.showToastSafe(msg,1000);
            }
        }));
    }
    /**
     * Same flow as warnTuoguan, but asks the counterpart to pay. It is used by role 1 when a stage
     * is waiting for payment.
     */
    private void warnPay(final String orderId){
        base.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId",app.getUserInfo().getUserId()+"");
        map.put("orderId",orderId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/warnPay",String.class,ApiData.WAN_PAY.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                base.dismissDialog();
                base.showToastSafe("申请支付成功",1000);
            }

            @Override
            public void onResultError(String msg, int code) {
                base.dismissDialog();
                base.showToastSafe(msg,1000);
            }
        }));
    }

    /**
     * Releases the escrowed stage payment to the counterpart. No loading dialog is shown, and on
     * success the host list is reloaded so every stage label is rebuilt from fresh data.
     */
    private void payCustomer(final String orderId){
        Map<String, String> map = new HashMap<>();
        map.put("userId",app.getUserInfo().getUserId()+"");
        map.put("orderId",orderId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/payCustomer",String.class,ApiData.PAY_CUSTOMER.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                base.showToastSafe("款项已付给合作方",1000);
                // The row is not patched in place: its sub_status, and therefore all three stage
                // buttons, come from the reloaded data.
                initList();
            }

            @Override
            public void onResultError(String msg, int code) {
                base.showToastSafe(msg,1000);
            }
        }));
    }

    /**
     * One holder per inflated row, filled once in getView and kept as the view's tag.
     */
    class ViewHolder{
        /**
         * Per-status action bars. Each branch shows its own bar, and because status is fixed per
         * adapter, bars shown by no branch stay in their layout state.
         */
        LinearLayout daifabu;
        LinearLayout fabuzhong;
        LinearLayout daiquren;
        LinearLayout shishizhong;
        LinearLayout yiwangjie;

        TextView stop_require;
        TextView modify_require;
        TextView reopen_require;
        TextView remodify_require;
        TextView delete_require;
        TextView chakanhetong_btn;
        ImageView contact_view;
        TextView pingjia_text;
        LinearLayout daipingjia;


        TextView order_name_info;
        TextView cooperate_type_time;
        TextView hezuofang_text;

        TextView money_desc;
        TextView money;

        TextView dingdanhao_text;
        TextView publish_status_text;
        TextView publish_status_text_str;
        RelativeLayout third_layout;


        /**
         * Rate, amount and status button for each payment stage of status 5. The third row sits in
         * third_layout, which appears only for three-stage orders.
         */
        TextView first_rate;
        TextView first_money;
        TextView first_status;
        TextView second_rate;
        TextView second_money;
        TextView second_status;
        TextView third_rate;
        TextView third_money;
        TextView third_status;

        TextView delete_desc;
        RelativeLayout partuser_layout;
        TextView part_num;
        /**
         * Up to five candidate avatars for status 1, filled in applyList order.
         */
        ImageView first;
        ImageView second;
        ImageView third;
        ImageView fourth;
        ImageView fifth;
        LinearLayout head_layout;

        /**
         * Per-stage refund buttons, shown only to role 2 while that stage is waiting for payment
         * confirmation.
         */
        TextView first_back;
        TextView second_back;
        TextView third_back;
        TextView other_comment;
        TextView my_comment;
    }

    /**
     * Stops publishing a project. On success the row leaves this tab through removeItem. On
     * failure the server's message is dropped in favour of a fixed network-error toast.
     */
    private void stopRequire(final String requireId,final int position){
        Map<String, String> map = new HashMap<>();
        map.put("userId",app.getUserInfo().getUserId()+"");
        map.put("requireId",requireId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/project/v1/stopPublish",String.class,ApiData.STOP_REQUIRE.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                // position is the index captured when the row was bound.
                removeItem(position);
            }

            @Override
            public void onResultError(String msg, int code) {
                base.showToastSafe("网络异常,请稍后再试",1000);
            }
        }));
    }
    /**
     * Republishes a stopped project with only its id, shows the loading dialog for the request,
     * and removes the row from this tab on success.
     */
    private void republishRequire(final String requireId,final int position){
        base.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("requireId",requireId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/project/v1/republish",String.class,ApiData.REPUBLISH.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                base.dismissDialog();
                base.showToastSafe("发布成功",3000);
                removeItem(position);
            }

            @Override
            public void onResultError(String msg, int code) {
                base.dismissDialog();
                base.showToastSafe(msg,1000);
            }
        }));
    }

    /**
     * Deletes an unpublished project after the dialog confirmation, with the loading dialog around
     * the request, and removes the row on success.
     */
    private void deleteRequire(final String requireId,final int position){
        base.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId",app.getUserInfo().getUserId()+"");
        map.put("requireId",requireId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/project/v1/deletePublish",String.class,ApiData.DELETE_REQUIRE.setParams(map),new OnResultListener<String>(){

            @Override
            public void onResult(String response) {
                base.dismissDialog();
                base.showToastSafe("操作成功",1500);
                removeItem(position);
            }

            @Override
            public void onResultError(String msg, int code) {
                base.dismissDialog();
                base.showToastSafe(msg,1000);
            }
        }));
    }

    /**
     * Maps a row's sub_status to the label for the current role and returns the passed status when
     * no code matches. As a side effect, for refund codes 324 and 334 it switches the given
     * holder's publish_status_text_str to the red style.
     */
    public String getStatus(final String status, final JSONObject object, final ViewHolder viewHolder){
        // The caller's text is the fallback. For example, sub_status "99" returns status unchanged
        // and leaves the holder untouched.
        String msg = status;
        if(app.getRole()==1) {
            if ("311".equals(object.getString("sub_status"))) {
                msg = "提醒托管";
            } else if ("312".equals(object.getString("sub_status"))) {
                msg = "申请支付";
            } else if ("312".equals(object.getString("sub_status"))) {
                msg = "已收款";
            } else if ("313".equals(object.getString("sub_status"))) {
                msg = "已收款";
            } else if ("314".equals(object.getString("sub_status"))) {
                msg = "退款中";
            } else if ("321".equals(object.getString("sub_status"))) {
                msg = "提醒托管";
            } else if ("322".equals(object.getString("sub_status"))) {
                msg = "申请支付";
            } else if ("323".equals(object.getString("sub_status"))) {
                msg = "已收款";
            } else if ("324".equals(object.getString("sub_status"))) {
                msg = "退款中";
                // Only the second and third stage refund codes restyle the holder. For 314 just
                // the label changes.
                viewHolder.publish_status_text_str.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                viewHolder.publish_status_text_str.setTextColor(Color.parseColor("#D0021b"));
            } else if ("331".equals(object.getString("sub_status"))) {
                msg = "提醒托管";
            } else if ("332".equals(object.getString("sub_status"))) {
                msg = "申请支付";
            } else if ("333".equals(object.getString("sub_status"))) {
                msg = "已收款";
            } else if ("334".equals(object.getString("sub_status"))) {
                viewHolder.publish_status_text_str.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                viewHolder.publish_status_text_str.setTextColor(Color.parseColor("#D0021b"));
                msg = "退款中";
            } else if ("41".equals(object.getString("sub_status"))) {
                msg = "对方都未评价";
            } else if ("42".equals(object.getString("sub_status"))) {
                msg = "对方已评价";
            } else if ("43".equals(object.getString("sub_status"))) {
                msg = "对方已评价";
            } else if ("51".equals(object.getString("sub_status"))) {
                msg = "已完成";
            } else if ("52".equals(object.getString("sub_status"))) {
                msg = "退款之后已完成";
            }
        }else{
            if ("311".equals(object.getString("sub_status"))) {
                msg = "待托管";
            } else if ("312".equals(object.getString("sub_status"))) {
                msg = "确认支付";
            } else if ("312".equals(object.getString("sub_status"))) {
                msg = "已支付";
            } else if ("313".equals(object.getString("sub_status"))) {
                msg = "已支付";
            } else if ("314".equals(object.getString("sub_status"))) {
                msg = "退款中";
            } else if ("321".equals(object.getString("sub_status"))) {
                msg = "待托管";
            } else if ("322".equals(object.getString("sub_status"))) {
                msg = "确认支付";
            } else if ("323".equals(object.getString("sub_status"))) {
                msg = "已支付";
            } else if ("324".equals(object.getString("sub_status"))) {
                viewHolder.publish_status_text_str.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                viewHolder.publish_status_text_str.setTextColor(Color.parseColor("#D0021b"));
                msg = "退款中";
            } else if ("331".equals(object.getString("sub_status"))) {
                msg = "待托管";
            } else if ("332".equals(object.getString("sub_status"))) {
                msg = "确认支付";
            } else if ("333".equals(object.getString("sub_status"))) {
                msg = "已支付";
            } else if ("334".equals(object.getString("sub_status"))) {
                viewHolder.publish_status_text_str.setBackgroundResource(R.drawable.common_red_gray_round_bg);
                viewHolder.publish_status_text_str.setTextColor(Color.parseColor("#D0021b"));
                msg = "退款中";
            } else if ("41".equals(object.getString("sub_status"))) {
                msg = "对方都未评价";
            } else if ("42".equals(object.getString("sub_status"))) {
                msg = "对方已评价";
            } else if ("43".equals(object.getString("sub_status"))) {
                msg = "对方已评价";
            } else if ("51".equals(object.getString("sub_status"))) {
                msg = "已完成";
            } else if ("52".equals(object.getString("sub_status"))) {
                msg = "退款之后已完成";
            }
        }
        return msg;
    }

    /**
     * List refreshes after a payment go through the host activity, which owns loading the data.
     */
    private void initList() {
        activity.reload();
    }

    /**
     * Payment entry point for a stage: id, requireId and amount are forwarded to whichever screen
     * opens.
     */
    private void goPay(final String id,final String requireId,final String amount){
        // A user with a company profile but no work picture goes to the ID card screen first.
        // Users without a company profile, or with the picture set, go straight to choosing a
        // payment method.
        if(app.getUserInfo().getCompanyDTO()!=null &&TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyWorkPic())){
            ctx.startActivity(new Intent(ctx, ElmedexCompanyIDCardActivity.class).putExtra("orderId",id).putExtra("requireId",requireId).putExtra("amount",amount));
        }else{
            ctx.startActivity(new Intent(ctx, FenzijiPaySelectActivity.class).putExtra("orderId",id).putExtra("requireId",requireId).putExtra("amount",amount));
        }
    }
}
