/*
 * Feeds a RecyclerView with an optional header view at position 0, then any caller-supplied added
 * views, then one row per Require from the list. getItemViewType decides which of the three a
 * position is. onCreateViewHolder wraps the header or an added view as it is, or inflates a row
 * layout. onBindViewHolder fills only rows, using getRealPosition to strip the header and
 * added-view offsets from the layout position, and getItemCount counts the same three parts. In a
 * grid or staggered grid, position 0 is stretched across every column.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页项目列表
 */
public class HomeRecycleAdapterCompany extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Returned for position 0 when a header is set; TYPE_NORMAL marks each list row. Added views
     * get their own types from 123 up, clear of these values.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;


    public static final int TYPE_ADD = 2;//除了头部外的添加布局

    public static final int TYPE_FOOTER = 3;


    /**
     * Null means no header; once set it takes position 0 and pushes every other item down by one.
     */
    private View mHeaderView;

    public Context context;

    /**
     * Row data; may be null until setList is called, and getItemCount then counts no rows.
     * addRequireList needs it already set.
     */
    public List<Require> list;


    public HomeRecycleAdapterCompany(Context context) {
        this.context = context;

        // Created here because onCreateViewHolder and onBindViewHolder loop over it even when
        // setAddViewlist has never been called.
        addviewlisttype = new ArrayList<Integer>();
    }


    public void setList(List<Require> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the current list and redraws everything; setList must have been
     * called first.
     */
    public void addRequireList(List<Require> addList) {
        this.list.addAll(addList);
        notifyDataSetChanged();
    }

    /**
     * Views shown between the header and the rows, in order; null means none. addviewlisttype
     * holds one view type per view at the same index.
     */
    public ArrayList<View> addviewlist;
    public ArrayList<Integer> addviewlisttype;

    public void setAddViewlist(ArrayList<View> list) {
        addviewlist = list;
        // Each added view gets type index + 123, so two views get 123 and 124. onCreateViewHolder
        // maps a type back to its view through this shared index.
        for (int a = 0; a < addviewlist.size(); a++) {
            addviewlisttype.add(a + 123);
        }
        notifyDataSetChanged();
    }


    //    添加头部
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Only position 0 is reported as inserted; the rest shift down by one, which
        // getRealPosition accounts for.
        notifyItemInserted(0);
    }

    //  得到头部
    public View getHeaderView() {
        return mHeaderView;
    }

    //    判断当前是哪种类型
    @Override
    public int getItemViewType(int position) {
        // Without a header, added views occupy positions 0 to n-1; with one they occupy 1 to n,
        // hence the index position - 1. E.g. header plus two added views: 0 is the header, 1 gets
        // 123, 2 gets 124, and 3 onward are rows.
        if (mHeaderView != null && position == 0)
            return TYPE_HEADER;
        else if (addviewlist != null && position >= 0 && position < addviewlist.size()
                && mHeaderView == null) {
            return addviewlisttype.get(position);
        }else if (addviewlist != null && position>0 && position <= addviewlist.size() && mHeaderView!= null) {
            return addviewlisttype.get(position-1);
        } else
            return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and added views are reused as given, with item false so Holder looks up no
        // children; only rows inflate the layout.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new Holder(mHeaderView, false);
        else {
            // Finds the added view whose type matches by walking the parallel type list.
            for (int a = 0; a < addviewlisttype.size(); a++) {
                if (viewType == addviewlisttype.get(a)) {
                    return new Holder(addviewlist.get(a), false);
                }
            }

            View layout = LayoutInflater.from(context).inflate(R.layout.item_fenzi_company_main_vertical, parent, false);
            return new Holder(layout, true);
        }
    }

    /**
     * Set by setOnItemClickListener and read at bind time, so a row bound before it was set gets
     * no click handler until it is bound again.
     */
    private HomeRecycleAdapter.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }

    //点击事件的接口
    public void setOnItemClickListener(HomeRecycleAdapter.OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header and added views are filled by whoever supplied them, so binding stops here
        // for them.
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        for (int a = 0; a < addviewlisttype.size(); a++) {
            if (holder.getItemViewType() == addviewlisttype.get(a)) {
                return;
            }
        }
        // Index into list. E.g. with a header and two added views, layout position 5 becomes row
        // 2.
        final int pos = getRealPosition(holder);
        if (holder instanceof Holder) {
            final Require req = list.get(pos);
            ((Holder) holder).cooperation_type.setText(req.getCooperate_type());
            if (!TextUtils.isEmpty(req.getUserHeadPic())) {
                XutilsImageLoader.getInstance(context).display(((Holder) holder).head_img, req.getUserHeadPic(), false, 3);
            }
            ((Holder) holder).user_name.setText(req.getUserName());
            ((Holder) holder).favirate_num.setText(req.getLikeNum() + "");
            if (!TextUtils.isEmpty(req.getHistory_title())) {
                ((Holder) holder).part_project.setText("--参与了《" + req.getHistory_title() + "》项目");
                ((Holder) holder).part_project.setVisibility(View.VISIBLE);
            } else {
                ((Holder) holder).part_project.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(req.getBackground_img())) {
                XutilsImageLoader.getInstance(context).display(((Holder) holder).background_img, req.getBackground_img(), false, 3);
            }
            if (!TextUtils.isEmpty(req.getTitle())) {
                ((Holder) holder).project_title.setText(req.getTitle());
            }
            // Fee level "1" shows the per-hour unit; any other value, including null, shows the
            // package-price label.
            if (!"1".equals(req.getFee_level())) {

                ((Holder) holder).project_per.setText("打包价");
            } else {
                ((Holder) holder).project_per.setText("元/小时");
            }
            // If either end is missing, the negotiable text shows instead of a range.
            if (TextUtils.isEmpty(req.getCooperateStart()) || TextUtils.isEmpty(req.getCooperateEnd())) {
                ((Holder) holder).work_time.setText("可商议");
            } else {
                ((Holder) holder).work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
            }

            ((Holder) holder).project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));

            ((Holder) holder).head_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the poster's profile, passing the user id under the key userId.
                    context.startActivity(new Intent(context, ElmedexUserDetailActivity.class).putExtra("userId", req.getUser_id()));
                }
            });


            // pos is captured when the row is bound and reused on click, together with that row's
            // id.
            if (mListener != null) {
                ((Holder) holder).center_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(pos, list.get(pos).getId());
                    }
                });
            }
        }
    }

    /**
     * Caches a row's child views. For the header and added views item is false and every field
     * stays null, which holds because onBindViewHolder returns before it reads them.
     */
    class Holder extends RecyclerView.ViewHolder {
        CircleImageView head_img = null;
        TextView user_name = null;
        TextView favirate_num = null;
        TextView part_project = null;
        TextView project_title = null;
        TextView project_per = null;
        TextView project_number = null;
        TextView cooperation_type = null;
        TextView work_time = null;
        ImageView background_img = null;

        RelativeLayout center_layout;

        public Holder(View layout, boolean item) {
            super(layout);
            if (item) {
                head_img = (CircleImageView) layout.findViewById(R.id.head_img);
                user_name = (TextView) layout.findViewById(R.id.user_name);
                favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
                part_project = (TextView) layout.findViewById(R.id.part_project);
                project_title = (TextView) layout.findViewById(R.id.project_title);
                project_per = (TextView) layout.findViewById(R.id.project_per);
                project_number = (TextView) layout.findViewById(R.id.project_number);
                cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type);
                work_time = (TextView) layout.findViewById(R.id.work_time);
                center_layout =  (RelativeLayout) layout.findViewById(R.id.center_layout);
                background_img = (ImageView) layout.findViewById(R.id.background_img);
            }
        }

    }

    //因为Adapter中Item的position包含了头部和添加布局的position，所以需要减去它们
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position counts the header and the added views, so one is subtracted for the
        // header and the added-view count for the rest. E.g. no header and three added views:
        // position 3 is row 0.
        int position = holder.getLayoutPosition();
        if (mHeaderView != null && addviewlist != null) {
            position = position - 1 - addviewlist.size();
        } else if (mHeaderView != null) {
            position--;
        } else if (addviewlist != null) {
            position -= addviewlist.size();
        }
        return position;
    }

    //获得Item的数量，由于position中包含了头部的position，所以数量上应该数量+1
    @Override
    public int getItemCount() {
        // Count is list.size(), plus 1 for a header, plus addviewlist.size(). For example, 10
        // rows, a header and two added views give 13. A list not set yet counts as zero.
        return mHeaderView != null && addviewlist != null ? list==null?1+addviewlist.size():list.size()+1+addviewlist.size() : mHeaderView
                != null && addviewlist == null ? list==null?1:list.size() + 1 : mHeaderView == null && addviewlist != null ? list==null?addviewlist.size():list.size()+addviewlist.size() : list==null?0:list.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup: the header fills all columns and every other item
        // takes one.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, whatever sits at layout position 0 is made full width, the slot a
        // header takes.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }


}
