/*
 * Builds a title bar from inflated child views: a center title text, left and right text buttons
 * with optional compound drawables, a background image and an indicator image. onFinishInflate
 * looks the children up by id and, only when the title_layout child exists, attaches one shared
 * click listener to six of them and hides both side buttons. Every setter afterwards writes
 * straight into those cached views, so they work only after inflation. Clicks are routed by view
 * id to an OnTitleClickListener, and left clicks also go to an OnTitleLeftClickListener that
 * setDefault installs.
 */
package com.garlerel.baseprojectframelibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.R;
import com.garlerel.baseprojectframelibrary.utils.DoubleClickListener;

/**
 * 基础title
 */
public class CommonTitleView extends RelativeLayout {

	private RelativeLayout relativeLayout;
	private ImageView titleBg;
	private RelativeLayout leftLayout, rightLayout;
	private TextView titleLeftImgBtn, titleRightImgBtn;
	private TextView titleCenterTxt;
	/**
	 * Assigned only inside the title_layout check, so setSJVisible needs that child to have been
	 * found.
	 */
	private ImageView img_sj;

	public CommonTitleView(Context context) {
		super(context);
	}

	public CommonTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		relativeLayout = (RelativeLayout) findViewById(R.id.title_layout);
		leftLayout = (RelativeLayout) findViewById(R.id.title_left_layout);
		rightLayout = (RelativeLayout) findViewById(R.id.title_right_layout);
		titleLeftImgBtn = (TextView) findViewById(R.id.title_left_btn);
		titleRightImgBtn = (TextView) findViewById(R.id.title_right_btn);
		titleCenterTxt = (TextView) findViewById(R.id.title_txt);
		titleBg = (ImageView) findViewById(R.id.titlebg);

