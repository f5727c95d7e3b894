/*
 * Lets the page pick images through the picture picker and compresses each choice into the cache
 * path at quality 50. The result is then passed to the page through _android_on_file_select,
 * uploaded, or, for a single image, sent through a square crop first. trigger starts a single or
 * multi pick depending on isUpload. Picker results arrive in mOnHanlderResultCallback, while crop
 * results and Uri-based results arrive in onActivityResult. The picked file's name waits in
 * tempFileName between starting a crop and receiving its result, and opt is shared by all these
 * steps and replaced on each trigger.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.picturepicker.base.PictureConfig;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取从系统文件管理器、照片中选取的图片
 */
public class ImageSelectResultHandler implements ActivityResultHandler {

    /**
     * Set by trigger, which substitutes a default for a null argument, and read by both result
     * paths.
     */
    private FileSelectOption opt;

    public ImageSelectResultHandler(Config config) {
        requestCode = config.genRequestCode();
        this.config = config;
        pathConfigure = new PathConfigure(config.getCtx());
    }
    
    /**
     * Name of the image sent to the cropper. It is stored before the crop starts and goes to the
     * page with the cropped path, and it keeps its last value until the next crop.
     */
    private String tempFileName = "";

    //==============================================================================================
    //
    //   Field variables area
    //
    //==============================================================================================
    private Config config;
    /**
     * From config.genRequestCode(). The picker callback and onActivityResult ignore results
     * carrying any other code, apart from Crop.REQUEST_CROP in onActivityResult.
     */
    private int requestCode;
    private PathConfigure pathConfigure;

