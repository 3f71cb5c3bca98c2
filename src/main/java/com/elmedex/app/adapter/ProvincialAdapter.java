/*
 * Shows the area name of each ProvinceBean in a ListView, one text row each, backed by the list
 * passed at construction. Rows are recycled through a ProHolder kept in the view's tag.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.ProvinceBean;

import java.util.ArrayList;

public class ProvincialAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ProvinceBean> mProList;

    /**
     * The list is kept by reference, so later changes to it show after a refresh. It must be
     * non-null because getCount calls size on it.
     */
    public ProvincialAdapter(Context context, ArrayList<ProvinceBean> pBeans) {
        this.mContext = context;
        this.mProList = pBeans;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mProList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProHolder mHolder;
        // Inflates and looks up the text view only for a new row; a recycled row brings its
        // ProHolder in the tag.
        if (convertView == null) {
            mHolder = new ProHolder();
            convertView = mInflater.inflate(R.layout.address_single_item_layout, null);
            mHolder.tvAreaName = (TextView) convertView.findViewById(R.id.item_address_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ProHolder) convertView.getTag();
        }
        // Only the area name is bound.
        ProvinceBean mProvinceBean = (ProvinceBean) getItem(position);
        mHolder.tvAreaName.setText(mProvinceBean.areaName);
        return convertView;
    }
}
