/*
 * Feeds a RecyclerView with project cards built from the Require entries in the list passed in,
 * which is held by reference and read for both the count and binding. Each card is sized to nearly
 * the full screen width. It is filled with the cooperation type, follower count, optional image,
 * title, cooperation period, owner name, optional before-escrow amount and total fee. Tapping a
 * card opens ElmedexRequireDetailActivity with the project id.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.DensityUtils;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.List;

/**
 * Horizontal row of browsed projects (role 1); a card opens the project detail.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    Context context;
    List<Require> list;

    public GalleryAdapter(Context context, List<Require> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fenzi_main, parent, false);
        // Width is set on the inflated layout params before the holder is made: screen width minus
        // 30 dp. For example, on a 1080-pixel screen where 30 dp is 90 pixels, a card is 990
        // pixels wide.
        view.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(context, 30);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Require req = list.get(position);
        holder.cooperation_type.setText(req.getCooperate_type());
        holder.favirate_num.setText("已有" + req.getLikeNum() + "人关注该项目");
        // The image is only requested when its URL is non-empty; the trailing arguments go to
        // XutilsImageLoader as they stand.
        if (!TextUtils.isEmpty(req.getBackground_img())) {
            XutilsImageLoader.getInstance(context).display(holder.background_img, req.getBackground_img(), false, 3);
        }
        holder.project_title.setText(req.getTitle());
        // A period needs both ends; if either start or end is empty the text reads "可商议" instead
        // of a half range.
        if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
            holder.work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
        } else {
            holder.work_time.setText("可商议");
        }
        holder.from_company.setText("By " + req.getUserName());
        // The before amount and its label are shown or hidden together, and they show only for a
        // non-empty value other than "0" or "0.00". For example, "1500" shows formatted while
        // "0.00" hides both.
        if (!TextUtils.isEmpty(req.getBefore_tuoguan()) && !"0".equals(req.getBefore_tuoguan()) && !"0.00".equals(req.getBefore_tuoguan())) {
            holder.before.setVisibility(View.VISIBLE);
            holder.before_desc.setVisibility(View.VISIBLE);
            holder.before.setText(MoneyUtil.formatProjectMoney(req.getBefore_tuoguan()));
        } else {
            holder.before.setVisibility(View.GONE);
            holder.before_desc.setVisibility(View.GONE);
        }
        // The total fee is formatted without a sign, unlike the payment screen's amount, which
        // uses the with-sign formatter.
        holder.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));
        holder.project_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is appended to "" so it travels as a string extra under "requireId".
                context.startActivity(new Intent(context, ElmedexRequireDetailActivity.class).putExtra("requireId", req.getId() + ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each view is looked up once per holder, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView favirate_num;
        TextView from_company;
        TextView project_title;
        TextView project_number;
        TextView cooperation_type;
        TextView work_time;
        TextView before_desc;
        TextView before;
        ImageView background_img;
        LinearLayout project_container;

        ViewHolder(View layout) {
            super(layout);
            favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
            from_company = (TextView) layout.findViewById(R.id.from_company);
            project_title = (TextView) layout.findViewById(R.id.project_title);
            project_number = (TextView) layout.findViewById(R.id.project_number);
            cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type);
            work_time = (TextView) layout.findViewById(R.id.work_time);
            before_desc = (TextView) layout.findViewById(R.id.before_desc);
            before = (TextView) layout.findViewById(R.id.before);
            background_img = (ImageView) layout.findViewById(R.id.background_img);
            project_container = (LinearLayout) layout.findViewById(R.id.project_container);
        }
    }
}
