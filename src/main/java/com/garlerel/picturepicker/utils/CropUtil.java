package com.garlerel.picturepicker.utils;

/**
 * 裁剪
 */
public class CropUtil {
}
