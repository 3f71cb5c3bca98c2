/*
 * A title bar that inflates common_head into itself and offers a title, a back icon, a right-hand
 * icon, a right-hand text button and a centre image. The one- and two-argument constructors chain
 * to the three-argument one, which runs init, so the child views are looked up before any setter
 * is called. Each setter works on one child: the listener setters make their child visible and
 * attach the click handler, while the setGone methods hide it. themeColor is read by refreshTheme
 * and getThemeColor, and no method in this class changes it.
 */
package com.elmedex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;

public class HeadView extends RelativeLayout {
	private RelativeLayout layout;

	private ImageView center_image;

	@SuppressWarnings("unused")
	private LinearLayout commont_head_center_layout;

	private TextView mTitle;

	private TextView mFunc_t;

	private ImageView mBack;

	private ImageView mFunc;

	private String themeColor = "#ffffff";

	public HeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Wires the back icon to close the given activity. A tap is ignored once that activity is
	 * already finishing, so repeated taps don't call finish again. The icon's visibility is left
	 * as it is.
	 */
	public void finishActivity(final Activity activity) {
		if (mBack != null) {
			mBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activity != null && !activity.isFinishing()) {
						activity.finish();
					}
				}
			});
		}
	}

	public HeadView(Context context) {
		this(context, null);
	}

	public HeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * With attachToRoot true, inflate returns this HeadView itself, so the lookups search the
	 * newly added children. An id absent from common_head leaves its field null, which the null
	 * checks in the setters allow for.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.common_head, this, true);
		layout = (RelativeLayout) view.findViewById(R.id.commont_head_layout);
		mTitle = (TextView) view.findViewById(R.id.commont_head_title);
		mFunc_t = (TextView) view.findViewById(R.id.commont_head_func_t);
		mBack = (ImageView) view.findViewById(R.id.commont_head_back);
		mFunc = (ImageView) view.findViewById(R.id.commont_head_func);
		center_image = (ImageView) view.findViewById(R.id.center_image);
		commont_head_center_layout = (LinearLayout) view
				.findViewById(R.id.commont_head_center_layout);
	}

	/**
	 * themeColor starts as common_head's own background, "#ffffff".
	 */
	public void refreshTheme() {
		layout.setBackgroundColor(Color.parseColor(themeColor));
	}

	public String getThemeColor() {
		return themeColor;
	}

	public void setGoneTitle() {
		if (mTitle != null) {
			// Only a visible title is hidden; an INVISIBLE one stays as it is.
			if (mTitle.getVisibility() == View.VISIBLE) {
				mTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null title keeps the current text but still makes the title visible.
	 */
	public void setTitle(CharSequence title) {
		if (mTitle != null && title != null) {
			mTitle.setText(title);
		}
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setTitleListener(OnClickListener l) {
		if (mTitle != null) {
			mTitle.setOnClickListener(l);
		}
	}

	public void setGoneBack() {
		if (mBack != null) {
			if (mBack.getVisibility() == View.VISIBLE) {
				mBack.setVisibility(View.GONE);
			}
		}
	}

	public void setBackListener(OnClickListener l) {
		setBackListener(0, l);
	}

	/**
	 * An id of 0 keeps the icon from the layout, and any other id is a drawable resource that
	 * replaces it. For example, setBackListener(l) passes 0, so only the visibility and the
	 * listener change.
	 */
	public void setBackListener(int id, OnClickListener l) {
		if (mBack != null) {
			mBack.setVisibility(View.VISIBLE);
			mBack.setOnClickListener(l);
			if (id != 0) {
				mBack.setImageResource(id);
			}
		}
	}

	public void setGoneFunc() {
		if (mFunc != null) {
			if (mFunc.getVisibility() == View.VISIBLE) {
				mFunc.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The image is set only while the centre view is GONE. Once it is shown, later calls do
	 * nothing, so a new id doesn't replace the image.
	 */
	public void setCenterVisiable(int id) {
		if (center_image != null) {
			if (center_image.getVisibility() == View.GONE) {
				center_image.setVisibility(View.VISIBLE);
				center_image.setImageResource(id);
			}
		}
	}

	public void setFuncListener(OnClickListener l) {
		setFuncListener(0, l);
	}

	public void setFuncListener(int id, OnClickListener l) {
		if (mFunc != null) {
			mFunc.setVisibility(View.VISIBLE);
			mFunc.setOnClickListener(l);
			if (id != 0) {
				mFunc.setImageResource(id);
			}
		}
	}

	public void setGoneFuncT() {
		if (mFunc_t != null) {
			if (mFunc_t.getVisibility() == View.VISIBLE) {
				mFunc_t.setVisibility(View.GONE);
			}
		}
	}

	public void setFuncTListener(String text, OnClickListener l) {
		if (mFunc_t != null) {
			mFunc_t.setVisibility(View.VISIBLE);
			mFunc_t.setOnClickListener(l);
			if (text != null) {
				mFunc_t.setText(text);
			}
		}
	}

	/**
	 * Red is applied only when text is non-null. It also stays red after later setFuncTListener
	 * calls, because they never reset the colour.
	 */
	public void setFuncTListenerWithRedColor(String text, OnClickListener l) {
		if (mFunc_t != null) {
			mFunc_t.setVisibility(View.VISIBLE);
			mFunc_t.setOnClickListener(l);
			if (text != null) {
				mFunc_t.setText(text);
				mFunc_t.setTextColor(Color.RED);
			}
		}
	}

	/**
	 * drawable is a resource id placed to the left of the text. setCompoundDrawables draws with
	 * the bounds already set on the drawable, so the bounds are set to its minimum size first.
	 */
	public void setRightFuncTListenerWithHead(String text, int drawable,
			OnClickListener l) {
		if (mFunc_t != null) {
			mFunc_t.setVisibility(VISIBLE);
			Drawable image = getResources().getDrawable(drawable);
			image.setBounds(0, 0, image.getMinimumWidth(),
					image.getMinimumHeight());
			mFunc_t.setCompoundDrawables(image, null, null, null);
			mFunc_t.setOnClickListener(l);
			if (text != null) {
				mFunc_t.setText(text);
			}
		}
	}

	/**
	 * The getters hand out the child views so that callers can style them beyond what the setters
	 * cover.
	 */
	public TextView getTitle() {
		return mTitle;
	}

	public TextView getFunc_t() {
		return mFunc_t;
	}

	/**
	 * Makes the text button visible and replaces its text, leaving its listener and colour as they
	 * are.
	 */
	public void setFunc_t(String text) {
		mFunc_t.setVisibility(View.VISIBLE);
		mFunc_t.setText(text);
	}

	public ImageView getBack() {
		return mBack;
	}

	public ImageView getFunc() {
		return mFunc;
	}
}
