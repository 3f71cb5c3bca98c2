/*
 * Caches a choice icon and an area-name text view for one recycled list row.
 */
package com.elmedex.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProHolder {
    ImageView ivChoose;
    TextView tvAreaName;
}
