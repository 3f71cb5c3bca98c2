/*
 * Lists the company name of each PrivacyDTO in a single-TextView row, reusing convertView when one
 * is given.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.PrivacyDTO;

import java.util.List;

/**
 * Names of the companies the person has blocked.
 */
public class PrivacySettingAdapter extends BaseListAdapter<PrivacyDTO> {

    public PrivacySettingAdapter(Context context, List<PrivacyDTO> list) {
        super(context);
        // Stored by reference, so removeItem from BaseListAdapter removes from the caller's list
        // too.
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_privacy_setting_adapter_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.privacy_company_name)).setText(mList.get(position).getCompanyName());
        return convertView;
    }
}
