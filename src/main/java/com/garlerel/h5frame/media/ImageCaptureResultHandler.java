/*
 * Launches a camera app through a chooser so the photo is written to a file this handler picks,
 * then turns the result into a compressed image that goes to the page, to the server, or through a
 * square crop first. trigger and triggers each store the options, choose the output file and
 * record the mode in currentTake. onActivityResult then runs once for the camera result and, when
 * cropping, a second time for the crop result. Watermark mode draws onto the compressed image and
 * reports the uploaded file's key to the listener given to triggers. The raw captured file is
 * deleted once its compressed copy has been handled.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soundcloud.android.crop.Crop;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.UploadTask;
import com.garlerel.h5frame.util.ImageUtil;
import com.garlerel.h5frame.util.ThreadLocalFileUtil;
import com.garlerel.h5frame.util.WaterMask;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 拍照处理
 */
public class ImageCaptureResultHandler implements ActivityResultHandler {
    
    /**
     * Set only by triggers and called after a watermarked upload succeeds; a later plain trigger
     * leaves it in place, but currentTake then keeps it from being used.
     */
    private OnUploadSuccessListener mWaterMaskListener;

    /**
     * Receives the compressed photo's absolute path and the fileUuid read from the upload
     * response.
     */
    interface OnUploadSuccessListener {
        void onUploadSuccess(String path, String key);
    }

    private FileSelectOption opt;
    
    private static final String TAKE_PHOTO = "take_photo";
    private static final String TAKE_PHOTO_WATER_MASK = "take_photo_water_mask";
    
    /**
     * Holds TAKE_PHOTO or TAKE_PHOTO_WATER_MASK for the capture in progress; onActivityResult
     * compares it to decide on watermarking and on which upload call to make.
     */
    private String currentTake;

    public ImageCaptureResultHandler(Config config) {
        // Taken once from config.genRequestCode(); it is the code both trigger methods pass to
        // startActivityForResult.
        requestCode = config.genRequestCode();
        this.config = config;
        pathConfigure = new PathConfigure(config.getCtx());
    }

    /**
     * 拍照后要保存到的文件
     */
    File targetFile = null;

    //==============================================================================================
    //
    //   Field variables area
    //
    //==============================================================================================
    private Config config;
    private int requestCode;
    private PathConfigure pathConfigure;

    //==============================================================================================
    //
    //   Action Methods area
    //
    //==============================================================================================
    public void trigger(FileSelectOption opt){
        this.opt = opt != null ? opt : new FileSelectOption();
        currentTake = TAKE_PHOTO;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        String imgFileName = "img" + DateUtil.convertDate2Str(new Date(), DateUtil.PATTERN_4) + ".jpg";
        this.targetFile = new File(path + imgFileName);
        // EXTRA_OUTPUT makes the camera write the full photo to targetFile, which is why the
        // result intent's data is only read for crop results.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriFromFile(config.getCtx(), this.targetFile));
        config.getCtx().startActivityForResult(
                Intent.createChooser(intent, "选择拍照程序"),
                requestCode
        );
    }
    