    //==============================================================================================
    //
    //   Action Methods area
    //
    //==============================================================================================
    public void trigger(FileSelectOption opt){
        this.opt = opt != null ? opt : new FileSelectOption();

        // Edit type 0 is passed to the single picker only; the multi picker gets just the count.
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setPictureEditType(0)
                .build();
        // The check reads the parameter, not this.opt, so a null argument leads to the single
        // picker. With upload on, a max count of 0 becomes 500, and that value is written back
        // into the caller's option object.
        if(opt != null && opt.isUpload()) {
            if (opt.getMaxcount() == 0) {
                opt.setMaxcount(500);
            }

            // Both pickers report through mOnHanlderResultCallback under this handler's request
            // code.
            PicturePickerFinal.startMulti(config.getCtx(), opt.getMaxcount(), requestCode, mOnHanlderResultCallback);
        } else {
            PicturePickerFinal.startSingle(config.getCtx(), pictureConfig, requestCode, mOnHanlderResultCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop.REQUEST_CROP is taken here because the crop screen opened by beginCrop reports
        // under that code, not under this handler's.
        if(!(requestCode == getRequestCode()
                || requestCode == Crop.REQUEST_CROP )){
            return;
        }

        if(!(resultCode == Activity.RESULT_OK)){
            return;
        }

        // For a crop result, the cropped file is used as it is, without another compression.
        if(requestCode == Crop.REQUEST_CROP){
            try {
                final File targetFile = new File(Crop.getOutput(data).getPath());
                // 需要上传时
                if(opt != null && opt.isUpload()){
                    // The progress bar is shown only when the host is an H5Activity, and the catch
                    // below hides it if the upload call throws. uploadFile gets a null name here,
                    // unlike the named uploads in the picker callback.
                    if(config.getCtx() instanceof H5Activity) {
                        ((H5Activity)config.getCtx()).showProgressBar(true);
                    }
                    // 将文件上传到服务器
                    ((NetworkManager)config.getService("ajaxClient")).uploadFile(
                            targetFile.getAbsolutePath(),
                            opt.getToken(),
                            null
                    );
                }else{
                    // Without upload, the page receives the cropped path and tempFileName, both
                    // passed through jsString.
                    config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + jsString(targetFile.getAbsolutePath()) + "\",\"" + jsString(tempFileName) + "\");");
                }


            }catch (Exception e){
                e.printStackTrace();
                if(config.getCtx() instanceof H5Activity) {
                    ((H5Activity)config.getCtx()).showProgressBar(false);
                }
            }catch (OutOfMemoryError e){ // 这个错误无法被 Exception 捕获,应用 OutOfMemoryError 来捕获
            }
        }else {
            // The picked item arrives as a Uri in the result intent. Content Uris must report an
            // image MIME type and are resolved to a path through MediaStore, and file Uris give
            // their path directly. Any other scheme leaves filePath null and ends at the toast
            // below.
            Uri uri = data.getData();
            String filePath = null;

            if ( uri.getScheme().equals("content") ) {
                /**
                 * 判断图片MIME类型
                 */
                String mimeType = config.getCtx().getContentResolver().getType(uri);
                if (mimeType != null && mimeType.startsWith("image")){
                    // 选择的是系统的image库/照相机的文件，自动压缩 获取  file文件

                    //--------------------------------------------------------------------
                    //  说明：
                    //  Android 默认支持两种格式的URI：content、file, 我们需要自己将这两个URI转换成标准的文件
                    //
                    //--------------------------------------------------------------------
                    filePath = getRealPathFromURI(uri);
                    //--------------------------------------------------------------------

                } else {
                    Toast.makeText(config.getCtx(), "非法图片文件，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if ( uri.getScheme().equals("file") ) {
                filePath = uri.getPath();
            }
            if (filePath == null) {
                Toast.makeText(config.getCtx(), "非法图片文件，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            // The file is compressed within maxPixel on both sides at quality 50, and the copy's
            // path goes to the page with the original file name; this branch never uploads or
            // crops.
            File t = new File(filePath);
            try {
                //--- 对图片进行压缩处理
                File targetFile = MediaUtil.compressImage(
                        config.getCtx(),
                        t.getAbsolutePath(),
                        PathConfigure.getCachePath(),
                        opt.getMaxPixel(), opt.getMaxPixel(), 50);

                config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + jsString(targetFile.getAbsolutePath()) + "\",\"" + jsString(t.getName()) + "\");");
            }catch (Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError e) { // 这个错误无法被 Exception 捕获，应用 OutOfMemoryError 来捕获
                // do nothing
            }
        }
    }

    /**
     * Handles the picker's result list: a single image is cropped, uploaded or sent to the page
     * depending on opt, and several images are compressed one by one and uploaded in one call.
     * Results with another request code, a null list or an empty list are ignored.
     */
    private PicturePickerFinal.OnHanlderResultCallback mOnHanlderResultCallback = new PicturePickerFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeust, List<PictureInfo> images) {
            if (reqeust == getRequestCode() && images != null) {
                if (images.size() > 0) {
                    if (images.size() == 1) {
                        String filePath = images.get(0).getPicturePath();

                        if (null != filePath) {
                            File t = new File(filePath);
                            // Cropping compresses first and remembers the original name in
                            // tempFileName; the page or server hears of the image only after the
                            // crop result reaches onActivityResult.
                            if (opt != null && opt.isCrop()) {
                                try {
                                    tempFileName = t.getName();
                                    //--- 对图片进行压缩处理
                                    File targetFile = MediaUtil.compressImage(
                                            config.getCtx(),
                                            t.getAbsolutePath(),
                                            PathConfigure.getCachePath(),
                                            opt.getMaxPixel(), opt.getMaxPixel(), 50);

                                    // 压缩后的文件
                                    Uri resultUri = Uri.fromFile(targetFile);
                                    beginCrop(resultUri);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without crop, the compressed copy is either uploaded under
                                // getFileName of the original, so photo.png is sent as photo.jpg,
                                // or its path and the original name go to the page.
                                try {
                                    //--- 对图片进行压缩处理
                                    File targetFile = MediaUtil.compressImage(
                                            config.getCtx(),
                                            t.getAbsolutePath(),
                                            PathConfigure.getCachePath(),
                                            opt.getMaxPixel(), opt.getMaxPixel(), 50);

                                    // 需要上传时
                                    if (opt != null && opt.isUpload()) {
                                        // 将文件上传到服务器
                                        ((NetworkManager) config.getService("ajaxClient")).uploadFile(
                                                targetFile.getAbsolutePath(),
                                                opt.getToken(),
                                                getFileName(t)
                                        );
                                    } else {
                                        config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + jsString(targetFile.getAbsolutePath()) + "\",\"" + jsString(t.getName()) + "\");");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    
                                }
                            }
                        }

                    } else {
                        // 多图处理
                        List<String> fileList = new ArrayList<>();
                        // fileList and fileName are filled together, so the path and the upload
                        // name at each index belong to the same picture. A picture whose path is
                        // null or whose compression throws is left out of both lists.
                        List<String> fileName = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            String filePath = images.get(i).getPicturePath();
                            if (null != filePath) {
                                File t = new File(filePath);
                                try {
                                    // 对图片进行压缩处理
                                    File targetFile = MediaUtil.compressImage(
                                            config.getCtx(),
                                            t.getAbsolutePath(),
                                            PathConfigure.getCachePath(),
                                            opt.getMaxPixel(), opt.getMaxPixel(), 50);
                                    fileList.add(targetFile.getAbsolutePath());
                                    fileName.add(getFileName(t));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                }
                            }
                        }

                        // The whole list goes to uploadFileListIndividually in one call with the
                        // token; no multi-pick result is sent to the page through
                        // _android_on_file_select.
                        if (opt != null && opt.isUpload()) {
                            ((NetworkManager) config.getService("ajaxClient")).uploadFileListIndividually(
                                    fileList,
                                    opt.getToken(),
                                    fileName
                            );
                        }

                    }
                }
            }


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 开始图片裁剪
     * @param resultUri
     */
    private void beginCrop(Uri resultUri){
        // The crop output always goes to _crop_image.png in the image config directory, which is
        // created first when absent.
        String path = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        if (path != null && path.length() > 0) {
            File dir = new File(path);
            if (!dir.exists()) {
                StorageUtils.makeDirBy(config.getCtx(), path);
            }
        }
        Uri destination = Uri.fromFile(new File(path, "_crop_image.png"));
        // The square crop screen returns its result to onActivityResult under Crop.REQUEST_CROP,
        // where the Crop.getOutput path is read.
        Crop.of(
                resultUri,
                destination)
                .asSquare()
                .start(config.getCtx());
    }

    /**
     * Returns the DATA column of the first row for the Uri, or an empty string when the query
     * gives no cursor or no row; a returned cursor is closed either way.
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
                // The shifts 12, 8, 4 and 0 walk the char's four nibbles from high to low; 0x00e9
                // yields 0, 0, e, 9.
                for (int shift = 12; shift >= 0; shift -= 4) {
                    sb.append("0123456789abcdef".charAt((c >> shift) & 0xF));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the last extension with .jpg: IMG_01.png becomes IMG_01.jpg, and a.b.png becomes
     * a.b.jpg. A name with no dot gets .jpg appended to the whole name.
     */
    private String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        String prefix = dot >= 0 ? name.substring(0, dot) : name;
        return prefix + ".jpg";
    }
}
