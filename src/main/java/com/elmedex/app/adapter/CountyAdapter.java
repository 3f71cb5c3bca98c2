/*
 * Supplies a list widget with one text row per county, binding only areaName into the same address
 * item layout that CityAdapter uses. A CountyHolder kept as the row's tag lets a recycled row skip
 * findViewById.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.CountyBean;

import java.util.ArrayList;

/**
 * Lists CountyBean entries by areaName, one text row each. The list passed in is kept, not
 * copied, so outside changes show after notifyDataSetChanged.
 */
public class CountyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<CountyBean> mCountyList;

	/**
	 * pBeans must not be null, since getCount reads its size without a check.
	 */
	public CountyAdapter(Context context, ArrayList<CountyBean> pBeans) {
		this.mContext = context;
		this.mCountyList = pBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCountyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not stable when entries are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CountyHolder mHolder;

		if (convertView == null) {
			mHolder = new CountyHolder();
			convertView = mInflater.inflate(R.layout.address_single_item_layout,
					null);

			mHolder.tvAreaName = (TextView) convertView.findViewById(R.id.item_address_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CountyHolder) convertView.getTag();
		}

		// The cast always holds because mCountyList is typed as a list of CountyBean.
		final CountyBean mCountyBean = (CountyBean) getItem(position);
		mHolder.tvAreaName.setText(mCountyBean.areaName);

		return convertView;
	}
}
