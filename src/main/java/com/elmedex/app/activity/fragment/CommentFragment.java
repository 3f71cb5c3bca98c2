/*
 * Shows one user's ratings as a lazily loaded tab: three scores, up to five labels and a list of
 * rated projects. The constructor with arguments stores ctx, userId and type and also writes
 * userId and type into the fragment arguments. onCreate then reloads them from the arguments and
 * takes ctx from the hosting activity. onCreateView binds the views and sets isPrepared, and
 * lazyLoad requests the data only once both the views exist and the tab is visible. On success the
 * response fills the score views and labels, and a MyAdapter for the project list. Each row opens
 * either the project's detail screen or a comment dialog for its order.
 */
package com.elmedex.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.Customer.CustomerCommentDialog;
import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.AutoNextLineLinearlayout;
import com.elmedex.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends HeaderViewPagerFragment {
    private static final String TAG = CommentFragment.class.getSimpleName();
    /**
     * True once onCreateView has bound the views; lazyLoad waits for it so the response never
     * writes into missing views.
     */
    private boolean isPrepared;
    /**
     * Set only when a response arrives. After an error it stays false, so a later lazyLoad call
     * asks again.
     */
    private boolean mHasLoadedOnce;
    private ListView listView;

    TextView middle_text;
    TextView communicate_num;
    TextView pay_num;
    TextView recooperate_num;
    TextView comment_num;
    String userId = null;
    /**
     * "1" or "2". It decides the middle label, the role sent to the server, which score fills
     * pay_num and which commenter fields each row shows.
     */
    String type = "1";
    AppCompactActivity ctx;
    AutoNextLineLinearlayout comment_lablel;
    CustomerCommentDialog customerCommentDialog;

    public CommentFragment(AppCompactActivity ctx, String userId, String type) {
        this.ctx = ctx;
        this.type = type;
        this.userId = userId;
        // The system gives the arguments back to the fragment it recreates.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("type", type);
        setArguments(args);
    }

    /** The system recreates the fragment through this one after a rotation or a process restore. */
    public CommentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = (AppCompactActivity) getActivity();
        // Arguments are set only by the constructor with parameters, so the fragment must first be
        // created through it. Without arguments, getArguments() is null here.
        userId = getArguments().getString("userId");
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(ctx, R.layout.elmedex_comment_detail_layout, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        middle_text = (TextView) rootView.findViewById(R.id.middle_text);
        communicate_num = (TextView) rootView.findViewById(R.id.communicate_num);
        pay_num = (TextView) rootView.findViewById(R.id.pay_num);
        recooperate_num = (TextView) rootView.findViewById(R.id.recooperate_num);
        comment_num = (TextView) rootView.findViewById(R.id.comment_num);
        comment_lablel = (AutoNextLineLinearlayout) rootView.findViewById(R.id.comment_lablel);

        // Only type "1" replaces the middle label; other types keep the layout's text.
        if ("1".equals(type)) {
            middle_text.setText("项目完成质量");
        }
        isPrepared = true;
        return rootView;
    }

    private void initListener() {

    }


    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    protected void lazyLoad() {
        // isVisible is not declared in this class and comes from the base fragment. All three
        // conditions must hold, so the request is sent at most once per successful load.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            ctx.showDialog();
            Map<String, String> map = new HashMap<>();
            map.put("userId", "" + userId);
            // The role sent is the opposite of type: type "1" sends role "2", and any other type
            // sends "1".
            if ("1".equals(type)) {
                map.put("role", "2");
            } else {
                map.put("role", "1");
            }
            map.put("currentPage", "1");
            // A single page of up to 1000 projects is requested, and no further pages are fetched.
            map.put("pageSize", "1000");

            ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/fenziji/rest/user/v1/getCommentInfo", String.class, ApiData.GET_COMMENT_INFO.setParams(map), new OnResultListener<String>() {
                @Override
                public void onResult(String response) {
                    LogUtil.i("response");
                    // Set before parsing, so a later visible call does not request again even if
                    // this response lacks some fields.
                    mHasLoadedOnce = true;
                    ctx.dismissDialog();
                    JSONObject obj = JSONObject.parseObject(response);
                    if (obj != null) {
                        Object commnuicate = obj.get("communicate");
                        Object work = obj.get("work");
                        Object pay = obj.get("pay");
                        Object recooperate = obj.get("recooperate");

                        // Each score shows "10" when it is missing or equals "10.0", and otherwise
                        // shows the raw text. For example, 9.5 shows "9.5".
                        if (commnuicate != null) {
                            if ("10.0".equals(commnuicate.toString())) {
                                communicate_num.setText("10");
                            } else {
                                communicate_num.setText(commnuicate.toString());
                            }
                        } else {
                            communicate_num.setText("10");
                        }
                        // A missing work score shows "10" whatever pay holds. With work present,
                        // type "1" shows work and type "2" shows pay, where a missing pay also
                        // gives "10". Any other type leaves pay_num unchanged. For example, type
                        // "2", work 8.0 and pay null shows "10".
                        if (work == null) {
                            pay_num.setText("10");
                        } else {
                            if (work != null && "1".equals(type)) {
                                if ("10.0".equals(work.toString())) {
                                    pay_num.setText("10");
                                } else {
                                    pay_num.setText(work.toString());
                                }
                            } if (work != null && "2".equals(type)) {
                                if (pay == null || "10.0".equals(pay.toString())) {
                                    pay_num.setText("10");
                                } else {
                                    pay_num.setText(pay.toString());
                                }
                            }
                        }
                        if (recooperate != null) {
                            if ("10.0".equals(recooperate.toString())) {
                                recooperate_num.setText("10");
                            } else {
                                recooperate_num.setText(recooperate.toString());
                            }
                        } else {
                            recooperate_num.setText("10");
                        }
                        JSONArray commentLables = (JSONArray) obj.get("commentLabelList");

                        // At most the first five labels are added. Views are appended and not
                        // cleared, which the once-only flag keeps to a single pass.
                        if (commentLables != null && commentLables.size() > 0) {
                            LayoutInflater inflater = getLayoutInflater(null);
                            for (int i = 0; i < commentLables.size() && i < 5; i++) {
                                JSONObject jobj = (JSONObject) commentLables.get(i);
                                String la = (String) jobj.get("content");
                                View view = inflater.inflate(R.layout.item_comment_label_style, null);
                                TextView text = (TextView) view.findViewById(R.id.label);
                                text.setText(la);
                                comment_lablel.addView(view);
                            }
                        }
                        // The count shown is the size of the returned list, not a separate total.
                        // When projectList is missing or empty, neither the count nor the adapter
                        // is set.
                        JSONObject pagerObj = (JSONObject) obj.get("projectList");
                        if (pagerObj != null && pagerObj.size() > 0) {
                            final JSONArray jarr =  (JSONArray)pagerObj.get("list");
                            if (jarr != null && jarr.size() != 0) {
                                comment_num.setText("共 " + jarr.size() + "次 评分");
                            } else {
                                comment_num.setText("共 0次 评分");
                            }
                            List<JSONObject> l = new ArrayList<>();
                            if (jarr != null) {
                                for (Object obj1 : jarr) {
                                    l.add((JSONObject) obj1);
                                }
                            }
                            listView.setAdapter(new MyAdapter(l));
                        }
                    }
                }

                @Override
                public void onResultError(String msg, int code) {
                    ctx.dismissDialog();
                    // The progress dialog closes and an error dialog opens; mHasLoadedOnce stays
                    // false, so the data can load on a later call.
                    ctx.showDialog("数据加载错误");
                }
            }));
        }
    }

    /**
     * Rows are the project objects from projectList.list, and the item id is simply the position.
     */
    public class MyAdapter extends BaseAdapter {
        private List<JSONObject> list;

        public MyAdapter(List<JSONObject> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // A new row inflates its views once and keeps them in a Holder on the tag; a recycled
            // row reuses that Holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_comment_list_style, null);
                holder = new Holder();
                holder.total_score = (TextView) convertView.findViewById(R.id.total_score);
                holder.course_from = (TextView) convertView.findViewById(R.id.course_from);
                holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                holder.detail_comment = (TextView) convertView.findViewById(R.id.detail_comment);
                holder.comment_project = (TextView) convertView.findViewById(R.id.comment_project);
                holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
                holder.project_layout = (RelativeLayout) convertView.findViewById(R.id.project_layout);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A recycled row starts out as a new one: empty texts and the default head, so an item
            // without a score, content, title or commenter shows none of the previous item's.
            holder.total_score.setText("");
            holder.comment_content.setText("");
            holder.comment_project.setText("");
            holder.course_from.setText("");
            holder.head_img.setImageResource(R.drawable.centerdefuavatar);
            final JSONObject j = list.get(position);
            Object totalAvg = j.get("totalAvg");
            if (totalAvg != null) {
                if ("10.0".equals(totalAvg.toString())) {
                    holder.total_score.setText("10");
                } else {
                    holder.total_score.setText(totalAvg.toString());
                }
            }
            if (j.get("content") != null) {
                holder.comment_content.setText(j.get("content").toString());
            }
            if (j.get("title") != null) {
                holder.comment_project.setText("项目: " + j.get("title"));
            }
            JSONObject commentUser = (JSONObject) j.get("commentUser");
            String name = "";
            String img = "";
            if (commentUser != null) {
                // Type "2" shows the commenter's nickName and personHeadImg; any other type shows
                // companyName and companyHead.
                if("2".equals(type)) {
                    name = commentUser.getString("nickName");
                }else{
                    name = commentUser.getString("companyName");
                }
                // A missing name becomes empty, so the row then shows only the prefix.
                holder.course_from.setText("来自" + AndroidUtil.nullToEmpty(name));
                if("2".equals(type)) {
                    img = commentUser.getString("personHeadImg");
                }else{
                    img = commentUser.getString("companyHead");
                }

                // A missing or empty image keeps the default avatar set above.
                if (!AndroidUtil.stringIsNull(img)) {
                    XutilsImageLoader.getInstance(ctx).display(holder.head_img, img, false, 3);
                }
            }

            // The listener is set again on every bind, so a recycled row opens its current item.
            // Only a type equal to the string "1" goes to the requirement screen; anything else,
            // numeric 1 included, opens the share screen. Both screens receive require_id under
            // "requireId".
            holder.project_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(j.get("type"))) {//需求
                        ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", j.getString("require_id")));
                    } else {//分享
                        ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", j.getString("require_id")));
                    }
                }
            });
            // Final copies of the resolved name and image, so the click handler passes the same
            // values this row displays.
            final String sname=name;
            final String simg=img;

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an order_id do nothing on click. Each click builds a new dialog
                    // into the shared field.
                    if (j.get("order_id") != null) {
                        customerCommentDialog=new CustomerCommentDialog(ctx,j.get("order_id").toString(),ctx.app.getRole(),sname,simg,type);
                        customerCommentDialog.show();
                    }
                }
            });
            return convertView;
        }

        class Holder {
            TextView total_score;
            TextView course_from;
            TextView comment_content;
            TextView detail_comment;
            TextView comment_project;
            CircleImageView head_img;
            RelativeLayout project_layout;
            LinearLayout layout;
        }
    }
}
