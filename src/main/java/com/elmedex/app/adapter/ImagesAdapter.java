/*
 * Shows one image per URL by loading each into its row's ImageView through XutilsImageLoader, and
 * reuses convertView when one is given.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;

/**
 * Grid of image URLs. It shows the caller's own list, so additions and removals there show after
 * notifyDataSetChanged().
 */
public class ImagesAdapter extends BaseListAdapter<String> {

    public ImagesAdapter(Context context, ArrayList<String> list) {
        super(context);
        // The list reference is stored as given, not copied. A null list gives a count of 0
        // through BaseListAdapter.getCount.
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_images_adapter_pic, parent, false);
        }
        // No holder is cached, so the lookup repeats on every call.
        XutilsImageLoader.getInstance(ctx).display((ImageView) convertView.findViewById(R.id.images_adapter_pic), mList.get(position), false, 3);
        return convertView;
    }
}