		// The presence of title_layout gates all the wiring; the other looked-up views are
		// dereferenced here without checks of their own.
		if (relativeLayout != null) {
			relativeLayout.setOnClickListener(click);
			leftLayout.setOnClickListener(click);
			rightLayout.setOnClickListener(click);
			titleLeftImgBtn.setOnClickListener(click);
			titleRightImgBtn.setOnClickListener(click);
			titleCenterTxt.setOnClickListener(click);

			img_sj = (ImageView) findViewById(R.id.sanjiaoxing);

			// Both side buttons start hidden; callers reveal them with setLfetRight or setDefault.
			setLfetRight(false, false);
		}

	}

	/**
	 * 点击事件处理
	 */
	DoubleClickListener click = new DoubleClickListener() {
		@Override
		public void onClicks(View v) {
			// Dispatch is by id only, so a click on title_layout itself matches no branch and does
			// nothing.
			int viewId = v.getId();
			// 左边按钮点击
			if (viewId == R.id.title_left_layout || viewId == R.id.title_left_btn) {
				// Left clicks reach both listeners, the general one first, and either one may be
				// null.
				if (onTitleClickListener != null) {
					onTitleClickListener.onLeftClick();
				}
				if(mOnTitleLeftClickListener!=null){
					mOnTitleLeftClickListener.onLeftClick();
				}
			}
			// 右边按钮点击
			else if (viewId == R.id.title_right_layout || viewId == R.id.title_right_btn) {
				// Right and center clicks go only to the general listener.
				if (onTitleClickListener != null) {
					onTitleClickListener.onRightClick();
				}
			}
			// 头部点击
			else if (viewId == R.id.title_txt) {
				if (onTitleClickListener != null) {
					onTitleClickListener.onCenterClick();
				}
			}


		}
	};

	public void setTitleBgVisible(boolean v){
		if(v){
			titleBg.setVisibility(View.VISIBLE);
		}else{
			titleBg.setVisibility(View.GONE);
		}
	}

    public void setSJVisible(){
    	// The single-argument setTextSize uses scaled pixels, so this is 17sp and replaces any
    	// size set through setTextSize(int).
    	titleCenterTxt.setTextSize(17);
    	img_sj.setVisibility(View.VISIBLE);
    }
	/**
	 * 设置title
	 * 
	 * @param resId
	 */
	public void setTiteText(int resId) {
		titleCenterTxt.setText(resId);
	}

	/**
	 * 设置title文字大小
	 * 
	 * @param resId
	 */
	public void setTextSize(int resId) {
		// getDimension already returns pixels for the current density, so the pixel unit keeps the
		// value from being scaled a second time.
		titleCenterTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
	}

	/**
	 * 设置直接文字
	 * 
	 * @param content
	 */
	public void setTiteText(String content) {
		titleCenterTxt.setText(content);
		// Shows the background image for titles longer than 12 characters: a 13-character title
		// shows it and a 12-character one hides it. content must be non-null because its length is
		// read.
		if(content.length()>12){
			setTitleBgVisible(true);
		}else{
			setTitleBgVisible(false);			
		}
	}

	/**
	 * 设置左边文字
	 * 
	 * @param content
	 */
	public void setTitleLeftTxt(String content) {
		titleLeftImgBtn.setText(content);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param content
	 */
	public void setTitleRightTxt(String content) {
		titleRightImgBtn.setText(content);
	}

	/**
	 * 设置左边图片
	 * 
	 * @param img
	 */
	public void setTitleLeftDrawableLfet(Drawable img) {
		// A null drawable removes all four compound drawables, not only the left one.
		if (null == img) {
			titleLeftImgBtn.setCompoundDrawables(null, null, null, null);
			return;
		}
		// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
		// minimum width and height.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		titleLeftImgBtn.setCompoundDrawables(img, null, null, null);
	}

	/**
	 * 设置右边图片
	 * 
	 * @param img
	 */
	public void setTitleRightDrawableRight(Drawable img) {
		if (null == img) {
			titleRightImgBtn.setCompoundDrawables(null, null, null, null);
			return;
		}
		// Same sizing as on the left; the image goes in the slot after the text.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		titleRightImgBtn.setCompoundDrawables(null, null, img, null);
	}

	/**
	 * 设置中间图片
	 *
	 * @param img
	 */
	public void setTitleCenterDrawableRight(Drawable img) {
		if (null == img) {
			titleCenterTxt.setCompoundDrawables(null, null, null, null);
			return;
		}
		img.setBounds(0, 0, 30, 15); // 分别表示左上角x和y坐标，右下角x和y坐标
		// The bounds and the gap are fixed pixel values, so they do not change with screen
		// density.
		titleCenterTxt.setCompoundDrawablePadding(15);
		titleCenterTxt.setCompoundDrawables(null, null, img, null);

	}

	/**
	 * 设置左边drawable和text的间隔
	 * 
	 * @param padding
	 */
	public void setLeftDrwablePadding(int padding) {
		titleLeftImgBtn.setCompoundDrawablePadding(padding);
	}

	/**
	 * 设置右边drawable和text的间隔
	 * 
	 * @param padding
	 */
	public void setRigtDrwablePadding(int padding) {
		titleRightImgBtn.setCompoundDrawablePadding(padding);
	}

	public void setRightBtnClickable(boolean clickble) {
		// Only the right text button's enabled state changes; rightLayout keeps its own click
		// listener.
		titleRightImgBtn.setEnabled(clickble);
	}

	/**
	 * 设置左边Btn背景
	 * 
	 * @param drawable
	 */
	public void setTitleLeftBg(int drawable) {
		// Takes a drawable resource id, not a color or a Drawable.
		titleLeftImgBtn.setBackgroundResource(drawable);
	}

	/**
	 * 设置右边Btn背景
	 * 
	 * @param drawable
	 */
	public void setTitleRightBg(int drawable) {
		titleRightImgBtn.setBackgroundResource(drawable);
	}

	/**
	 * 设置左右的显示
	 * 
	 * @param left
	 *            左
	 * @param right
	 *            右
	 */
	public void setLfetRight(boolean left, boolean right) {
		if (left) {
			titleLeftImgBtn.setVisibility(View.VISIBLE);
		} else {
			titleLeftImgBtn.setVisibility(View.GONE);
		}

		if (right) {
			titleRightImgBtn.setVisibility(View.VISIBLE);
		} else {
			titleRightImgBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题背景
	 * 
	 * @param color
	 */
	public void setTitleLayoutBgColor(int color) {
		relativeLayout.setBackgroundColor(color);
	}

	/**
	 * 改变title时候的动画
	 * 
	 * @param tile
	 */
	public void startTitleLayoutAnimation(Animation tile) {
		// Stops any animation still running on the title bar before the new one starts.
		relativeLayout.clearAnimation();
		relativeLayout.startAnimation(tile);
	}

	/**
	 * 顶部点击事件回调
	 * 
	 * @param listener
	 */
	public void setOnTitleButtonClickListener(OnTitleClickListener listener) {
		// Replaces any earlier listener; passing null stops the left, right and center callbacks
		// through this path.
		onTitleClickListener = listener;
	}

	/**
	 * 标题点击
	 */
	public interface OnTitleClickListener {
		/**
		 * 左侧点击
		 */
		public void onLeftClick();

		/**
		 * 右侧点击
		 */
		public void onRightClick();

		/**
		 * 中间点击
		 */
		public void onCenterClick();
	}

	OnTitleClickListener onTitleClickListener;

	public interface OnTitleLeftClickListener{
		void onLeftClick();
	}
	/**
	 * Set only by setDefault, and called after the general listener on each left click.
	 */
	OnTitleLeftClickListener mOnTitleLeftClickListener;

	public void setDefault(String title, int leftDrawable, OnTitleLeftClickListener li){
		// Goes through the String overload, so the 12-character rule for titleBg applies here as
		// well.
		setTiteText(title);
		// Shows the left button and hides the right one.
		setLfetRight(true,false);
		setTitleLeftBg(leftDrawable);
		mOnTitleLeftClickListener = li;
	}

}
