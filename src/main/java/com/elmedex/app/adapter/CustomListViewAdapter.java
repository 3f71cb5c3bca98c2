/*
 * Binds each SimpleBean's nvalue to the single text view of a row. Rows are inflated once and
 * reused, and the text view is looked up again on each bind since no holder is kept.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.SimpleBean;

/**
 * Skill labels as list rows, one label name (nvalue) per row.
 */
public class CustomListViewAdapter extends BaseListAdapter<SimpleBean> {

    public CustomListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_sexangle_item_style, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.adapter_text)).setText(mList.get(position).getNvalue());
        return convertView;
    }
}
