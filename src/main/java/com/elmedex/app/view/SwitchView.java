/*
 * Draws a toggle switch as a pill-shaped track and a round knob, with all sizes computed in
 * onSizeChanged and animated frame by frame in onDraw. Four int states model it, with OFF2 and ON2
 * as pressed in-between states. A tap on a settled switch moves it from OFF to OFF2 or from ON to
 * ON2 and calls the listener, and only a later toggleSwitch call completes the move to ON or OFF.
 * The default listener completes the move at once, while toggleSwitch(boolean) applies it after
 * 300 ms. state, lastState and the counters sAnim and bAnim are shared between touch handling,
 * toggleSwitch and onDraw.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {
  private final Paint paint = new Paint();
  /**
   * 开关
   */
  private int mWidth, mHeight;
  /**
   * Track geometry, set in onSizeChanged; the track spans the full width and the top 91 percent of
   * the height.
   */
  private float sLeft, sTop, sRight, sBottom, sCenterX, sCenterY, sWidth, sHeight;
  private float shadowHeight;
  private float bLeft, bTop, bRight, bBottom, bWidth, bRadius, bOffset;
  /**
   * Knob left edges per state: ON sits flush right, ON2 one bOffset further left to leave room for
   * stretching, and both off positions are 0.
   */
  private float bOnLeftX, bOn2LeftX, bOffLeftX, bOff2LeftX;
  private float sScale;
  private final Path sPath = new Path();
  private final Path bPath = new Path();
  private final RectF bRectF = new RectF();
  private RadialGradient shadowGradient;
  private float bStrokeWidth;
  /**
   * 动画
   */
  private float sAnim, bAnim;
  private final AccelerateInterpolator aInterpolator = new AccelerateInterpolator(2);

  /**
   * Ordered OFF, OFF2, ON2, ON so that state minus lastState tells calcBTranslate which move is
   * running.
   */
  public static final int STATE_SWITCH_OFF = 1;
  public static final int STATE_SWITCH_OFF2 = 2;
  public static final int STATE_SWITCH_ON = 4;
  public static final int STATE_SWITCH_ON2 = 3;
  private int state = STATE_SWITCH_OFF;
  private int lastState = state;
  private boolean isOpened = false;


 //监听

  private OnStateChangedListener listener = new OnStateChangedListener() {
    @Override
    public void toggleToOn(View view) {
      toggleSwitch(STATE_SWITCH_ON);
    }

    @Override
    public void toggleToOff(View view) {
      toggleSwitch(STATE_SWITCH_OFF);
    }
  };

  public SwitchView(Context context) {
    this(context, null);
  }

  public SwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    // Height is always 65 percent of the width, whatever height the parent offers; a width of 100
    // gives 65.
    int heightSize = (int) (widthSize * 0.65f);
    setMeasuredDimension(widthSize, heightSize);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mWidth = w;
    mHeight = h;
    /**
     * 开关
     */
    sTop = 0;
    sLeft = 0 ;
    sRight = mWidth;
    // With a height of 65 the track ends at 59.15, leaving 5.85 pixels below it as the knob's
    // shadow offset.
    sBottom = mHeight * 0.91f;
    sWidth = sRight - sLeft;
    sHeight = sBottom - sTop;
    sCenterX = (sRight + sLeft) / 2;
    sCenterY = (sBottom + sTop) / 2;

    shadowHeight = mHeight - sBottom;//阴影高度
    /**
     * 球
     */
    bTop = 0 ;
    bLeft = 0;
    bRight = bBottom = sBottom;
    bWidth = bRight - bLeft;

    //圆的半径
    bRadius = (sBottom - sTop) / 2.0f * 0.95f;
    // bRadius is 95 percent of half the track height, and the stretch limit bOffset is 20 percent
    // of that radius. The outline width on the next line is the leftover 5 percent doubled, about
    // 2.96 for a 59.15 track.
    bOffset = bRadius * 0.2f;

    bStrokeWidth = ((sBottom - sTop) / 2.0f - bRadius) * 2f;
    /**
     * 两种位置
     */
    bOnLeftX = sWidth - bWidth ;
    bOn2LeftX = bOnLeftX - bOffset;
    bOffLeftX = 0;
    bOff2LeftX = 0;

    /**
     * ios样式
     */
    sScale = 1 - (bStrokeWidth / sHeight);

    // Builds the pill from a left and a right half circle joined by close; each arc box is a
    // square with the track height as its side.
    RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
    sPath.reset();
    sPath.arcTo(sRectF, 90, 180);
    sRectF.left = sRight - sBottom;
    sRectF.right = sRight;
    sPath.arcTo(sRectF, 270, 180);
    sPath.close();


    /**
     * 球的绘制区域
     */
    bRectF.left = bLeft;
    bRectF.right = bRight;
    bRectF.top = bTop + bStrokeWidth / 2;
    bRectF.bottom = bBottom - bStrokeWidth / 2;


      /**
       * centerX，centerY圆心
       * radius 半径
       * centerColor 中心颜色，edgeColor 边缘颜色
       * tileMode  梯度颜色分布策略，TileMode.CLAMP:用最后的边缘颜色重复填充
         */
      shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2,
              0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
  }

  /**
   * Draws the knob as two half circles with the right half shifted right by bOffset times percent,
   * so 0 gives a circle and 1 gives the fully stretched pill.
   */
  private void calcBPath(float percent) {
    bPath.reset();

    bRectF.left = bLeft + bStrokeWidth / 2;
    bRectF.right = bRight - bStrokeWidth / 2;
    bPath.arcTo(bRectF, 90, 180);

    bRectF.left = bLeft + bOffset * percent + bStrokeWidth / 2;
    bRectF.right = bRight + bOffset * percent - bStrokeWidth / 2;
    bPath.arcTo(bRectF, 270, 180);

    bPath.close();
  }

  /**
   * Returns the knob's left x for the running move: percent 1 places it at lastState's position
   * and 0 at state's position. From OFF2 to ON the difference is 2, so the knob slides from
   * bOff2LeftX to bOnLeftX as percent falls.
   */
  private float calcBTranslate(float percent) {
    float result = 0;
    int wich = state - lastState;
    switch (wich) {
      case -1:
        if (state == STATE_SWITCH_ON2) {
          result = bOn2LeftX + ((bOnLeftX - bOn2LeftX) * (percent));
        } else if (state == STATE_SWITCH_OFF) {
          result = bOffLeftX + ((bOff2LeftX - bOffLeftX) * (percent));
        }
        break;
      case -2:
        if (state == STATE_SWITCH_OFF) {
          result = bOffLeftX + ((bOn2LeftX - bOffLeftX) * (percent));
        } else if (state == STATE_SWITCH_OFF2) {
          result = bOff2LeftX + ((bOnLeftX - bOff2LeftX) * (percent));
        }
        break;
      case -3:
        result = bOffLeftX + ((bOnLeftX - bOffLeftX) * (percent));
        break;
      case 1:
        if (state == STATE_SWITCH_OFF2) {
          result = bOff2LeftX - ((bOff2LeftX - bOffLeftX) * (percent));
        } else if (state == STATE_SWITCH_ON) {
          result = bOnLeftX - ((bOnLeftX - bOn2LeftX) * (percent));
        }
        break;
      case 2:
        if (state == STATE_SWITCH_ON) {
          result = bOnLeftX - ((bOnLeftX - bOff2LeftX) * (percent));
        } else if (state == STATE_SWITCH_ON) {
          result = bOn2LeftX - ((bOn2LeftX - bOffLeftX) * (percent));
        }
        break;
      case 3:
        result = bOnLeftX - ((bOnLeftX - bOffLeftX) * (percent));
        break;
    }
    return result - bOffLeftX;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    paint.setAntiAlias(true);

    boolean isOn = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;//判断开关状态

   /**
    * 第一个视图，画整个轨迹
    * STATE_SWITCH_ON打开
    * STATE_SWITCH_OFF关闭
    */
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(isOn ? 0xFF2D3B50 : 0xFFE3E3E3);//开 关
    canvas.drawPath(sPath, paint);

    // The counters start at 1 and drop by 0.1 per frame, clamped at 0, so a move lasts about ten
    // frames. sAnim drives the track layer and bAnim the knob. The interpolator with factor 2 maps
    // each counter to its fourth power.
    sAnim = (sAnim - 0.1f > 0) ? sAnim - 0.1f : 0;
    bAnim = (bAnim - 0.1f > 0) ? bAnim - 0.1f : 0;
    float dsAnim = aInterpolator.getInterpolation(sAnim);
    float dbAnim = aInterpolator.getInterpolation(bAnim);
    /**
     * 第二个视图，画缩放的白色底色
     */
    float scales = sScale * (isOn ? dsAnim : (1 - dsAnim));
    // When switching on, the white layer shrinks to nothing toward the ON knob's centre and
    // reveals the dark track. When switching off, it grows back to sScale about the track centre
    // and leaves a grey rim.
    float dxs = (bOnLeftX + bRadius - sCenterX) * (isOn ? (1 - dsAnim) : dsAnim);


    canvas.save();
    canvas.scale(scales, scales, sCenterX + dxs, sCenterY);

    paint.setColor(0xFFFFFFFF);
    canvas.drawPath(sPath, paint);

    canvas.restore();


    /**
     * 第三个视图，画小圆球
     */
    canvas.save();
    float dx = calcBTranslate(dbAnim);
    // Shifting down by shadowHeight makes the gradient-filled copy show as a shadow below the
    // knob.
    canvas.translate(dx, shadowHeight);

    // 第二个判断
    boolean isState2 = state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2;
    // Pressed states invert the stretch so the knob lengthens as bAnim runs down; settled states
    // let it shrink back to a circle.
    if (isState2) {

      dbAnim = 1 - dbAnim;
    }
    calcBPath(dbAnim);

    /**
     * 影子部分
     */
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFF333333);
    paint.setShader(shadowGradient);
    canvas.drawPath(bPath, paint);
    paint.setShader(null);

    /**
     * 高光部分
     */
    canvas.translate(0, -shadowHeight);
    // Moves back up and shrinks the face to 98 percent about the knob box centre before filling it
    // white and stroking its outline.
    canvas.scale(0.98f, 0.98f, bWidth / 2, bWidth / 2);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFFFFFFFF);
    canvas.drawPath(bPath, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(bStrokeWidth * 0.5f);
    paint.setColor(isOn ? 0xFF2D3B50 : 0xFFBFBFBF);
    canvas.drawPath(bPath, paint);
    canvas.restore();
    paint.reset();

    if (sAnim > 0 || bAnim > 0) {
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Taps are ignored while the switch is in a pressed state or while both animations are
    // running.
    boolean flag = true;
    if (state != STATE_SWITCH_ON && state != STATE_SWITCH_OFF) {
      flag = false;
    }
    if (sAnim * bAnim != 0) {
      flag = false;
    }
    if (!flag) {
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        return true;
      case MotionEvent.ACTION_UP:
        lastState = state;
        if (state == STATE_SWITCH_OFF) {
          refreshState(STATE_SWITCH_OFF2);
        } else if (state == STATE_SWITCH_ON) {
          refreshState(STATE_SWITCH_ON2);
        }
        // Only the knob animates here; sAnim starts when toggleSwitch later completes the move.
        bAnim = 1;
        invalidate();
        // Once in OFF2 or ON2, the switch takes no more taps until a toggleSwitch call settles it;
        // the default listener does this immediately.
        if (state == STATE_SWITCH_OFF2) {
          listener.toggleToOn(this);
        } else if (state == STATE_SWITCH_ON2) {
          listener.toggleToOff(this);
        }
        break;
      default:
        break;
    }

    return super.onTouchEvent(event);
  }

  private void refreshState(int newState) {
    // isOpened follows only the settled states; pressed states leave it as it was.
    if (!isOpened && newState == STATE_SWITCH_ON) {
      isOpened = true;
    } else if (isOpened && newState == STATE_SWITCH_OFF) {
      isOpened = false;
    }
    // lastState takes the current state before the update, and calcBTranslate and toggleSwitch
    // compare against it.
    this.lastState = this.state;
    this.state = newState;
    postInvalidate();
  }


  public boolean isOpened() {
    return isOpened;
  }

  public void setOpened(boolean isOpened) {
    if (isOpened) {
      refreshState(STATE_SWITCH_ON);
    } else {
      refreshState(STATE_SWITCH_OFF);
    }
  }

  /**
   * 定时执行开关变化
   *
   * @param isOpened
   */
  public void toggleSwitch(final boolean isOpened) {
    // isOpened changes at once, but the state and its animation follow 300 ms later through the
    // view's message queue.
    this.isOpened = isOpened;
    postDelayed(new Runnable() {
      @Override
      public void run() {
        SwitchView.this.toggleSwitch(isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
      }
    }, 300);
  }

  /**
   * 开关之间转换
   *
   * @param wichState STATE_SWITCH_ON/STATE_SWITCH_OFF
   */

  private synchronized void toggleSwitch(final int wichState) {
    // Only the two settled states are accepted; any other value returns with no effect.
    if (wichState != STATE_SWITCH_ON && wichState != STATE_SWITCH_OFF) {
      return;
    }

    // The track animation runs only when the switch crosses between the on and off sides;
    // returning to the same side moves only the knob.
    boolean toRun = (wichState == STATE_SWITCH_ON &&
            (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2))
            || (wichState == STATE_SWITCH_OFF &&
            (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2));

    if (toRun) {
      sAnim = 1;
    }
    bAnim = 1;
    refreshState(wichState);
  }

  public void setOnStateChangedListener(OnStateChangedListener listener) {
    if (listener == null) {
      // A null listener is rejected, since onTouchEvent calls the listener without a null check.
      throw new IllegalArgumentException("empty listener");
    }
    this.listener = listener;
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    // Only isOpened is saved, and the settled state is rebuilt from it on restore.
    ss.isOpened = isOpened;
    return ss;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    SavedState ss = (SavedState) state;

    super.onRestoreInstanceState(ss.getSuperState());

    isOpened = ss.isOpened;
    this.state = isOpened ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
  }

  public interface OnStateChangedListener {
    void toggleToOn(View view);
    void toggleToOff(View view);
  }

  static final class SavedState extends BaseSavedState {
    private boolean isOpened;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      isOpened = 1 == in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);

      out.writeInt(isOpened ? 1 : 0);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }
}
