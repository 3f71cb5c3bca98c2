/*
 * Holds a city row's views so CityAdapter can rebind without lookups.
 */
package com.elmedex.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityHolder {
	TextView tvAreaName;
	ImageView ivChoose;
}
