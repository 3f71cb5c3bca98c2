/*
 * Backs a RecyclerView with rows in a fixed order: an optional header at position 0, then the
 * caller's extra views, then one card per Require in list. getItemViewType maps a position to
 * TYPE_HEADER, to an extra view's own type or to TYPE_NORMAL. onCreateViewHolder maps that type
 * back to the supplied view or to a newly inflated card. onBindViewHolder fills cards only,
 * turning the layout position into a list index with getRealPosition. Grid managers give the
 * header full width, and staggered grids give position 0 full width.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and replaced wholesale by setList. It is null until then, which getItemCount counts
     * as zero items.
     */
    public List<Require> list;
    /**
     * Extra views get types from 123 upward, so they cannot collide with the fixed types 0 to 3.
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * Each view is wrapped as-is in a Holder, so the caller fills it. Null means there are no
     * extra rows.
     */
    public ArrayList<View> addviewlist;
    /**
     * Parallel to addviewlist: entry i is the view type of view i, set to i + 123.
     */
    public ArrayList<Integer> addviewlisttype;
    public Context context;
    /**
     * When null, cards get no click handler.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public HomeRecycleAdapter(Context pcontext) {
        context = pcontext;
        addviewlisttype = new ArrayList<Integer>();
    }


    public void setList(List<Require> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the very list object given to setList. setList must run first, and that list
     * must accept additions. The caller's list grows too.
     */
    public void addRequireList(List<Require> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Each view gets type index + 123; for example, three views add 123, 124 and 125, which
     * onCreateViewHolder matches back to views by index.
     */
    public void setAddViewlist(ArrayList<View> viewlist) {
        this.addviewlist = viewlist;
        for (int i = 0; i < addviewlist.size(); i++) {
            addviewlisttype.add(i + 123);
        }
        notifyDataSetChanged();
    }



    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ADD = 2;
    public static final int TYPE_FOOTER = 3;  //说明是带有Footer的

    private View mHeaderView;


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * With a header and 2 extras, positions 0, 1, 2 and 3 give 0, 123, 124 and TYPE_NORMAL.
     * Without a header, positions 0 and 1 give 123 and 124, and position 2 is already TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {

        //header
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        //附加视图的位置
        if (addviewlist != null && position >= 0 && position < addviewlist.size() && mHeaderView == null) {
            return addviewlisttype.get(position);
        }
        if (addviewlist != null && position > 0 && position <= addviewlist.size() && mHeaderView != null) {
            return addviewlisttype.get(position - 1);
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the header type is checked first, then a linear search of
        // addviewlisttype whose index picks the matching supplied view.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView, false);
        }
        //additem
        for (int i = 0; i < addviewlisttype.size(); i++) {
            if (viewType == addviewlisttype.get(i)) {
                return new Holder(addviewlist.get(i), false);
            }
        }


        //正常item
        View layout = LayoutInflater.from(context).inflate(R.layout.item_fenzi_main_vertical, parent, false);
        return new Holder(layout, true);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and extra rows are left as the caller built them; only cards are filled here.
        if (getItemViewType(position) == TYPE_HEADER) return;
        for (int i = 0; i < addviewlisttype.size(); i++) {
            if (holder.getItemViewType() == addviewlisttype.get(i)) {
                return;
            }
        }

        // Derived from the holder's layout position, not the position argument. With a header and
        // 2 extras, layout position 5 maps to list index 2.
        final int pos = getRealPosition(holder);


        if (holder instanceof Holder) {
            final Require req = list.get(pos);
            ((Holder) holder).cooperation_type.setText(req.getCooperate_type());
            ((Holder) holder).favirate_num.setText("已有" + req.getLikeNum() + "人关注该项目");
            if (!TextUtils.isEmpty(req.getBackground_img())) {
                XutilsImageLoader.getInstance(context).display(((Holder) holder).background_img, req.getBackground_img(), false, 3);
            }

            if (!TextUtils.isEmpty(req.getTitle())) {
                ((Holder) holder).project_title.setText(req.getTitle());
            }

            // Both dates must be non-empty to show "start - end" with a spaced hyphen; otherwise
            // the fixed fallback text is shown.
            if (!TextUtils.isEmpty(req.getCooperateStart()) && !TextUtils.isEmpty(req.getCooperateEnd())) {
                ((Holder) holder).work_time.setText(req.getCooperateStart() + " - " + req.getCooperateEnd());
            } else {
                ((Holder) holder).work_time.setText("可商议");
            }


            ((Holder) holder).project_number.setText(MoneyUtil.formatProjectMoney(req.getTotal_fee()));

            // The handler is attached only if a listener was set before this bind.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // pos is the list index captured at bind time, passed along with that
                        // Require's id.
                        mListener.onItemClick(pos, list.get(pos).getId());
                    }
                });
            }
        }

    }


    /**
     * Wraps either a caller-supplied header or extra view (item false, all fields stay null) or an
     * inflated card (item true, fields looked up).
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView favirate_num = null;
        TextView from_company = null;
        TextView project_title = null;
        TextView project_number = null;
        TextView cooperation_type = null;
        TextView work_time = null;
        ImageView background_img = null;

        public Holder(View layout, boolean item) {
            super(layout);
            if (item) {
                favirate_num = (TextView) layout.findViewById(R.id.favirate_num);
                from_company = (TextView) layout.findViewById(R.id.from_company);
                project_title = (TextView) layout.findViewById(R.id.project_title);
                project_number = (TextView) layout.findViewById(R.id.project_number);
                cooperation_type = (TextView) layout.findViewById(R.id.cooperation_type);
                work_time = (TextView) layout.findViewById(R.id.work_time);
                background_img = (ImageView) layout.findViewById(R.id.background_img);

            }

        }

    }


    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Subtracts 1 for a header and addviewlist.size() for the extras. For example, no header
        // and 3 extras map layout position 3 to index 0.
        return mHeaderView == null ? addviewlist == null ? position : addviewlist == null ? position - 1 : position - addviewlist.size() : addviewlist == null ? position - 1 : position - 1 - addviewlist.size();
    }


    @Override
    public int getItemCount() {
        // The count is header (0 or 1) plus extra views plus list items. For example, a header, 2
        // extras and 10 items give 13. A list not set yet counts as no items.
        return mHeaderView != null && addviewlist != null ? list == null ? addviewlist.size() + 1 : list.size() + 1 + addviewlist.size() : mHeaderView != null && addviewlist == null ? list == null ? 1 : list.size() + 1 : mHeaderView == null && addviewlist != null ? list == null ? addviewlist.size() : list.size() + addviewlist.size() : list == null ? 0 : list.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Layout position 0 is the header when one is set, otherwise the first extra view or card.
        // That row takes the full width of a staggered grid.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * position is the index in list, and id comes from Require.getId.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

}
