/*
 * Shows one banner image per FirstPageConfig, loading its pic_url through XutilsImageLoader into a
 * recycled row whose ImageView is cached in a ViewHolder tag.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.FirstPageConfig;
import com.elmedex.app.util.XutilsImageLoader;

/** 发现页的banner */
public class FindBannerAdapter extends BaseListAdapter<FirstPageConfig> {

	public FindBannerAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row gets the parent's layout
			// params.
			convertView = mInflater.inflate(R.layout.item_find_banner, parent,
					false);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_find_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FirstPageConfig fb = mList.get(position);
		XutilsImageLoader.getInstance(ctx).display(holder.image,
				fb.getPic_url());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

			}
		});
		return convertView;
	}

	/**
	 * Static, so each holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		ImageView image;
	}
}