    /**
     * 拍照后 有时间和水印
     * @param opt
     * @param listener
     */
    public void triggers(FileSelectOption opt, OnUploadSuccessListener listener){
        this.opt = opt != null ? opt : new FileSelectOption();
        this.mWaterMaskListener = listener;
        
        currentTake = TAKE_PHOTO_WATER_MASK;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // A temporary .jpg from ThreadLocalFileUtil replaces the dated name used by trigger;
            // if it can't be created, the camera is never started and no result arrives.
            this.targetFile = ThreadLocalFileUtil.createTmpFile(config.getCtx(), ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriFromFile(config.getCtx(), this.targetFile));
        config.getCtx().startActivityForResult(
                Intent.createChooser(intent, "选择拍照程序"),
                requestCode
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop.REQUEST_CROP is accepted besides this handler's own code because the crop started
        // in beginCrop reports back under the crop library's code.
        if(!(requestCode == getRequestCode()
                || requestCode == Crop.REQUEST_CROP
                )){
            return;
        }

        // Cancelled camera or crop results end here and leave targetFile on disk.
        if(!(resultCode == Activity.RESULT_OK)){
            return;
        }

        //
        // 需要裁剪时，先压缩再裁剪
        if(opt != null
                && opt.isCrop()
                && requestCode != Crop.REQUEST_CROP){

            // First pass when cropping: the raw photo is compressed into the cache path, bounded
            // by maxPixel on both sides at quality 70, and the copy goes to the cropper. The
            // second pass, carrying Crop.REQUEST_CROP, takes the else branch.
            try {
                //--- 对图片进行压缩处理
                File targetFile = MediaUtil.compressImage(
                        config.getCtx(),
                        this.targetFile.getAbsolutePath(),
                        PathConfigure.getCachePath(),
                        opt.getMaxPixel(), opt.getMaxPixel(), 70);

                // 压缩后的文件
                Uri resultUri = Uri.fromFile(targetFile);
                beginCrop(resultUri);

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Second or only pass: for a crop result the cropper's output is compressed, otherwise
            // the raw capture is. The local targetFile shadows the field, which keeps pointing at
            // the raw capture so it can be deleted afterwards.
            try {
                //--- 对图片进行压缩处理（裁剪后压缩裁剪结果）
                File targetFile = MediaUtil.compressImage(
                        config.getCtx(),
                        requestCode == Crop.REQUEST_CROP ? Crop.getOutput(data).getPath() : this.targetFile.getAbsolutePath(),
                        PathConfigure.getCachePath(),
                        opt.getMaxPixel(), opt.getMaxPixel(), 70);
                // picFile is a final copy so the upload listener can report this path. The
                // uploadFile call below names the file after the raw capture, taking its name up
                // to the last dot and adding .jpg.
                final File picFile = targetFile;
                // In watermark mode the compressed file's bitmap and its path go to
                // WaterMask.draw; the upload calls below read from that same path.
                if (currentTake.equals(TAKE_PHOTO_WATER_MASK)) {
                    Bitmap bitmap = ImageUtil.getBitmap(String.valueOf(picFile));
                    WaterMask.draw(config.getCtx(), bitmap, String.valueOf(picFile));
                }

                // 需要上传时
                if(opt != null && opt.isUpload()){

                    // 将文件上传到服务器
                    ((NetworkManager)config.getService("ajaxClient")).uploadFile(
                            targetFile.getAbsolutePath(),
                            opt.getToken(),
                            this.targetFile.getName().substring(0, this.targetFile.getName().lastIndexOf(".")) + ".jpg"
                    );

                } else {
                    // Without isUpload, watermark mode still uploads, through
                    // uploadFileByWaterMask with a listener, while plain mode only hands the path
                    // to the page.
                    if (currentTake.equals(TAKE_PHOTO_WATER_MASK)) {
                        // 将带水印的文件上传到服务器
                        ((NetworkManager) config.getService("ajaxClient")).uploadFileByWaterMask(
                                targetFile.getAbsolutePath(),
                                opt.getToken(),
                                new UploadTask.OnUploadListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // 上传成功后取出文件标识回调
                                        String key = JSONObject.parseObject(JSON.parseObject(response).getJSONArray("data").get(0).toString()).getString("fileUuid");
                                        if (mWaterMaskListener != null) {
                                            mWaterMaskListener.onUploadSuccess(picFile.getAbsolutePath(), key);
                                        }
                                    }

                                    // Upload failures skip the listener; the page hears of
                                    // them through _android_ajax_fail with its token, which
                                    // NetworkManager sends on the upload's event.
                                    @Override
                                    public void onFail(Exception e) {

                                    }
                                }
                        );
                    } else {
                        // 不上传时将压缩后的图片路径交给页面
                        config.getWebView().loadUrl( "javascript:_android_on_file_select(\""+jsString(targetFile.getAbsolutePath())+"\");");
                    }
                }

                // 压缩后删除临时的文件
                this.targetFile.delete();
            }catch (Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError e){ // 这个错误无法被 Exception 捕获，应用 OutOfMemoryError 来捕获
                // do nothing
            }

        }

    }

    /**
     * 开始图片裁剪
     * @param resultUri
     */
    private void beginCrop(Uri resultUri){
        // Every crop writes to _crop_image.png in the image config directory, which is created
        // here when it is missing.
        String path = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        if (path != null && path.length() > 0) {
            File dir = new File(path);
            if (!dir.exists()) {
                StorageUtils.makeDirBy(config.getCtx(), path);
            }
        }
        Uri destination = Uri.fromFile(new File(path, "_crop_image.png"));
        // asSquare fixes a 1:1 crop frame, and start launches the crop screen from the host
        // activity; its result returns to onActivityResult as Crop.REQUEST_CROP.
        Crop.of(
                resultUri,
                destination)
                .asSquare()
                .start(config.getCtx());
    }

    /**
     * Reads the MediaStore DATA column of the first row for the Uri, and returns an empty string
     * when the query gives no cursor or no rows.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = config.getCtx().getContentResolver().query(contentURI, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '/' || c == '.' || c == '_' || c == '-' || c == ' ') {
                sb.append(c);
            } else {
                sb.append("\\u");
                // Shifts of 12, 8, 4 and 0 pick the four hex nibbles of the 16-bit char from high
                // to low; for 0x4e2d they give 4, e, 2, d.
                for (int shift = 12; shift >= 0; shift -= 4) {
                    sb.append("0123456789abcdef".charAt((c >> shift) & 0xF));
                }
            }
        }
        return sb.toString();
    }

}
