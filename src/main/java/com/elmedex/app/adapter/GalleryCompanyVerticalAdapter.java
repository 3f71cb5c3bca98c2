/*
 * Reuses all of GalleryCompanyAdapter's binding and click handling but inflates a vertical card
 * layout. Unlike the parent, it does not override the card width.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmedex.app.R;
import com.elmedex.app.dto.user.Require;

import java.util.List;

/**
 * GalleryCompanyAdapter's skill shares as full-width cards of a vertical list.
 */
public class GalleryCompanyVerticalAdapter extends GalleryCompanyAdapter {

    public GalleryCompanyVerticalAdapter(Context context, List<Require> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No width is set, so the layout's own width applies.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fenzi_company_main_vertical, parent, false));
    }
}
