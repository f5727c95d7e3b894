/*
 * Helpers for compressing images. compressImage makes sure the destination directory exists,
 * decodes the source, and writes it as JPEG at the given quality. When both limits are positive,
 * decoding goes through scaleImage, which downsamples by an integer factor and applies the EXIF
 * rotation. scaleFactor computes the same ratio but clamps it to at least 1.
 */
package com.garlerel.h5frame.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.garlerel.h5frame.util.ThreadLocalFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtil {
    /**
     * 压缩图片
     *
     * @param filepath 源图片
     * @param destDir  压缩后图片所在目录
     * @param maxWidth 图片最大宽度
     * @param maxHeigh 图片最大高度
     * @param quality  JPEG 压缩质量
     * @throws Exception 用于判断是否为文件夹，如果不是文件夹则抛出异常
     */
    public static File compressImage(Context context, String filepath, String destDir, int maxWidth, int maxHeigh, int quality) throws Exception {

        File destFolder = new File(destDir);
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
        // 如果不是文件夹则抛出异常
        if (!destFolder.isDirectory()) {
            // Reached when the path exists as a regular file or mkdirs could not create it.
            throw new Exception(destDir + " 不是文件目录");
        }

        Bitmap bitmap = null;
        // Both limits must be positive; this also keeps scaleImage from dividing by zero.
        if (maxWidth > 0 && maxHeigh > 0) {
            // 根据最大的宽高对图片进行拉伸或压缩
            bitmap = scaleImage(filepath, maxWidth, maxHeigh);
        } else {
            bitmap = BitmapFactory.decodeFile(filepath);
        }

        // Null when the source cannot be decoded, for example a missing file or non-image data.
        if (bitmap == null) {
            return null;
        }

        FileOutputStream outputStream = null;

        // destDir is only created and checked; the output goes to the temp file that
        // ThreadLocalFileUtil creates.
        File file = ThreadLocalFileUtil.createTmpFile(context, ".jpg");
        try {
            outputStream = new FileOutputStream(file);

            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                outputStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is returned even when compress reported false or writing threw, so it may be
        // empty.
        return file;
    }

    /**
     * 按照宽高比例要求压缩
     * 保持新的图片不小于（newW,newH），也不大于原图
     *
     * @param imgFilePath 原图片地址
     * @param newW        压缩后的最小宽度
     * @param newH        压缩后的最小高度
     */
    public static Bitmap scaleImage(String imgFilePath, int newW, int newH) throws IOException {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFilePath, newOpts);
        int outWidth = newOpts.outWidth;
        int outHeight = newOpts.outHeight;
        // Integer division: a 4000x3000 image with limits 1000x1000 gives max(4, 3) = 4, which
        // decodes to 1000x750. An image smaller than both limits gives 0, which the decoder treats
        // as 1.
        int sampleSize = Math.max(outWidth / newW, outHeight / newH);
        newOpts.inSampleSize = sampleSize < 0 ? 1 : sampleSize;
        newOpts.inJustDecodeBounds = false;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap outBitmap = BitmapFactory.decodeFile(imgFilePath, newOpts);
        ExifInterface exifInterface = new ExifInterface(imgFilePath);
        // Only 90, 180 and 270 degree rotations are applied; flipped, normal or undefined
        // orientations leave the bitmap unchanged.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        int currReverse = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                currReverse = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                currReverse = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                currReverse = 270;
                break;
        }
        if (currReverse != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(currReverse);
            // Makes a rotated copy; for 90 and 270 degrees the width and height swap.
            outBitmap = Bitmap.createBitmap(outBitmap, 0, 0, outBitmap.getWidth(), outBitmap.getHeight(), matrix, true);
        }
        return outBitmap;
    }

    /**
     * Example: an 800x600 image with limits 1000x1000 gives max(0, 0) = 0, which is clamped to 1,
     * so the image is never enlarged.
     */
    public static int scaleFactor(int imgWidth, int imgHeight, int newW, int newH) {
        int scaleFactor;
        scaleFactor = Math.max(imgWidth / newW, imgHeight / newH); // 以保证新的图片不小于（newW,newH）,也不大于原图
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }
        return scaleFactor;
    }
}
