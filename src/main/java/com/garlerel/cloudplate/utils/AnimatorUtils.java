package com.garlerel.cloudplate.utils;

import android.animation.PropertyValuesHolder;

/**
 * 属性动画的帮助工具
 *
 */
public class AnimatorUtils {
    private AnimatorUtils() { /* Cannot be instantiated. */ }
    
    /**
     * These names must match the View setters (setRotation, setTranslationX, ...), because the
     * animator finds the setter by name; a misspelt name animates nothing.
     */
    public static final String ROTATION      = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X       = "scaleX";
    public static final String SCALE_Y       = "scaleY";
    
    
    /**
     * The animation value of rotation.
     *
     * @param angles
     * @return
     */
    public static PropertyValuesHolder rotation(float... angles) {
        // One value animates from the property's current value to it; two or more values are
        // keyframes played in order.
        return PropertyValuesHolder.ofFloat(ROTATION, angles);
    }
    
    
    /**
     * The animation value of translationX.
     *
     * @param offsets
     * @return
     */
    public static PropertyValuesHolder translationX(float... offsets) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, offsets);
    }
    
    
    /**
     * The animation value of translationY.
     *
     * @param offsets
     * @return
     */
    public static PropertyValuesHolder translationY(float... offsets) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, offsets);
    }
    
    
    /**
     * The animation value of scaleX.
     *
     * @param scales
     * @return
     */
    public static PropertyValuesHolder scaleX(float... scales) {
        // Scale values are multipliers: 1 is the original size, 0.5 half, 2 double.
        return PropertyValuesHolder.ofFloat(SCALE_X, scales);
    }
    
    
    /**
     * The animation value of scaleY.
     *
     * @param scales
     * @return
     */
    public static PropertyValuesHolder scaleY(float... scales) {
        return PropertyValuesHolder.ofFloat(SCALE_Y, scales);
    }
}
