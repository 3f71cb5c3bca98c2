/*
 * Lets the user decide whether an order needs an invoice and, if so, pick one invoice type and one
 * content, then returns the choice as the activity result. initData reads an OrderInfo extra and
 * marks the saved type and content as checked. initView binds a grid of types and a list of
 * contents to adapters over those same KV lists, so it needs the adapters that initData creates.
 * The checked flags on the shared KV objects hold the selection. Click handlers rewrite those
 * flags, and the adapters also copy any checked item into mInvoice or mChooseContent while
 * drawing. A toggle shows or hides the choice sections and, together with the two selections,
 * decides whether confirm is enabled.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.KV;
import com.elmedex.app.dto.OrderInfo;
import com.elmedex.app.dto.TestBean;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.view.SelfGridView;
import com.elmedex.app.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailActivity extends BaseActivity {

	private static final String TAG = InvoiceDetailActivity.class
			.getSimpleName();
	private Button mConfirmBtn;
	private LinearLayout llTitlteLayout, llTypeLayout;
	private LinearLayout llContentLayout, llBottomLayout;

	private SelfGridView mTypeGridView;
	private TypeAdapter mTypeAdapter;
	private List<KV> mTypeList;

	private SelfListView mContentListView;
	private ContentAdapter mContentAdapter;
	private List<KV> mContentList;

	private EditText mTitleEdit;

	private ArrayList<TestBean> mList;

	/**
	 * True while the invoice sections are shown. initData sets it from whether both a type and a
	 * content were saved on the order, and the toggle listener overwrites it with the toggle's
	 * state.
	 */
	private boolean isToggoleOn = false;

	private OrderInfo mOrderInfo;

	private ToggleButton tbButton;

	/**
	 * Selected invoice type, or null for none; set by initData, by type-button clicks and by
	 * TypeAdapter.getView whenever it draws a checked item.
	 */
	private KV mInvoice;

	/**
	 * Selected invoice content, or null for none; set by initData, by list item clicks and by
	 * ContentAdapter.getView when it draws a checked row.
	 */
	private KV mChooseContent;

	private String returnTitle, returnContent;

	/**
	 * Starts the screen without the OrderInfo extra, so initData leaves the type list null and the
	 * content list empty and both adapters report zero items.
	 */
	public static void actionToInvoceDetailAct(Context pContext) {

		Intent mIntent = new Intent(pContext, InvoiceDetailActivity.class);
		pContext.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.invoice_detail_layout;
	}

	@Override
	protected void initData() {

		// Empty default so the content adapter has a list when no order info arrives; it is
		// replaced below by the order's own list, which may be null.
		mContentList = new ArrayList<KV>();

		mIntent = getIntent();

		if (mIntent != null) {

			mOrderInfo = (OrderInfo) mIntent
					.getSerializableExtra("com.elmedex.app.ORDER_PD_INFO_EXTRA");

			if (mOrderInfo != null) {

				mTypeList = mOrderInfo.invoiceType;
				mContentList = mOrderInfo.invoiceContent;

				if (mOrderInfo.orderInvoice != null) {

					mChooseContent = mOrderInfo.orderInvoice.selectInvoiceContent;

					mInvoice = mOrderInfo.orderInvoice.selectInvoiceType;

					returnTitle = mOrderInfo.orderInvoice.InputInvoiceTitle;

					if (mContentList != null) {

						// Matching is by key against the same KV objects the adapters draw, so
						// setting checked here pre-selects that row on first display.
						for (int i = 0; i < mContentList.size(); i++) {

							if (mChooseContent != null
									&& mChooseContent.key
											.equals(mContentList.get(i).key)) {

								mContentList.get(i).checked = true;
							}

						}

					}

					if (mTypeList != null) {
						for (int i = 0; i < mTypeList.size(); i++) {

							if (mInvoice != null
									&& mInvoice.key.equals(mTypeList.get(i).key)) {

								mTypeList.get(i).checked = true;

							}
						}
					}

					// Example: a saved type with a null content gives false, so the sections start
					// hidden even though the type is pre-checked.
					if (mInvoice != null && mChooseContent != null) {

						isToggoleOn = true;

					} else {

						isToggoleOn = false;
					}

				}
			}
		}

		// Each adapter keeps a reference to the same list as the field, so flag changes made by
		// the click handlers appear after notifyDataSetChanged.
		mTypeAdapter = new TypeAdapter(this, mTypeList);
		mContentAdapter = new ContentAdapter(this, mContentList);

	}

	@Override
	protected void initView() {

		mTypeGridView = (SelfGridView) findViewById(R.id.invoice_typle_list);

		mContentListView = (SelfListView) findViewById(R.id.invoice_content_list);

		mConfirmBtn = (Button) findViewById(R.id.invoice_confirm_btn);

		llTypeLayout = (LinearLayout) findViewById(R.id.invoice_type_layout);

		llTitlteLayout = (LinearLayout) findViewById(R.id.inovice_title_layout);

		llContentLayout = (LinearLayout) findViewById(R.id.invoice_content_layout);

		llBottomLayout = (LinearLayout) findViewById(R.id.invoice_confirm_btn_layout);

		tbButton = (ToggleButton) findViewById(R.id.invoice_toggle_btn);

		// Single choice: checks only the tapped row and clears the rest. Tapping the already
		// checked row keeps it checked, unlike the type grid.
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				for (int i = 0; i < mContentList.size(); i++) {

					if (i == position) {

						mContentList.get(i).checked = true;

						mChooseContent = mContentList.get(i);

					} else {

						mContentList.get(i).checked = false;
					}
				}

				mContentAdapter.notifyDataSetChanged();

				updateBtnState();

				LogUtil.i(TAG, "returnContent:>>> " + returnContent);

			}
		});

		mTitleEdit = (EditText) findViewById(R.id.invoice_input_title_edit);

		mTitleEdit.setText(returnTitle);

		mTypeGridView.setAdapter(mTypeAdapter);
		mContentListView.setAdapter(mContentAdapter);

		// Applies the state loaded in initData to the confirm button, the section visibility and
		// the toggle.
		updateBtnState();
		updateViewState();
		updateToggleBtnState();
	}

	private void updateToggleBtnState() {
		tbButton.setChecked(isToggoleOn);
	}

	/**
	 * Hides or shows the three sections together; selections are kept while hidden and come back
	 * when the toggle is turned on again.
	 */
	private void updateViewState() {
		if (!isToggoleOn) {

			llTypeLayout.setVisibility(View.GONE);
			llTitlteLayout.setVisibility(View.GONE);
			llContentLayout.setVisibility(View.GONE);

		} else {

			llTypeLayout.setVisibility(View.VISIBLE);
			llTitlteLayout.setVisibility(View.VISIBLE);
			llContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: toggle on with a type but no content disables confirm, while toggle off with
	 * nothing chosen enables it.
	 */
	private void updateBtnState() {

		if (mInvoice != null && mChooseContent != null) {

			mConfirmBtn.setBackgroundResource(R.drawable.red_btn_bg_2_selector);
			mConfirmBtn.setEnabled(true);
			mConfirmBtn.setClickable(true);

		} else if (isToggoleOn) {

			// invoice wanted but not fully chosen: show the disabled style
			mConfirmBtn.setBackgroundResource(R.color.common_gray_red_bg_color);
			mConfirmBtn.setEnabled(false);
			mConfirmBtn.setClickable(false);

		} else {

			mConfirmBtn.setBackgroundResource(R.drawable.red_btn_bg_2_selector);
			mConfirmBtn.setEnabled(true);
			mConfirmBtn.setClickable(true);
		}

	}

	@Override
	protected void initListener() {
		mConfirmBtn.setOnClickListener(this);
		tbButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isToggoleOn = isChecked;
				updateViewState();
				updateBtnState();
			}
		});
	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.invoice_confirm_btn:

			Intent mIntent = new Intent();

			if (isToggoleOn) {

				LogUtil.i(TAG, "需要发票");

				returnTitle = mTitleEdit.getText().toString().trim();

				if (mInvoice != null) {

					// 检查Title合法性
					if (!StringUtil.isEmpty(returnTitle)) {

						// A title over 45 characters shows a toast and breaks out of the switch
						// before finish, so the screen stays open for editing.
						if (returnTitle.length() > 45) {

							showToastSafe("不能多余45个字符", 2000);

							break;

						}

					} else {

						// A blank title becomes a fixed default string. Both this default and the
						// length check run only when a type is chosen.
						returnTitle = "个人";

					}
				}

				// 设置返回参数
				setResultData();

			} else {

				LogUtil.i(TAG, "不需要发票");

				// Declining clears all three selections and returns RESULT_OK with an intent that
				// carries no invoice extras.
				mInvoice = null;
				returnTitle = null;
				mChooseContent = null;

				setResult(RESULT_OK, mIntent);

			}

			finish();

			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes onto the mIntent field, which initData set to getIntent(), not the local intent built
	 * in onClick. The result therefore also carries the launching intent's existing extras.
	 */
	private void setResultData() {

		mIntent.putExtra("com.elmedex.app.ORDER_RETURAN_INVOICE_EXTRA", mInvoice);
		mIntent.putExtra("com.elmedex.app.ORDER_RETURAN_INTITLE_EXTRA", returnTitle);
		mIntent.putExtra("com.elmedex.app.ORDER_RETURAN_INCONTENT_EXTRA",
				mChooseContent);
		setResult(RESULT_OK, mIntent);
	}

	class TypeHolder {

		Button mTypeBtn;

	}

	/**
	 * Draws each invoice type as a button styled by its checked flag. Selection is handled by each
	 * button's own click listener, not by a grid item listener.
	 */
	class TypeAdapter extends BaseAdapter {

		private Context mContext;

		private List<KV> mItems;

		private LayoutInflater mInflater;

		public TypeAdapter(Context context, List<KV> pBeans) {

			mContext = context;

			mItems = pBeans;

			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			TypeHolder mHolder;

			if (convertView == null) {

				mHolder = new TypeHolder();
				convertView = mInflater.inflate(
						R.layout.invoice_type_gridview_item_layout, null);

				mHolder.mTypeBtn = (Button) convertView
						.findViewById(R.id.invoice_type_item_btn);

				convertView.setTag(mHolder);

			} else {

				mHolder = (TypeHolder) convertView.getTag();
			}

			final KV mBeanKv = (KV) getItem(position);

			mHolder.mTypeBtn.setText(mBeanKv.value);

			if (mBeanKv.checked) {

				mHolder.mTypeBtn
						.setBackgroundResource(R.drawable.filtercategory_bg_item_hl);

				mHolder.mTypeBtn.setTextColor(getResources().getColor(
						R.color.btn_color_red));

				// Drawing a checked item also stores it in mInvoice, so the selection follows
				// whatever is checked when the grid renders.
				mInvoice = mBeanKv;

			} else {

				mHolder.mTypeBtn
						.setBackgroundResource(R.drawable.filtercategory_bg_item_nor);

				mHolder.mTypeBtn.setTextColor(getResources().getColor(
						R.color.text_black_normal));
			}

			// A new listener is set on every bind, so the captured position and item always match
			// the row this recycled view currently shows.
			mHolder.mTypeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LogUtil.e(TAG, "onClick.......>>>>>>>>>>>>>>>>: "
							+ position);
					// tapping the checked type again clears the selection
					for (int i = 0; i < mTypeList.size(); i++) {

						// Example: with three types and row 1 checked, tapping row 1 clears all
						// three and sets mInvoice to null, while tapping row 2 checks only row 2.
						if (i == position) {

							if (!mTypeList.get(i).checked) {
								mTypeList.get(i).checked = true;

								mInvoice = mBeanKv;

							} else {

								mTypeList.get(i).checked = false;
								mInvoice = null;
							}

						} else {

							mTypeList.get(i).checked = false;
						}

					}

					notifyDataSetChanged();

					updateBtnState();

				}
			});

			return convertView;
		}

	}

	class ContentHolder {

		TextView tvName;
		ImageView ivChooseImg;
	}

	/**
	 * Shows each content's text, with a check image visible only on the checked row; clicks are
	 * handled by the list's item listener set in initView.
	 */
	class ContentAdapter extends BaseAdapter {

		private Context mContext;

		private List<KV> mItems;

		private LayoutInflater mInflater;

		public ContentAdapter(Context context, List<KV> pBeans) {

			mContext = context;

			mItems = pBeans;

			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ContentHolder mHolder;

			if (convertView == null) {

				mHolder = new ContentHolder();

				convertView = mInflater.inflate(
						R.layout.invoice_content_list_item_layout, null);

				mHolder.tvName = (TextView) convertView
						.findViewById(R.id.single_item_data);
				mHolder.ivChooseImg = (ImageView) convertView
						.findViewById(R.id.single_arrow);

				convertView.setTag(mHolder);

			} else {

				mHolder = (ContentHolder) convertView.getTag();
			}

			KV mContent = (KV) getItem(position);

			mHolder.tvName.setText(mContent.value);

			if (mContent.checked) {

				mHolder.ivChooseImg.setBackgroundResource(R.drawable.checbox_select);

				mHolder.ivChooseImg.setVisibility(View.VISIBLE);

				// Like TypeAdapter, drawing a checked row copies it into mChooseContent.
				mChooseContent = mContent;

			} else {

				// Hiding the image on unchecked rows stops a recycled view from showing the check
				// of the row it displayed before.
				mHolder.ivChooseImg.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
