/*
 * Edits one text field of the signed-in user's profile, chosen by the "type" intent extra:
 * nickname, mail, age or name for the person, or companyName, companyMail or desc for the company.
 * initView reads type, sets the title and pre-fills the input from the user held by app. On next,
 * onClick validates the text, writes it into that same user object and sends the whole object to
 * the person or company update URL. On success, the object is stored back, the text is returned as
 * the "result" extra and the screen closes.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElmedexChangeTextActivity extends BaseActivity {

	public static final String TAG = ElmedexChangeTextActivity.class
			.getSimpleName();

	private EditText name_text;
	private PaperButton next;
	/**
	 * type is set once in initView and read again in onClick, so both methods must use the same
	 * seven values.
	 */
	String type = null;

	/**
	 * 启动这个Activity
	 */
	public static void actionToChangeTextAct(Context context) {
		// This launcher adds no "type" extra, so a screen opened through it matches none of the
		// type branches.
		Intent mIntent = new Intent(context, ElmedexChangeTextActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.change_name_layout;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		name_text = (EditText) findViewById(R.id.name_text);
		next = (PaperButton) findViewById(R.id.next);

		type = getIntent().getStringExtra("type");

		if ("nickname".equals(type)) {
			setHeadView("修改昵称");

			if (app.getUserInfo() != null
					&& app.getUserInfo().getPersonDTO() != null) {
				// LengthFilter(8) caps nickname input at 8 characters, and it is applied only when
				// user info and its person object exist.
				InputFilter[] filters = { new InputFilter.LengthFilter(8) };
				name_text.setFilters(filters);

				if (TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getNickName())) {
					name_text.setText("");
				} else {
					name_text.setText(app.getUserInfo().getPersonDTO().getNickName());
				}
			}

		} else if ("mail".equals(type)) {
			setHeadView("修改邮箱");

			if (app.getUserInfo() != null
					&& app.getUserInfo().getPersonDTO() != null
					&& !TextUtils.isEmpty(app.getUserInfo().getPersonDTO()
							.getEmail())) {
				name_text.setText(app.getUserInfo().getPersonDTO().getEmail());
			}
		} else if ("companyName".equals(type)) {
			setHeadView("修改公司名字");
			if (app.getUserInfo() != null
					&& app.getUserInfo().getCompanyDTO() != null
					&& !TextUtils.isEmpty(app.getUserInfo().getCompanyDTO()
							.getCompanyName())) {
				name_text.setText(app.getUserInfo().getCompanyDTO()
						.getCompanyName());
				// Single-line display with an end ellipsis is set only when a company name was
				// pre-filled.
				name_text.setSingleLine();
				name_text.setEllipsize(TextUtils.TruncateAt.END);
			}
		} else if ("companyMail".equals(type)) {
			setHeadView("修改邮箱");
			if (app.getUserInfo() != null
					&& app.getUserInfo().getCompanyDTO() != null
					&& !TextUtils.isEmpty(app.getUserInfo().getCompanyDTO()
							.getCompanyEmail())) {
				name_text.setText(app.getUserInfo().getCompanyDTO()
						.getCompanyEmail());
			}
		} else if ("age".equals(type)) {
			setHeadView("修改年龄");

			if (app.getUserInfo() != null
					&& app.getUserInfo().getPersonDTO() != null) {

				name_text.setText(app.getUserInfo().getPersonDTO().getAge() + "");
			}
		} else if ("desc".equals(type)) {
			setHeadView("修改企业简介");

			if (app.getUserInfo() != null
					&& app.getUserInfo().getCompanyDTO() != null) {

				name_text.setText(app.getUserInfo().getCompanyDTO().getDesc());
			}
		} else if ("name".equals(type)) {
			// The name type gets only a hint, so the field starts empty even when a name is
			// stored.
			name_text.setHint("暂无姓名");
			setHeadView("修改姓名");
		}

	}

	@Override
	protected void initListener() {
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next:

			// Only the raw text is checked for emptiness. Most branches below save it trimmed,
			// while mail is saved as typed.
			if (TextUtils.isEmpty(name_text.getText())) {
				showToastSafe("内容不能为空",
						1000);
			} else {

				final UserDTO dto = app.getUserInfo();
				// updatePersonInfo is the default, and the companyName, companyMail and desc
				// branches switch url to updateCompanyInfo.
				String url = "https://api.example/app/rest/user/v1/updatePersonInfo";
				// If type matches no branch, or the needed person or company object is null,
				// nothing is changed and the object is still sent as it is.
				if ("nickname".equals(type) && dto.getPersonDTO() != null) {
					dto.getPersonDTO().setNickName(
							name_text.getText().toString().trim());

				} else if ("mail".equals(type) && dto.getPersonDTO() != null) {
					// An invalid address returns with only a toast, before the object is touched
					// or any request is sent.
					if (!isEmail(name_text.getText().toString())) {
						showToastSafe("邮件格式不正确",
								1000);
						return;
					} else {
						dto.getPersonDTO().setEmail(
								name_text.getText().toString());

					}
				} else if ("companyName".equals(type)
						&& dto.getCompanyDTO() != null) {
					dto.getCompanyDTO().setCompanyName(
							name_text.getText().toString().trim());
					url = "https://api.example/app/rest/user/v1/updateCompanyInfo";
				} else if ("companyMail".equals(type)
						&& dto.getCompanyDTO() != null) {
					if (!isEmail(name_text.getText().toString())) {
						showToastSafe("邮件格式不正确",
								1000);
						return;
					} else {
						dto.getCompanyDTO().setCompanyEmail(
								name_text.getText().toString().trim());
					}

					url = "https://api.example/app/rest/user/v1/updateCompanyInfo";
				} else if ("age".equals(type) && dto.getPersonDTO() != null) {
					try {
						// The trimmed text is parsed, so "25 " becomes 25. Text like "abc" or
						// "2.5" throws, is caught, shows the format toast and returns without a
						// request.
						int age = Integer.parseInt(name_text.getText()
								.toString().trim());
						dto.getPersonDTO().setAge(age);
					} catch (Exception e) {
						showToastSafe("格式不正确",
								1000);
						return;
					}
				} else if ("desc".equals(type) && dto.getCompanyDTO() != null) {
					dto.getCompanyDTO().setDesc(
							name_text.getText().toString().trim());
					url = "https://api.example/app/rest/user/v1/updateCompanyInfo";
				} else if ("name".equals(type) && dto.getPersonDTO() != null) {
					dto.getPersonDTO().setName(name_text.getText().toString().trim());
				}

				// The user object edited above is itself passed to setParams along with "JSON",
				// for both the person and the company URL.
				ApiManager.getInstance(ctx).send(
						new ApiRequest<UserDTO>(ctx, url, UserDTO.class,
								ApiData.UPDATE_PERSON.setParams(dto), "JSON",
								new OnResultListener<UserDTO>() {
									@Override
									public void onResult(UserDTO response) {
										// The same object edited before sending is stored, and the
										// response object is not used.
										app.setUserInfo(dto);
										dismissDialog();
										showToastSafe("操作成功",
												2000);
										Intent intent = new Intent();
										intent.putExtra("result", name_text.getText().toString());
										setResult(Activity.RESULT_OK, intent);
										finish();
									}

									@Override
									public void onResultError(String errorString,
											int code) {
										// A fixed failure toast is shown in place of the server's
										// errorString.
										showToastSafe("用户保存失败",
												1000);
										dismissDialog();
									}
								}));
			}

			break;

		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * The address needs word characters, optionally joined by -, + or . segments, then @ and
	 * domain segments with a dot before the last one. For example, "a.b@c-d.com" matches, but
	 * "a@b" fails for lack of that dot.
	 */
	public boolean isEmail(String email) {
		if (null == email || "".equals(email))
			return false;
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");// 复杂匹配
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
