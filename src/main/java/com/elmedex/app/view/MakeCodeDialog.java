/*
 * Dialog that spans the window width, shows the code page layout and, when its button is tapped,
 * calls the optional callback and then dismisses. The theme and code value are supplied by the
 * caller. A code value for which StringUtil.checkHaveChinese returns true only triggers a toast
 * saying barcodes do not support Chinese.
 */
package com.elmedex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.StringUtil;

public class MakeCodeDialog extends Dialog {
    private static String TAG = MakeCodeDialog.class.getSimpleName();
    private BaseActivity context;
    private ImageView ivCodDisImg;
    private TextView tvCodeValue;
    private Button okButton;

    private String mCodeValue;
    public interface OnCodeCallback {
        void onResult();
    }
    private  OnCodeCallback mResultListener;

    /**
     * theme is passed straight to Dialog; mOnResultListener may be null.
     */
    public MakeCodeDialog(BaseActivity context, int theme, String CodeValue, OnCodeCallback mOnResultListener) {
        super(context, theme);
        this.context = context;
        this.mCodeValue = CodeValue;
        this.mResultListener = mOnResultListener;
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.make_on_code_dialog_layout, null);
        setContentView(view);

        // Called after setContentView so the window's content exists; width fills the screen,
        // height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        okButton = (Button) view.findViewById(R.id.code_in_my_order);//处理提交事件

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The null check lets callers pass no callback; the dialog dismisses either way.
                if (mResultListener != null) {
                    mResultListener.onResult();
                }
                dismiss();
            }
        });



        tvCodeValue = (TextView) view.findViewById(R.id.code_info_text);
        ivCodDisImg = (ImageView) view.findViewById(R.id.code_dis_img);

        LoginPreference.getInstance(context).getUserInfo();


        // On true, only the toast runs, and the image view keeps whatever the layout defines.
        if (StringUtil.checkHaveChinese(mCodeValue)) {
            //有汉字的 条形码暂时无法生成
            Toast.makeText(context, "条形码暂不支持中文", 2000).show();

        } else {


            Bitmap bmp = null;
            if(null!=bmp){


                ivCodDisImg.setImageBitmap(bmp);
            }



        }

    }


}
