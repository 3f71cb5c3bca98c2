/*
 * Shows course names in rows whose delete area passes that row's position to removeItem. Row views
 * are found once and cached in a ViewHolder stored as the view's tag.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.CourseDTO;

/**
 * Course rows with a delete button that removes the course from the list.
 */
public class CourseAdapter extends BaseListAdapter<CourseDTO> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_course_style, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.company_name);
            holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).getName());
        // A new listener is set on every bind, so a recycled row deletes by the position it was
        // last bound to rather than the one it first showed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        LinearLayout delete;
    }
}
