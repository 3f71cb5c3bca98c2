/*
 * Binds search-result Require entries into a ListView with two row designs chosen by
 * app.getRole(). Role 2 uses a company-style layout showing the poster's avatar, name, likes and
 * an hourly or package fee; an avatar tap opens the user profile and a row tap opens the
 * technical-share detail. Any other role uses a project layout with the poster's name, a likes
 * sentence and an optional prepaid amount, and a row tap opens the requirement detail. Rows are
 * recycled through a tag-held ViewHolder.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.view.CircleImageView;

import java.text.SimpleDateFormat;

public class SearchResultAdapter extends BaseListAdapter<Require> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {

            // The layout is fixed when a row is first inflated, and the binding below branches on
            // the same role again, so the role must stay the same while rows are recycled.
            if (app.getRole() == 2) {
                v = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_fenzi_company_main_vertical, parent, false);
                v.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
                v.user_name = (TextView) convertView.findViewById(R.id.user_name);
                v.favirate_num = (TextView) convertView.findViewById(R.id.favirate_num);
                v.part_project = (TextView) convertView.findViewById(R.id.part_project);
                v.project_title = (TextView) convertView.findViewById(R.id.project_title);
                v.project_per = (TextView) convertView.findViewById(R.id.project_per);
                v.project_number = (TextView) convertView.findViewById(R.id.project_number);
                v.cooperation_type = (TextView) convertView.findViewById(R.id.cooperation_type);
                v.work_time = (TextView) convertView.findViewById(R.id.work_time);

                v.background_img = (ImageView) convertView.findViewById(R.id.background_img);
                v.project_container = (LinearLayout) convertView.findViewById(R.id.project_container);

            } else {
                v = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_fenzi_main_vertical, parent, false);
                v.favirate_num = (TextView) convertView.findViewById(R.id.favirate_num);
                v.from_company = (TextView) convertView.findViewById(R.id.from_company);
                v.project_title = (TextView) convertView.findViewById(R.id.project_title);
                v.project_number = (TextView) convertView.findViewById(R.id.project_number);
                v.cooperation_type = (TextView) convertView.findViewById(R.id.cooperation_type);
                v.work_time = (TextView) convertView.findViewById(R.id.work_time);
                v.background_img = (ImageView) convertView.findViewById(R.id.background_img);
                v.before_desc = (TextView) convertView.findViewById(R.id.before_desc);
                v.before = (TextView) convertView.findViewById(R.id.before);
                v.project_container = (LinearLayout) convertView.findViewById(R.id.project_container);
            }
            convertView.setTag(v);
        } else {

            v = (ViewHolder) convertView.getTag();
        }

        // sdf renders dates as month.day, e.g. 5 March becomes 03.05.
        final Require req = mList.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        if (app.getRole() == 2) {
            // The real user name shows only when is_protected equals "0". Otherwise the nick name shows.
            if (!AndroidUtil.stringIsNull(req.getIs_protected()) && req.getIs_protected().equals("0")) {
                v.user_name.setText(req.getUserName());
            } else {
                v.user_name.setText(req.getNick_name());
            }
            v.cooperation_type.setText(req.getCooperate_type());
            if (!TextUtils.isEmpty(req.getUserHeadPic())) {
                XutilsImageLoader.getInstance(ctx).display(v.head_img, req.getUserHeadPic(), false, 3);
            }
            v.favirate_num.setText(req.getLikeNum() + "");
            if (!TextUtils.isEmpty(req.getHistory_title())) {
                v.part_project.setText("--参与了《" + req.getHistory_title() + "》项目");
                v.part_project.setVisibility(View.VISIBLE);
            } else {
                v.part_project.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(req.getBackground_img())) {
                XutilsImageLoader.getInstance(ctx).display(v.background_img, req.getBackground_img(), false, 3);
            }
            if (!TextUtils.isEmpty(req.getTitle())) {
                v.project_title.setText(req.getTitle());
            }
            // Fee level "1" gives the per-hour unit; any other value, null included, gives the
            // package-price label.
            if (!"1".equals(req.getFee_level())) {

                v.project_per.setText("打包价");
            } else
                v.project_per.setText("元/小时");
            // Only a missing start date shows the negotiable text; a missing end date still gives
            // a range ending in the open-ended placeholder, e.g. 03.05 - 不限.
            if (req.getCooperate_start() == null) {

                v.work_time.setText("可商议");

            } else {
                String startTime = "暂无时间";
                String endTime = "不限";
                if (req.getCooperate_start() != null) {
                    startTime = sdf.format(req.getCooperate_start());
                }
                if (req.getCooperate_end() != null) {
                    endTime = sdf.format(req.getCooperate_end());
                }
                v.work_time.setText(startTime + " - " + endTime);

            }

            if (!TextUtils.isEmpty(req.getTotal_fee()))
                Float.parseFloat(req.getTotal_fee());
            v.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));

            // The avatar opens the poster's profile with the user id under userId.
            v.head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, ElmedexUserDetailActivity.class).putExtra("userId", req.getUser_id()));
                }
            });

            // The requirement id is turned into a string with + "" before being put under
            // requireId.
            v.project_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId", req.getId() + ""));
                }
            });

        } else {
            // For the other role the likes count is wrapped in a sentence rather than shown bare.
            v.cooperation_type.setText(req.getCooperate_type());
            v.favirate_num.setText("已有" + req.getLikeNum() + "人关注该项目");
            if (!TextUtils.isEmpty(req.getBackground_img())) {
                XutilsImageLoader.getInstance(ctx).display(v.background_img, req.getBackground_img(), false, 3);
            }
            if (!TextUtils.isEmpty(req.getTitle())) {
                v.project_title.setText(req.getTitle());
            }
            // A range needs both dates; if either is null, the negotiable text shows.
            if (req.getCooperate_start() != null && req.getCooperate_end() != null) {
                v.work_time.setText(sdf.format(req.getCooperate_start()) + " - " + sdf.format(req.getCooperate_end()));
            } else {
                v.work_time.setText("可商议");
            }
            // The prepaid amount and its label show only for a non-empty value other than the
            // exact strings "0" and "0.00". E.g. "500" shows and "0.00" hides, but "0.0" still
            // shows.
            if (!TextUtils.isEmpty(req.getBefore_tuoguan())
                    && !"0".equals(req.getBefore_tuoguan())
                    && !"0.00".equals(req.getBefore_tuoguan())
                    ) {
                v.before.setVisibility(View.VISIBLE);
                v.before_desc.setVisibility(View.VISIBLE);
                v.before.setText(MoneyUtil.formatProjectMoney(req.getBefore_tuoguan()));
            } else {
                v.before.setVisibility(View.GONE);
                v.before_desc.setVisibility(View.GONE);
            }

            v.from_company.setText("By " + req.getUserName());
            if (!TextUtils.isEmpty(req.getTotal_fee()))
                Float.parseFloat(req.getTotal_fee());
            v.project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));
            // Rows for this role open the requirement detail instead of the technical-share
            // detail.
            v.project_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, ElmedexRequireDetailActivity.class).putExtra("requireId", req.getId() + ""));
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the views of both row layouts; any field the inflated layout lacks stays null, e.g.
     * head_img, user_name and part_project for rows not in role 2.
     */
    class ViewHolder {
        TextView before;
        TextView before_desc;
        TextView favirate_num = null;
        TextView from_company = null;
        TextView project_title = null;
        TextView project_number = null;
        TextView cooperation_type = null;
        TextView work_time = null;
        ImageView background_img = null;
        CircleImageView head_img = null;
        TextView user_name = null;
        TextView part_project = null;
        TextView project_per = null;
        LinearLayout project_container = null;
    }

}
