/*
 * Shows a full-screen popup where the user types a number of hours for a requirement. It shows the
 * total cost from the requirement's hourly price and splits that total into a deposit and one or
 * two later payments before submitting. Typing in num_text drives the text watcher, which stores
 * inum and total_fee_value and fills the fee rows. showUserDefine opens a dialog of three seek
 * bars whose percentages (the first, second and third fields) and amounts are copied back into
 * those rows on confirm. The next button calls doUpload, which posts the row texts, then opens the
 * picture activity and finishes the host activity on success. The split dialog reads
 * total_fee_value, so an hour count must be accepted before it can open.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexShowPicActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class BuyNumPopWindow extends PopupWindow {

    /**
     * 弹出窗体的View
     */
    private View mMenuView;
    /**
     * 购买小时数
     */
    private EditText num_text;
    /**
     * 费用展示面板
     */
    private LinearLayout show_money;
    /**
     * 下一步
     */
    PaperButton next;
    /**
     * Count of payment periods sent with the result; doUpload raises it to 3 only when both later
     * shares are set and the third fee row is non-empty and not "0".
     */
    int level = 2;//后台需要用到  默认分两期
    /**
     * 需求信息
     */
    Require reqResponse;
    /**
     * 输入的项目小时数
     */
    int inum = 0;
    /**
     * 项目实际单价
     */
    private TextView buy_per_hour;
    /**
     * 展示总费用
     */
    private TextView total_fee;
    /**
     * 小时数监听
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field changes nothing, so inum and total_fee_value keep the last
            // accepted count.
            if (!AndroidUtil.stringIsNull(s.toString())) {
                int count1 = Integer.valueOf(s.toString());
                String everyMoneyPerHour = reqResponse.getTotal_fee();
                // An empty price leaves pri at 0, so every total comes out as 0.
                float pri = 0.f;
                if (!AndroidUtil.stringIsNull(everyMoneyPerHour)) {
                    pri = Float.valueOf(everyMoneyPerHour);
                }
                // Prices become whole cents and the cast drops any fraction of a cent, e.g. "12.5"
                // gives 1250.
                int centsPerHour = (int) (100 * pri);
                // Multiplied as long and capped at Integer.MAX_VALUE, so a product past the int
                // range is refused below instead of wrapping to a small or negative total.
                count1 = (int) Math.min((long) count1 * centsPerHour, Integer.MAX_VALUE);
                // 21474836 cents is one hundredth of Integer.MAX_VALUE, so the later products of
                // count1 and a percentage of up to 100 stay within int: 21474836 * 100 =
                // 2147483600.
                if (count1 > 21474836) {
                    activity.showToastSafe("金额过大,请分期项目", 1000);
                } else {
                    // The hours are kept only with their total, so a refused count leaves both.
                    inum = Integer.valueOf(s.toString());
                    // count1 is now cents; 3 hours at 12.5 gives 3750, stored and shown as "37.5".
                    total_fee_value = count1 / 100.0f + "";
                    total_fee.setText(count1 / 100.0f + "");
                    //分配资金
                    if (first_rate_seekbar == null) {
                        // Before the split dialog has ever been built the default 30/70 split
                        // applies: 3750 * 30 / 10000.0 = 11.25 and 3750 * 70 / 10000.0 = 26.25.
                        first_level_fee.setText(count1 * 30 / 10000.0 + "");
                        second_level_fee.setText(count1 * 70 / 10000.0 + "");
                        return;
                    } else {
                        // Once the dialog exists the amounts follow the seek bar positions; with
                        // bars at 40/0/60 and 3750 cents the rows show 15.0 and 22.5.
                        double onePrice = (count1 * first_rate_seekbar.getProgress() / 10000.0);
                        // Three periods are in use only when both the middle and the tail
                        // percentages are above zero. Otherwise the second row shows the one
                        // later share that is set: the middle one when the tail is at zero.
                        if (second > 0 && third > 0) {
                            double secondPrice = (count1 * second_rate_seekbar.getProgress() / 10000.0);
                            double thirdPrice = (count1 * third_rate_seekbar.getProgress() / 10000.0);
                            second_level_fee.setText(secondPrice + "");
                            third_level_fee.setText(thirdPrice + "");
                        } else {
                            double secondPrice = (count1 * (third == 0 ? second_rate_seekbar : third_rate_seekbar).getProgress() / 10000.0);
                            second_level_fee.setText(secondPrice + "");
                        }
                        first_level_fee.setText(onePrice + "");
                    }
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 用户自定义规则
     */
    private TextView user_define_rule;
    /**
     * 费用分配dialog
     */
    Dialog myMoneyDialog = null;

    /**
     * Dialog views, null until showUserDefine builds the dialog the first time.
     */
    TextView first_rate_text = null;
    TextView second_rate_text = null;
    TextView third_rate_text = null;

    TextView first_rate_value = null;
    TextView second_rate_value = null;
    TextView third_rate_value = null;
    /**
     * Total label inside the split dialog, separate from total_fee in the popup.
     */
    TextView total_fee1 = null;

    /**
     * Percentages of the three periods, defaulting to 30/0/70; the seek bar listeners write them,
     * and the dialog's next button and the text watcher read them.
     */
    int first = 30;
    int second = 0;
    int third = 70;

    float first_money = 0.0f;
    float second_money = 0.0f;
    float third_money = 0.0f;
    /**
     * 第一期费用分配seekbar
     */
    SeekBar first_rate_seekbar = null;
    /**
     * 第二期费用分配seekbar
     */
    SeekBar second_rate_seekbar = null;
    /**
     * 第三期费用分配seekbar
     */
    SeekBar third_rate_seekbar = null;
    /**
     * 第三期布局
     */
    private LinearLayout third_leve_layout;

    /**
     * 预付款
     */
    private TextView first_level_desc;
    /**
     * 中期款
     */
    private TextView second_level_desc;
    /**
     * 尾款
     */
    private TextView third_level_desc;
    /**
     * 第三期费用
     */
    private TextView third_level_fee;

    /**
     * Divider before the third row, visible only when three periods are used.
     */
    View third_line;
    /**
     * 预付款
     */
    private TextView first_level_fee;
    /**
     * 中期/尾款
     */
    private TextView second_level_fee;


    /**
     * Host activity, used for toasts, the progress dialog, starting the next screen and finishing.
     */
    ElmedexTechnicalShareDetailActivity activity;
    /**
     * Total in yuan as text, such as "37.5"; null until a count is accepted, which showUserDefine
     * checks before opening.
     */
    private String total_fee_value;

    /**
     * Binds the views of elmedex_buy_num and wires its listeners. reqResponse is read again later
     * in the text watcher and in doUpload.
     */
    public BuyNumPopWindow(final ElmedexTechnicalShareDetailActivity activity,
                           Require reqResponse) {
        super(activity);
        this.activity = activity;
        this.reqResponse = reqResponse;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the content view's root layout params come from
        // setContentView and the popup's own size.
        mMenuView = inflater.inflate(R.layout.elmedex_buy_num, null);
        num_text = (EditText) mMenuView.findViewById(R.id.num_text);
        show_money = (LinearLayout) mMenuView.findViewById(R.id.show_money);
        next = (PaperButton) mMenuView.findViewById(R.id.next);
        buy_per_hour = (TextView) mMenuView.findViewById(R.id.buy_per_hour);
        total_fee = (TextView) mMenuView.findViewById(R.id.total_fee);
        // The price label is filled only when a requirement was given.
        if (reqResponse != null) {
            buy_per_hour.setText(reqResponse.getTotal_fee() + "元/小时");
        }
        third_leve_layout = (LinearLayout) mMenuView.findViewById(R.id.third_leve_layout);
        first_level_desc = (TextView) mMenuView.findViewById(R.id.first_level_desc);
        second_level_desc = (TextView) mMenuView.findViewById(R.id.second_level_desc);
        third_level_desc = (TextView) mMenuView.findViewById(R.id.third_level_desc);
        third_level_fee = (TextView) mMenuView.findViewById(R.id.third_level_fee);
        third_line = mMenuView.findViewById(R.id.third_line);
        first_level_fee = (TextView) mMenuView.findViewById(R.id.first_level_fee);
        second_level_fee = (TextView) mMenuView.findViewById(R.id.second_level_fee);
        user_define_rule = (TextView) mMenuView.findViewById(R.id.user_define_rule);
        user_define_rule.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_define_rule:
                        showUserDefine(activity);
                        break;
                    default:
                        break;
                }
            }
        });
        num_text.addTextChangedListener(tw);
        num_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The fee panel appears once the hours field is tapped.
                show_money.setVisibility(View.VISIBLE);
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The popup fills the screen, so a release above or below pop_layout's vertical
                // bounds closes it; x is not checked, and returning true consumes every touch.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only emptiness is checked here; doUpload then checks inum, which stays 0 if
                // every count typed was refused.
                if (TextUtils.isEmpty(num_text.getText())) {
                    activity.showToastSafe("请输入小时数", 1000);
                } else {
                    //保存项目
                    doUpload();
                }
            }
        });
    }


    /**
     * Builds the request from the displayed fee row texts, so those rows must hold the current
     * split when next is pressed.
     */
    private void doUpload() {

        if (inum == 0) {
            activity.showToastSafe("小时数不能为空", 1000);
        } else {
            // The progress dialog opened here is closed by both callbacks.
            activity.showDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("requireId", "" + reqResponse.getId());
            map.put("totalFee", total_fee_value);
            map.put("firstFeeLevel", first_level_fee.getText().toString());
            // When the second row is empty or "0", the third row's text is sent as thirdFeeLevel
            // instead of a second fee.
            if (!TextUtils.isEmpty(second_level_fee.getText()) && !"0".equals(second_level_fee.getText().toString())) {
                map.put("secondFeeLevel", second_level_fee.getText().toString());
            } else {
                map.put("thirdFeeLevel", third_level_fee.getText().toString());
            }
            // With three periods a non-empty, non-"0" third row replaces any thirdFeeLevel put
            // above and marks the split as three periods.
            if (second > 0 && third > 0) {
                if (!TextUtils.isEmpty(third_level_fee.getText()) && !"0".equals(third_level_fee.getText().toString())) {
                    level = 3;
                    map.put("thirdFeeLevel", third_level_fee.getText().toString());
                }
            }
            // On success the response string is passed on as the "url" extra together with the
            // hours, the amounts and the period count.
            ApiRequest<String> req = new ApiRequest<String>(activity, "https://api.example/rest/project/v1/generateCooperation", String.class, ApiData.GENERATE_COOPERATION.setParams(map), new OnResultListener<String>() {
                @Override
                public void onResult(String response) {
                    activity.dismissDialog();
                    activity.startActivity(new Intent(activity, ElmedexShowPicActivity.class).putExtra
                            ("requireId", "" + reqResponse.getId()).putExtra("url", response).putExtra
                            ("buyNum", "" + inum).putExtra("totalFee", total_fee_value).putExtra
                            ("firstFeeLevel", first_level_fee.getText().toString()).putExtra
                            ("secondFeeLevel", second_level_fee.getText().toString()).putExtra
                            ("thirdFeeLevel", third_level_fee.getText().toString())
                            .putExtra
                                    ("feeLevel", "" + level));
                    activity.finish();
                }

                @Override
                public void onResultError(String msg, int code) {
                    activity.dismissDialog();
                    // On failure the popup stays open so the user can try again.
                    activity.showToastSafe("加载详情出错", 1000);
                }
            });
            ApiManager.getInstance(activity).send(req);
        }
    }

    /**
     * Rounds to one decimal and always shows it, e.g. 7.0 gives "7.0" and 3.14 gives "3.1".
     */
    public static String formatFloat(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足0.0会进行补0.0
        return decimalFormat.format(amount);//format 返回的是字符串
    }

    /**
     * Builds the split dialog once and reuses it; each call shows it, resets the bars to 30/0/70
     * and attaches fresh listeners.
     */
    public void showUserDefine(final Context ctx) {
        if (TextUtils.isEmpty(total_fee_value)) {
            activity.showToastSafe("总金额不能为空", 1000);
        } else {
            if (myMoneyDialog == null) {
                LayoutInflater inflater = (LayoutInflater) ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(
                        R.layout.select_money_bar_dialog, null);
                myMoneyDialog = new Dialog(ctx, R.style.MyDialog);
                myMoneyDialog.setContentView(layout);
                myMoneyDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = myMoneyDialog.getWindow()
                        .getAttributes();
                // ctx must be an Activity for this cast; the dialog is sized to 90% of the display
                // width.
                Activity act = (Activity) ctx;
                WindowManager m = act.getWindowManager();
                Display d = m.getDefaultDisplay();
                params.width = (int) (d.getWidth() * 0.9);
                myMoneyDialog.getWindow().setAttributes(params);
                first_rate_text = (TextView) layout.findViewById(R.id.first_rate_text);
                second_rate_text = (TextView) layout.findViewById(R.id.second_rate_text);
                third_rate_text = (TextView) layout.findViewById(R.id.third_rate_text);
                first_rate_value = (TextView) layout.findViewById(R.id.first_rate_value);
                second_rate_value = (TextView) layout.findViewById(R.id.second_rate_value);
                third_rate_value = (TextView) layout.findViewById(R.id.third_rate_value);
                total_fee1 = (TextView) layout.findViewById(R.id.total_fee);


                first_rate_seekbar = (SeekBar) layout.findViewById(R.id.first_rate_seekbar);
                second_rate_seekbar = (SeekBar) layout.findViewById(R.id.second_rate_seekbar);
                third_rate_seekbar = (SeekBar) layout.findViewById(R.id.third_rate_seekbar);
                layout.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Confirming needs a positive deposit and, when one later share is zero, a
                        // positive other share.
                        if (first <= 0) {
                            Toast.makeText(ctx, "预付款不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (third == 0 && second <= 0) {
                            ToastUtils.showMessage("尾款不能为空");
                            return;
                        }
                        if (second == 0 && third <= 0) {
                            ToastUtils.showMessage("尾款不能为空");
                            return;
                        }
                        if (second > 0 && third > 0) {
                            first_level_desc.setText(first + "%预付款");
                            second_level_desc.setText(second + "%中期款");
                            third_level_desc.setText(third + "%尾款");
                            third_line.setVisibility(View.VISIBLE);
                            third_leve_layout.setVisibility(View.VISIBLE);
                            // Amounts are copied as the dialog displays them, not recomputed from
                            // the percentages.
                            second_level_fee.setText(second_rate_value.getText());
                            third_level_fee.setText(third_rate_value.getText());
                        } else {
                            first_level_desc.setText(first + "%" + "预付款");
                            // The third row is cleared in the two-period case, so doUpload finds
                            // it empty.
                            third_level_fee.setText("");
                            if (third == 0) {
                                second_level_desc.setText(second + "%" + "尾款");
                                second_level_fee.setText(second_rate_value.getText());
                                third_line.setVisibility(View.GONE);
                                third_leve_layout.setVisibility(View.GONE);
                                third_level_fee.setText("");
                            } else {
                                second_level_desc.setText(third + "%" + "尾款");
                                second_level_fee.setText(third_rate_value.getText());
                                third_line.setVisibility(View.GONE);
                                third_leve_layout.setVisibility(View.GONE);
                            }
                        }
                        first_level_fee.setText(first_rate_value.getText());
                        myMoneyDialog.dismiss();
                    }
                });
            }
            myMoneyDialog.show();
            total_fee1.setText(total_fee_value);
            // Total in cents as a float, e.g. "37.5" gives 3750.
            final float total = Float.valueOf(total_fee_value) * 100;
            first_rate_seekbar.setProgress(30);
            third_rate_seekbar.setProgress(70);
            second = 0;
            third = 70;
            first_rate_text.setText("预付30%");
            third_rate_text.setText("尾款70%");
            // The deposit is rounded to one decimal and the tail is the remainder, so the two add
            // up to the total: a total of 10 gives "3.0" and 7.0.
            String f = formatFloat(Float.parseFloat(total_fee_value) * 0.3);
            first_rate_value.setText(f + "");
            third_rate_value.setText(Float.parseFloat(total_fee_value) - Float.parseFloat(f) + "");
            first_rate_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Moving the deposit bar resets the middle share to zero and gives the
                            // rest to the tail.
                            second = 0;
                            second_rate_seekbar.setProgress(0);
                            second_rate_value.setText("0");
                            second_rate_text.setText("中期" + 0 + "%");

                            // The field is updated before the tail bar moves because the tail
                            // bar's listener reads first when setProgress fires it.
                            first = seekBar.getProgress();
                            third_rate_seekbar
                                    .setProgress(100 - second - seekBar.getProgress());
                            // This local shadows the field and holds cents: 40% of 3750 gives
                            // 1500, shown as 15.0 with a tail of 22.5.
                            int first = (int) (seekBar.getProgress() * total) / 100;
                            first_rate_value.setText(first / 100.0f + "");
                            third_rate_value.setText((total - first) / 100.0f
                                    + "");
                            first_rate_text.setText("预付" + seekBar.getProgress()
                                    + "%");
                            third_rate_text.setText("尾款"
                                    + (100 - second - seekBar.getProgress()) + "%");

                        }
                    });

            second_rate_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // The middle share is capped at 100 - first; the capping setProgress
                            // fires this listener again with the capped value.
                            second = seekBar.getProgress();
                            if (second > 100 - first) {
                                seekBar.setProgress(100 - first);
                            }
                            // Locals shadow the fields and hold cents; the tail is the remainder,
                            // so the three amounts always add up to the total. With first 30 and a
                            // middle of 20 on 3750: 750, 1125 and 1875, shown as 7.5 and 18.75,
                            // with the tail at 50%.
                            int second = (int) (seekBar.getProgress() * total) / 100;
                            int first = (int) (BuyNumPopWindow.this.first * total) / 100;
                            int third = (int) (total - first - second);
                            int thirdProgress = 100 - BuyNumPopWindow.this.first
                                    - seekBar.getProgress();
                            third_rate_seekbar.setProgress(thirdProgress);
                            third_rate_value.setText(third / 100.0 + "");
                            second_rate_value.setText(second / 100.0 + "");
                            second_rate_text.setText("中期" + seekBar.getProgress()
                                    + "%");
                            third_rate_text.setText("尾款" + thirdProgress + "%");
                        }
                    });

            third_rate_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Mirrors the middle bar: the tail is capped at 100 - first and the
                            // middle share takes whatever remains, both in percent and in cents.
                            third = seekBar.getProgress();
                            if (third > 100 - first) {
                                seekBar.setProgress(100 - first);
                            }
                            int first1 = (int) (first * total) / 100;
                            int third1 = (int) (seekBar.getProgress() * total) / 100;
                            int second1 = (int) (total - first1 - third1);
                            second_rate_value.setText(second1 / 100.0 + "");
                            third_rate_value.setText(third1 / 100.0 + "");
                            int secondProgress = 100 - first - seekBar.getProgress();
                            second_rate_seekbar.setProgress(secondProgress);
                            second_rate_text.setText("中期" + secondProgress + "%");
                            third_rate_text.setText("尾款" + seekBar.getProgress() + "%");
                        }
                    });
        }
    }


}
