/*
 * Binds project-experience entries into a ListView, one row per entry showing its time, name and
 * description. Rows are recycled through a tag-held ViewHolder, and the entries and inflater come
 * from the base adapter.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.ProjectExperienceDTO;

/**
 * 项目经验
 */
public class ProjectInfoAdapter extends BaseListAdapter<ProjectExperienceDTO> {



    public ProjectInfoAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;

        // A new row is inflated once and its three text views are stored in a ViewHolder tagged on
        // it; recycled rows skip the lookups by reading the tag back.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_project_list_layout, null);
            mHolder.project_time = (TextView) convertView.findViewById(R.id.project_time);
            mHolder.project_name = (TextView) convertView.findViewById(R.id.project_name);
            mHolder.project_desc = (TextView) convertView.findViewById(R.id.project_desc);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        // position must be a valid index into the inherited list.
        ProjectExperienceDTO mProjectExperienceDTO = mList.get(position);


        mHolder.project_time.setText(mProjectExperienceDTO.getTime());
        mHolder.project_name.setText(mProjectExperienceDTO.getName());
        mHolder.project_desc.setText(mProjectExperienceDTO.getDesc());

        return convertView;
    }

    class ViewHolder {
        TextView project_time;
        TextView project_name;
        TextView project_desc;
    }
}
