/*
 * Turns a button into a countdown. beginCountdown stores the current label and width, disables the
 * button and posts a message to a handler. The handler shows the remaining seconds, subtracts one
 * and reposts itself every 1000 ms; at zero it re-enables the button and restores the stored
 * label. With beginCountdown(3), the button shows 3s, 2s and 1s, and is restored about three
 * seconds later.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

public class VerificationButton extends Button {
	private static final int TIME = 60;
	private int time = 0;
	private CharSequence text;
	private int width;
	private Handler mHandler;
	   
	    /**
     * 构造器，建议在外部设置按钮文本，否则重新访问时，无法正常显示文本
     * @param context
     * @param attrs
     */
    public VerificationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
     * 构造器，建议在外部设置按钮文本，否则重新访问时，无法正常显示文本
     * @param context
     * @param attrs
     * @param defStyle
     */
    public VerificationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public VerificationButton(Context context) {
    	this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

	private void init() {
        // The no-argument Handler binds to the looper of the thread that constructs the button, so
        // each tick runs there.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (time <= 0) {
                    //若剩余时间为0，则表示计时完成
                    setEnabled(true);
                    setText(text);
                } else {
                    /*
                     * 保持按钮开始计时前的宽度
                     */
                    setWidth(width);
                    
                    setText(time + "s");
                    
                    //时间-1秒，发一个消息
                    time--;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(), 1000);
                }

            }
        };
    }

	/**
	 * 开始计时
	 */
    public void beginCountdown() {
        beginCountdown(TIME);
    }

	/**
	 * 开始指定时间的计时
	 * 
	 * @param time
	 *            计时时间
	 */
    public void beginCountdown(int time) {
        if (time <= 0) {
            throw new IllegalArgumentException("Time must be greater than 0");
        }
        this.time = time;
        // The label read here is what gets restored at zero, so it is whatever text is showing at
        // the moment of the call.
        text = this.getText();
        width = this.getWidth();
        this.setEnabled(false);
        mHandler.sendEmptyMessage(0);
    }
}
