/*
 * A transparent dialog fragment that back and outside taps cannot cancel, showing a pulsing icon;
 * tapping its background closes it.
 */
package com.garlerel.baseprojectframelibrary.update;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garlerel.baseprojectframelibrary.R;

/**
 * App更新时，弹窗提示
 */
public class UpgradeHintDialog extends DialogFragment {

    private ImageView mIcon;
    private AnimatorSet mAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog背景为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_upgrade_hint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back and outside taps are ignored, so only the background click listener below dismisses
        // it.
        setCancelable(false);
        view.findViewById(R.id.background_update).setOnClickListener(v -> {
            dismiss();
        });
        mIcon = view.findViewById(R.id.icon);
        // Keyframes 1.0, 0.9, 1.0, 1.1 run over 1500 ms, then play in reverse, repeating forever,
        // so the icon pulses between 0.9 and 1.1.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mIcon, "scaleX", 1.0f, 0.9f, 1.0f, 1.1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mIcon, "scaleY", 1.0f, 0.9f, 1.0f, 1.1f);
        animScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animScaleX.setRepeatMode(ObjectAnimator.REVERSE);
        animScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animScaleY.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(animScaleX, animScaleY);
        mAnimator.setDuration(1500L);
        mAnimator.start();
    }

    /**
     * Also reached when the download finishes, whether or not this hint was ever shown.
     */
    @Override
    public void dismiss() {
        // Skips dismissal when the fragment is not added, so a call on a hint that was never shown
        // or is already removed does nothing.
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The infinite animator would otherwise keep running after the view is gone; it was
        // created in onViewCreated, which runs before this.
        mAnimator.cancel();
    }
}
