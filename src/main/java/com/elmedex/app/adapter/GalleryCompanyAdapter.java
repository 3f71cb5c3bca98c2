/*
 * Fills one card per Require in the list: cooperation type, poster name, like count, an optional
 * project history line, title, fee unit, working period and formatted total fee, plus the head and
 * background images when their URLs are non-empty. onCreateViewHolder sizes each card to the
 * screen width less a margin. onBindViewHolder fills the card and wires two click targets that
 * start detail screens, passing ids read from the same Require. The list is kept by reference, so
 * changes the caller makes show after a notify call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.DensityUtils;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.view.CircleImageView;

import java.util.List;

/**
 * Horizontal row of browsed talents' skill shares (role 2); the head opens the person, the card
 * the share.
 */
public class GalleryCompanyAdapter extends RecyclerView.Adapter<GalleryCompanyAdapter.ViewHolder> {

    /**
     * Package-private, so the vertical subclass can inflate its own layout with it.
     */
    Context context;
    List<Require> list;

    public GalleryCompanyAdapter(Context context, List<Require> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fenzi_company_main, parent, false);
        // Each card is the screen width minus 30dp as converted by DensityUtils.dp2px. For
        // example, a 1080px screen at density 3 gives 1080 - 90 = 990px.
        view.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(context, 30);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Require req = list.get(position);
        holder.cooperation_type.setText(req.getCooperate_type());
        // An empty or null URL skips the load, and the view is not reset here.
        if (!TextUtils.isEmpty(req.getUserHeadPic())) {
            XutilsImageLoader.getInstance(context).display(holder.head_img, req.getUserHeadPic(), false, 3);
        }
        holder.user_name.setText(req.getUserName());
        // Concatenating with "" yields a String whatever getLikeNum returns, so
        // setText(CharSequence) is used rather than setText(int), which expects a resource id.
        holder.favirate_num.setText("" + req.getLikeNum());
        if (!TextUtils.isEmpty(req.getHistory_title())) {
            holder.part_project.setVisibility(View.VISIBLE);
            holder.part_project.setText("--参与了《" + req.getHistory_title() + "》项目");
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the card keeps the same height
            // with or without a history title.
            holder.part_project.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(req.getBackground_img())) {
            XutilsImageLoader.getInstance(context).display(holder.background_img, req.getBackground_img(), false, 3);
        }
        holder.project_title.setText(req.getTitle());
        // Only a fee level of exactly "1" picks the hourly unit; null, "2" or any other value gets
        // the package label. Calling equals on the literal avoids a NullPointerException when the
        // fee level is null.
        if (!"1".equals(req.getFee_level())) {
            holder.project_per.setText("打包价");
        } else {
            holder.project_per.setText("元/小时");
        }
        // The range shows only when both start and end are non-empty; if either is missing, the
        // fixed fallback text is shown.
        if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
            holder.work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
        } else {
            holder.work_time.setText("可商议");
        }
        holder.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));
        holder.head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final req of this bind, so a recycled holder opens the
                // person bound last.
                context.startActivity(new Intent(context, ElmedexUserDetailActivity.class).putExtra("userId", req.getUser_id()).putExtra("is_protected", req.getIs_protected()));
            }
        });
        holder.center_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // + "" turns the id into a String whatever its type, so the receiving screen has
                // to read it as a String extra.
                context.startActivity(new Intent(context, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", req.getId() + ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * onBindViewHolder uses every field without a null check, so any layout given to this holder,
     * the vertical one included, must contain each of these ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head_img;
        TextView user_name;
        TextView favirate_num;
        TextView part_project;
        TextView project_title;
        TextView project_per;
        TextView project_number;
        TextView cooperation_type;
        TextView work_time;
        ImageView background_img;
        RelativeLayout center_layout;

        ViewHolder(View layout) {
            super(layout);
            head_img = (CircleImageView) layout.findViewById(R.id.head_img);
            user_name = (TextView) layout.findViewById(R.id.user_name);
            favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
            part_project = (TextView) layout.findViewById(R.id.part_project);
            project_title = (TextView) layout.findViewById(R.id.project_title);
            project_per = (TextView) layout.findViewById(R.id.project_per);
            project_number = (TextView) layout.findViewById(R.id.project_number);
            cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type);
            work_time = (TextView) layout.findViewById(R.id.work_time);
            background_img = (ImageView) layout.findViewById(R.id.background_img);
            center_layout = (RelativeLayout) layout.findViewById(R.id.center_layout);
        }
    }
}
