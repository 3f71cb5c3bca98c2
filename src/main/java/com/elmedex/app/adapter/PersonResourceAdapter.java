/*
 * Shows each SimpleBean as its title plus a checked or unchecked drawable chosen from isSelect().
 * No list is set in the constructor, so the count is 0 until setList is called. Selection lives in
 * the beans themselves: flipping a bean and calling notifyDataSetChanged redraws its mark.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.SimpleBean;

/**
 * Choices of a multi-select popup: the title and a check mark when selected.
 */
public class PersonResourceAdapter extends BaseListAdapter<SimpleBean> {

    public PersonResourceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag on first inflation, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_person_resource_adapter_row, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.person_resource_title);
            holder.choose = (ImageView) convertView.findViewById(R.id.person_resource_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // Both branches set an image, so a recycled row never keeps the previous row's mark.
        holder.choose.setImageResource(bean.isSelect() ? R.drawable.choose : R.drawable.nochoose);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView choose;
    }
}
