/*
 * Shows one image per URL string, loaded through XutilsImageLoader into a recycled row whose views
 * are cached in a ViewHolder stored as the row's tag. Tapping a row makes its selection image
 * visible and then passes the row's position to the OnSubClickListener given at construction.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.util.XutilsImageLoader;

public class BackgroundAdapter extends BaseListAdapter<String> {

	/**
	 * Called on every row tap without a null check, so it must be non-null.
	 */
	OnSubClickListener listener;

	public BackgroundAdapter(Context context, OnSubClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.background_item_layout,
					null);

			mHolder.item_background_img = (ImageView) convertView
					.findViewById(R.id.item_background_img);
			mHolder.item_select = (ImageView) convertView
					.findViewById(R.id.item_background_img);

			mHolder.item = (RelativeLayout) convertView.findViewById(R.id.item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		XutilsImageLoader.getInstance(ctx).display(mHolder.item_background_img,
				this.mList.get(position), false, 3);

		// A fresh listener is set on each bind so the captured position and holder match the row's
		// current item after reuse.
		mHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mHolder.item_select.setVisibility(View.VISIBLE);
				listener.doSelect(position);
			}
		});

		return convertView;
	}

	public interface OnSubClickListener {
		public void doSelect(int position);
	}

	class ViewHolder {
		ImageView item_background_img;
		ImageView item_select;

		RelativeLayout item; // 条目
	}

}
