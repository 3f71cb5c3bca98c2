/*
 * Backs a list with one row per BannerBean, each inflated from item_fenzi_main. getView only
 * creates or reuses that row and writes none of the bean's fields into it, so every row shows the
 * layout as inflated.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.BannerBean;

public class HomeAdapter extends BaseListAdapter<BannerBean> {
    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fenzi_main,parent,false);
            holder = new ViewHolder();
            // The empty holder is set as the tag so the reuse branch can read it back.
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHolder {
    }
}
