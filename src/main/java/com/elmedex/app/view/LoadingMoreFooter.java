/*
 * A load-more footer with a progress bar and a status text. The one-argument constructor chains to
 * the two-argument one, so the base's centring and full-width params are always set before the row
 * is inflated and added. Each status setter rewrites the text, shows the progress bar only while
 * loading, and makes the footer visible.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmedex.app.R;

public class LoadingMoreFooter extends LoadMoreFooterBase {

	private TextView mText;
	private ProgressBar progressCon; 
	View view;
	private static final String LOAD_FAIL = "戳我重新加载";
	private static final String LOADING = "正在加载";
	private static final String NO_DATA = "已经到底啦";
	
	public LoadingMoreFooter(Context context) {
		this(context, null);
	}

	public LoadingMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// With attachToRoot false, the row gets layout params suited to this LinearLayout but is
		// not attached until the addView call below.
		view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, this,false);
		progressCon = (ProgressBar) view.findViewById(R.id.layout_load_more_progressbar);
		mText = (TextView) view.findViewById(R.id.layout_load_more_text);
		
		addView(view);
	}

	@Override
	public void setLoadFailureStatus() {
		// The failure text asks the user to tap to reload, but this class sets no click listener
		// for that.
		mText.setText(LOAD_FAIL);
		progressCon.setVisibility(GONE);
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLoadingStatus() {
		progressCon.setVisibility(VISIBLE);
		mText.setText(LOADING);
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void setNoHasMoreStatus() {
		mText.setText(NO_DATA);
		progressCon.setVisibility(GONE);
		// The footer stays shown with the end-of-list text, and the other status setters find
		// view visible.
		this.setVisibility(View.VISIBLE);
		view.setVisibility(VISIBLE);
	}
}
