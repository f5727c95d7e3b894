/*
 * Title bar built from an inflated layout. After inflation it finds a title area, left and right
 * areas and three texts, and sends all their clicks through one shared listener. That listener
 * forwards left, right and center taps to an optional OnTitleClickListener. The other methods
 * restyle those children. The child fields are set only in onFinishInflate, so every setter needs
 * inflation to have finished first; before that they are null.
 */
package com.garlerel.picturepicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlerel.image.R;

public class PictureCommonTitleView extends RelativeLayout {

    private RelativeLayout titleRl;
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;
    private TextView titleLeftTxt;
    private TextView titleRightTxt;
    private TextView titleCenterTxt;


    public PictureCommonTitleView(Context context) {
        super(context);
    }

    public PictureCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureCommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleRl = (RelativeLayout) findViewById(R.id.title_layout);
        leftRl = (RelativeLayout) findViewById(R.id.title_left_layout);
        rightRl = (RelativeLayout) findViewById(R.id.title_right_layout);
        titleLeftTxt = (TextView) findViewById(R.id.title_left_txt);
        titleRightTxt = (TextView) findViewById(R.id.title_right_txt);
        titleCenterTxt = (TextView) findViewById(R.id.title_txt);
        // The title area gets the shared listener too, but its id matches no branch in onClick, so
        // taps on it dispatch nothing. Attaching a listener still makes it clickable.
        titleRl.setOnClickListener(onClick);
        leftRl.setOnClickListener(onClick);
        rightRl.setOnClickListener(onClick);
        titleLeftTxt.setOnClickListener(onClick);
        titleRightTxt.setOnClickListener(onClick);
        titleCenterTxt.setOnClickListener(onClick);
        // Both side texts start hidden; callers show them through setLfetRight.
        setLfetRight(false, false);
    }

    /**
     * Turns click handling of the right area and the right text on or off together. The listener
     * stays attached, so passing true again restores right taps.
     */
    public void setTitleRightClickable(boolean b){
        rightRl.setClickable(b);
        titleRightTxt.setClickable(b);
    }

    /**
     * OnClick 监听
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        // The left text and left area both map to onLeftClick, and likewise on the right. The
        // listener is read on each tap, so it can be set or cleared at any time; with none set,
        // taps do nothing.
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.title_left_txt || id == R.id.title_left_layout) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onLeftClick();
                }
            } else if (id == R.id.title_right_txt || id == R.id.title_right_layout) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onRightClick();
                }
            } else if (id == R.id.title_txt) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onCenterClick();
                }
            }
        }
    };

    /**
     * 点击接口监听
     */
    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();

        void onCenterClick();
    }

    OnTitleClickListener onTitleClickListener;

    /**
     * 当设置资源id时使用的方法
     *
     * @param stringId resId
     */
    public void setTiteText(int stringId) {
        titleCenterTxt.setText(stringId);
    }

    /**
     * 设置titile 字体大小
     *
     * @param stringId resId
     */
    public void setTextSize(int stringId) {
        // The argument is a dimension resource id. getDimension already converts it to pixels, so
        // the size is applied in PX to avoid scaling twice: a 16dp dimension on a density-2 screen
        // gives 32, set as 32 px.
        titleCenterTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(stringId));
    }

    /**
     * 设置title显示文字
     *
     * @param text 文字
     */
    public void setTiteTxt(String text) {
        titleCenterTxt.setText(text);
    }

    /**
     * 设置左边文字
     *
     * @param text
     */
    public void setTitleLeftTxt(String text) {
        titleLeftTxt.setText(text);
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    public void setTitleRightTxt(String text) {
        titleRightTxt.setText(text);
    }

    /**
     * 设置左边的drawable
     *
     * @param drawable
     */
    public void setTitleLeftDrawableLfet(Drawable drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first. The call also clears the text's top, right and bottom drawables.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleLeftTxt.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置右边的drawable
     *
     * @param drawable
     */
    public void setTitleRightDrawableRight(Drawable drawable) {
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Same bounds step as the left side; the right text's left, top and bottom drawables are
        // cleared.
        titleRightTxt.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置左边drawable padding
     *
     * @param pading
     */
    public void setLeftDrwablePadding(int pading) {
        titleLeftTxt.setCompoundDrawablePadding(pading);
    }

    /**
     * 设置右边drawable padding
     *
     * @param pading
     */
    public void setRigtDrwablePadding(int pading) {
        titleRightTxt.setCompoundDrawablePadding(pading);
    }

    /**
     * 设置左边的背景
     */
    public void setTitleLeftBg(int resId) {
        titleLeftTxt.setBackgroundResource(resId);
    }

    /**
     * 设置右边的背景
     */
    public void setTitleRightBg(int resId) {
        titleRightTxt.setBackgroundResource(resId);
    }

    /**
     * 设置右边的文字颜色
     */
    public void setTitleRightTxtColor(int color) {
        // color is a color resource id, not an ARGB value; it is resolved through the application
        // context.
        titleRightTxt.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), color));
    }

    /**
     * 隐藏左右布局
     *
     * @param lfet  true 显示
     * @param right true 显示
     */
    public void setLfetRight(boolean lfet, boolean right) {
        // Only the two texts change, and INVISIBLE keeps their space in the layout. The left and
        // right areas keep their listeners, so a tap landing on them still fires onLeftClick or
        // onRightClick while the text is hidden.
        if (lfet) {
            titleLeftTxt.setVisibility(View.VISIBLE);
        } else {
            titleLeftTxt.setVisibility(View.INVISIBLE);
        }
        if (right) {
            titleRightTxt.setVisibility(View.VISIBLE);
        } else {
            titleRightTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题栏层的背景色
     *
     * @param color
     */
    public void setTitleLayoutBgColor(int color) {
        // color is a color resource id, resolved through the application context and applied to
        // the title area.
        titleRl.setBackgroundColor(ContextCompat.getColor(getContext().getApplicationContext(), color));
    }

    /**
     * 开始标题栏层的动画
     *
     * @param animation
     */
    public void startTitleLayoutAnimation(Animation animation) {
        // Clearing first stops any animation still running on the title area, so the new one
        // begins from its start.
        titleRl.clearAnimation();
        titleRl.startAnimation(animation);
    }

    /**
     * 设置各个区域的监听
     *
     * @param onTitleClickListener
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        // Replaces any earlier listener; passing null stops all dispatch.
        this.onTitleClickListener = onTitleClickListener;
    }
}
