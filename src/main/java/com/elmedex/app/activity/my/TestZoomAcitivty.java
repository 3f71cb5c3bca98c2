/*
 * Test screen that assembles a pull-to-zoom scroll view from three separately inflated layouts and
 * turns zooming on.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.view.zoomview.PullToZoomScrollViewEx;

public class TestZoomAcitivty extends BaseActivity{
	
	private PullToZoomScrollViewEx mScrollViewEx;
	
	public static void actionToZoomAct(Context context) {
		Intent mIntent = new Intent(context, TestZoomAcitivty.class);
		context.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.test_zoooom_layout;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		mScrollViewEx = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        // Each piece is inflated detached (null parent, attach false); the setters below are what
        // place the zoom view, content and header into the scroll view.
        View zoomView = LayoutInflater.from(this).inflate(R.layout.myinfo_center_header_img_layout, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.my_detail_info_layout, null, false);
        View header = LayoutInflater.from(this).inflate(R.layout.test_header_layout, null, false);
        mScrollViewEx.setZoomView(zoomView);
        mScrollViewEx.setScrollContentView(contentView);
		mScrollViewEx.setHeaderView(header);
		// Zooming is switched on explicitly, after the zoom view has been set.
		mScrollViewEx.setZoomEnabled(true);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void refreshData(int flag) {
		
	}

}
