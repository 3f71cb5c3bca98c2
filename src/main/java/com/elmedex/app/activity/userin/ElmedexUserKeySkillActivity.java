/*
 * Lets the user pick key skills as tappable chips, recording the choices in the passed-in
 * UserDTO's person key skill list. initView reads the "dto" extra and shows the photo.
 * initListener then fetches labels for the person's position and builds one chip per label,
 * followed by chips for saved skills outside that label set. Each chip toggles its name in and out
 * of the shared list. Custom skills come back from a child screen through onActivityResult. Next
 * forwards the dto and the raw label JSON only when at least one skill is selected.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elmedex.app.R;
import com.elmedex.app.adapter.CustomListViewAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.SimpleBean;
import com.elmedex.app.dto.user.KeySkillDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.AutoNextLineLinearlayout;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElmedexUserKeySkillActivity extends BaseActivity {
	public static final String TAG = ElmedexUserKeySkillActivity.class
			.getSimpleName();
	private CustomListViewAdapter adapter;

	CircleImageView user_photo_circle;
	LinearLayout user_define_skill;
	LinearLayout back_layout;
	AutoNextLineLinearlayout skill_list;
	PaperButton next;
	ImageView person_select_view;

	/**
	 * Raw label JSON from the last non-empty response. It stays null until one arrives, and that
	 * value is forwarded as the "skill" extra on next.
	 */
	String labelResponse = null;
	/**
	 * Names of the fetched labels only, in server order. They are passed to the custom-skill
	 * screen as "skillList"; saved or custom skills are never added here.
	 */
	ArrayList<String> skillList = new ArrayList<String>();

	/**
	 * Shared by every chip listener and the screen's buttons; its person's key skill list is the
	 * single record of what is selected.
	 */
	UserDTO dto;

	/**
	 * Starts the screen with no extras, while initView reads a "dto" extra.
	 */
	public static void actionToUserKeySkillAct(Context context) {
		Intent mIntent = new Intent(context, ElmedexUserKeySkillActivity.class);

		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_user_keyskill_layout;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setHeadView("账户资料");

		next = (PaperButton) findViewById(R.id.next);
		user_define_skill = (LinearLayout) findViewById(R.id.user_define_skill);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		user_photo_circle = (CircleImageView) findViewById(R.id.user_photo_circle);
		skill_list = (AutoNextLineLinearlayout) findViewById(R.id.skill_list);

		// Must hold a UserDTO with a PersonDTO, because the photo call and initListener
		// dereference both without checks. initListener also relies on this field being set before
		// it runs.
		dto = (UserDTO) getIntent().getSerializableExtra("dto");
		XutilsImageLoader.getInstance(ctx).display(user_photo_circle,
				dto.getPersonDTO().getPersonheadImg(), false, 3);

	}

	@Override
	protected void initListener() {

		next.setOnClickListener(this);
		user_define_skill.setOnClickListener(this);
		back_layout.setOnClickListener(this);

		// The progress dialog shown here is dismissed in both callbacks, on success and on error.
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		// Labels are looked up by the person's position, sent as the "key" parameter.
		map.put("key", dto.getPersonDTO().getPosition());
		ApiManager
				.getInstance(ctx)
				.send(new ApiRequest<String>(
						ctx,
						"https://service.example/app/rest/user/v1/getLabel",
						String.class, ApiData.GET_LABEL.setParams(map),
						new OnResultListener<String>() {
							@Override
							public void onResult(String response) {
								// An empty response builds no chips and leaves labelResponse
								// unchanged, but still falls through to dismiss the dialog.
								if (!TextUtils.isEmpty(response)) {
									labelResponse = response;
									LayoutInflater inflater = getLayoutInflater();
									List<SimpleBean> labels = JSONArray
											.parseArray(response,
													SimpleBean.class);
									// Each label becomes one chip, added to the flow layout in
									// server order. Chips start grey on light grey, the unselected
									// look.
									if (labels != null && labels.size() > 0) {
										for (int i = 0; i < labels.size(); i++) {
											skillList.add(labels.get(i)
													.getNvalue());
											View view = inflater
													.inflate(
															R.layout.adapter_sexangle_item_style,
															null);
											final TextView text = (TextView) view
													.findViewById(R.id.adapter_text);
											skill_list.addView(view);
											text.setText(labels.get(i)
													.getNvalue());
											text.setTextColor(Color
													.parseColor("#a3a3a3"));
											text.setBackgroundColor(Color
													.parseColor("#ededed"));
											// A label whose name equals a saved skill's name is
											// drawn white on teal, the selected look. Matching is
											// exact, case-sensitive string equality.
											if (dto != null
													&& dto.getPersonDTO() != null
													&& dto.getPersonDTO()
															.getKeySkillDTOList() != null) {
												for (KeySkillDTO ksdto : dto
														.getPersonDTO()
														.getKeySkillDTOList()) {
													if (ksdto
															.getName()
															.equals(labels
																	.get(i)
																	.getNvalue())) {
														text.setTextColor(Color
																.parseColor("#ffffff"));
														text.setBackgroundColor(Color
																.parseColor("#1fbad6"));
													}
												}
											}
											// Toggles selection by name. If the chip text matches
											// a list entry, that entry is removed and the chip
											// goes grey. Otherwise a new entry is created (with
											// the list if it was null) and the chip turns teal.
											// For example, with the list holding only "A", tapping
											// "A" empties it and tapping "B" yields ["A","B"].
											text.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													if (dto.getPersonDTO()
															.getKeySkillDTOList() != null) {
														for (KeySkillDTO kdto : dto
																.getPersonDTO()
																.getKeySkillDTOList()) {
															if (text.getText()
																	.toString()
																	.equals(kdto
																			.getName())) {
																text.setTextColor(Color
																		.parseColor("#a3a3a3"));
																text.setBackgroundColor(Color
																		.parseColor("#ededed"));
																dto.getPersonDTO()
																		.getKeySkillDTOList()
																		.remove(kdto);
																// Returning right after the remove stops the
																// for-each loop from advancing over the modified
																// list. It also keeps the add branch below from
																// running.
																return;
															}
														}
													}
													text.setTextColor(Color
															.parseColor("#ffffff"));
													text.setBackgroundColor(Color
															.parseColor("#1fbad6"));
													List<KeySkillDTO> list = dto
															.getPersonDTO()
															.getKeySkillDTOList();
													if (list == null) {
														list = new ArrayList<KeySkillDTO>();
														dto.getPersonDTO()
																.setKeySkillDTOList(
																		list);
													}
													KeySkillDTO d = new KeySkillDTO();
													d.setName(text.getText()
															.toString());
													dto.getPersonDTO()
															.getKeySkillDTOList()
															.add(d);
												}
											});
										}
									}
									// Second pass: saved skills absent from the label set, such as
									// earlier custom entries, get their own chips. These are drawn
									// as selected, so the user can still deselect them.
									if (dto != null
											&& dto.getPersonDTO() != null
											&& dto.getPersonDTO()
													.getKeySkillDTOList() != null
											&& labels != null) {
										for (KeySkillDTO ksdto : dto
												.getPersonDTO()
												.getKeySkillDTOList()) {
											// The scan does not break, so duplicate label names
											// just set the flag again.
											boolean isExist = false;
											for (SimpleBean sb : labels) {
												if (ksdto.getName().equals(
														sb.getNvalue())) {
													isExist = true;
												}
											}
											if (!isExist) {
												View view = inflater
														.inflate(
																R.layout.adapter_sexangle_item_style,
																null);
												final TextView text = (TextView) view
														.findViewById(R.id.adapter_text);
												skill_list.addView(view);
												text.setText(ksdto.getName());
												text.setTextColor(Color
														.parseColor("#ffffff"));
												text.setBackgroundColor(Color
														.parseColor("#1fbad6"));
												// Same toggle logic as the label chips, keyed on
												// this chip's text.
												text.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														if (dto.getPersonDTO()
																.getKeySkillDTOList() != null) {
															for (KeySkillDTO kdto : dto
																	.getPersonDTO()
																	.getKeySkillDTOList()) {
																if (text.getText()
																		.toString()
																		.equals(kdto
																				.getName())) {
																	text.setTextColor(Color
																			.parseColor("#a3a3a3"));
																	text.setBackgroundColor(Color
																			.parseColor("#ededed"));
																	dto.getPersonDTO()
																			.getKeySkillDTOList()
																			.remove(kdto);
																	return;
																}
															}
														}
														text.setTextColor(Color
																.parseColor("#ffffff"));
														text.setBackgroundColor(Color
																.parseColor("#1fbad6"));
														List<KeySkillDTO> list = dto
																.getPersonDTO()
																.getKeySkillDTOList();
														if (list == null) {
															list = new ArrayList<KeySkillDTO>();
															dto.getPersonDTO()
																	.setKeySkillDTOList(
																			list);
														}
														KeySkillDTO d = new KeySkillDTO();
														d.setName(text
																.getText()
																.toString());
														dto.getPersonDTO()
																.getKeySkillDTOList()
																.add(d);
													}
												});
											}
										}
									}
								}
								// Reached after both empty and parsed responses.
								dismissDialog();
							}

							@Override
							public void onResultError(String msg, int code) {
								// Shows a toast and closes the dialog; no chips are built, so the
								// user sees only the custom-skill entry point.
								showToastSafe("网络异常", 1000);
								dismissDialog();
							}
						}));

	}

	public void refrush() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next:
			// Validation reads the live list, so chips deselected since loading no longer count.
			// An empty or null list shows a toast and blocks navigation.
			List<KeySkillDTO> list = dto.getPersonDTO().getKeySkillDTOList();
			if (list == null || list.size() == 0) {
				showToastSafe("核心技能不能为空", 1000);
			} else {
				startActivity(new Intent(this, ElmedexUserProjectActivity.class)
						.putExtra("dto", dto).putExtra("skill", labelResponse));
			}
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.user_define_skill:
			// Request code 1000 must match the check in onActivityResult. The label names and the
			// dto let the child screen see the existing options.
			startActivityForResult(
					new Intent(this, ElmedexUserAddCourseActivity.class).putExtra("dto", dto)
							.putStringArrayListExtra("skillList", skillList).putExtra("addType", "skill"),
					1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshData(int arg0) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the custom-skill screen is handled, and its "result"
		// string is read without a null check.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String res = data.getStringExtra("result");
			// A name already in the selected list is ignored: no second chip and no second entry.
			// For example, returning "A" while "A" is selected changes nothing.
			if (dto.getPersonDTO().getKeySkillDTOList() != null) {
				for (KeySkillDTO kdto : dto.getPersonDTO().getKeySkillDTOList()) {
					if (res.equals(kdto.getName())) {
						return;
					}
				}
			}
			// A new custom skill gets a chip that starts selected, and its entry is added to the
			// list at once. That way next accepts it without a further tap.
			View view = getLayoutInflater().inflate(
					R.layout.adapter_sexangle_item_style, null);
			final TextView text = (TextView) view
					.findViewById(R.id.adapter_text);
			skill_list.addView(view);
			text.setText(res);
			text.setTextColor(Color.parseColor("#ffffff"));
			text.setBackgroundColor(Color.parseColor("#1fbad6"));
			List<KeySkillDTO> list = dto.getPersonDTO().getKeySkillDTOList();
			if (list == null) {
				list = new ArrayList<KeySkillDTO>();
				dto.getPersonDTO().setKeySkillDTOList(list);
			}
			KeySkillDTO d = new KeySkillDTO();
			d.setName(text.getText().toString());
			dto.getPersonDTO().getKeySkillDTOList().add(d);
			// Same toggle as the fetched chips, so the custom chip can be deselected and
			// reselected by name.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (dto.getPersonDTO().getKeySkillDTOList() != null) {
						for (KeySkillDTO kdto : dto.getPersonDTO()
								.getKeySkillDTOList()) {
							if (text.getText().toString()
									.equals(kdto.getName())) {
								text.setTextColor(Color.parseColor("#a3a3a3"));
								text.setBackgroundColor(Color
										.parseColor("#ededed"));
								dto.getPersonDTO().getKeySkillDTOList()
										.remove(kdto);
								return;
							}
						}
					}
					text.setTextColor(Color.parseColor("#ffffff"));
					text.setBackgroundColor(Color.parseColor("#1fbad6"));
					List<KeySkillDTO> list = dto.getPersonDTO()
							.getKeySkillDTOList();
					if (list == null) {
						list = new ArrayList<KeySkillDTO>();
						dto.getPersonDTO().setKeySkillDTOList(list);
					}
					KeySkillDTO d = new KeySkillDTO();
					d.setName(text.getText().toString());
					dto.getPersonDTO().getKeySkillDTOList().add(d);
				}
			});
		}
	}
}
