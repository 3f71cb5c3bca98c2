/*
 * Supplies a list widget with one text row per city, binding only areaName into a row inflated
 * from the shared address item layout. A CityHolder kept as the row's tag lets a recycled row skip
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
import com.elmedex.app.dto.CityBean;

import java.util.ArrayList;

/**
 * Lists CityBean entries by areaName, one text row each. The list passed in is kept, not
 * copied, so outside changes show after notifyDataSetChanged.
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<CityBean> mCityList;

	/**
	 * pBeans must not be null, since getCount reads its size without a check.
	 */
	public CityAdapter(Context context, ArrayList<CityBean> pBeans) {
		this.mContext = context;
		this.mCityList = pBeans;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CityHolder mHolder;

		if (convertView == null) {
			mHolder = new CityHolder();
			convertView = mInflater.inflate(R.layout.address_single_item_layout,
					null);

			mHolder.tvAreaName = (TextView) convertView.findViewById(R.id.item_address_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CityHolder) convertView.getTag();
		}
		// The cast always holds because mCityList is typed as a list of CityBean.
		final CityBean mCityBean = (CityBean) getItem(position);
		mHolder.tvAreaName.setText(mCityBean.areaName);

		return convertView;
	}
}
