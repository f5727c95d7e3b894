/*
 * Scans the external image store, newest first by date taken, and groups the images into folders
 * by bucket. The result starts with an all-pictures folder (id 0) followed by one folder per
 * bucket in order of first appearance. Paths in the config's filter list, missing files and
 * zero-length files are skipped. Images whose paths are in the config's selected list are appended
 * to the caller's sourceDataList, and after a successful scan the selected list is cleared, so
 * preselection applies to one scan only.
 */
package com.garlerel.picturepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.garlerel.image.R;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片扫描器
 */
public class PictureDataSourceUtil {
    /**
     * Never returns null: on a query failure it returns the folders gathered so far, and the
     * cursor is closed in either case.
     */
    public static List<PictureFolderInfo> getAllPictureFolder(Context context, List<PictureInfo> sourceDataList) {
        List<PictureFolderInfo> mainFolder = new ArrayList();


        Cursor cursor = null;
        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID, //目录ID
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //目录名称
                MediaStore.Images.Media.DATA,//图片数据路径
                MediaStore.Images.ImageColumns.DATE_TAKEN,//照片拍摄时间
                MediaStore.Images.Media.ORIENTATION, //照片角度
                MediaStore.Images.Media.DATA
        };

        List<PictureFolderInfo> folderArray = new ArrayList();
        Map<Integer, PictureFolderInfo> tmpMap = new HashMap();
        // The aggregate entry is kept out of tmpMap, so it never merges with a real bucket, even a
        // bucket with id 0.
        PictureFolderInfo mainPictureFolderInfo = new PictureFolderInfo();
        mainPictureFolderInfo.setFolderId(0);
        mainPictureFolderInfo.setFolderName(context.getResources().getString(R.string.pp_all_picture));
        mainPictureFolderInfo.setPictureList(new ArrayList<PictureInfo>());
        folderArray.add(0, mainPictureFolderInfo);

        List<String> selectList = PicturePickerFinal.getPictureConfig().getSelectedList();
        List<String> filterList = PicturePickerFinal.getPictureConfig().getFilterList();

        try {
            // An empty selection with null arguments matches all rows. The DATE_TAKEN DESC order
            // means the first image kept becomes the cover of the aggregate folder and of each
            // bucket.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int folder_name_index = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int folder_id_index = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(folder_id_index);
                    String folderName = cursor.getString(folder_name_index);
                    int data_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);//_data
                    int photoid = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String path = cursor.getString(data_index);
                    File file = new File(path);
                    // The filter check runs before the file-system checks, so filtered paths are
                    // never looked up on disk.
                    if (filterList != null && filterList.contains(path)) {
                        continue;
                    }
                    if (!file.exists()) {
                        continue;
                    }
                    if (file.length() <= 0) {
                        continue;
                    }

                    PictureInfo info = new PictureInfo();
                    info.setPictureId(photoid);
                    info.setPicturePath(path);
                    // The cover is set only once, on the first image kept, which is the newest
                    // because of the sort order.
                    if (null == mainPictureFolderInfo.getCoverPicture()) {
                        mainPictureFolderInfo.setCoverPicture(info);
                    }
                    mainPictureFolderInfo.getPictureList().add(info);
                    // tmpMap gives each bucket id a single folder object, and folderArray keeps
                    // first-seen order. For example, rows from buckets A, B, A produce [all, A,
                    // B], with A holding two images.
                    PictureFolderInfo pictureFolderInfo = tmpMap.get(folderId);
                    if (pictureFolderInfo == null) {
                        pictureFolderInfo = new PictureFolderInfo();
                        pictureFolderInfo.setPictureList(new ArrayList<PictureInfo>());
                        pictureFolderInfo.setFolderId(folderId);
                        pictureFolderInfo.setFolderName(folderName);
                        pictureFolderInfo.setCoverPicture(info);
                        tmpMap.put(folderId, pictureFolderInfo);
                        folderArray.add(pictureFolderInfo);
                    }
                    pictureFolderInfo.getPictureList().add(info);
                    // Paths are matched exactly, so a selected path that is filtered, missing or
                    // empty on disk is never added to sourceDataList.
                    if (null != selectList && selectList.size() > 0) {
                        if (selectList.contains(path)) {
                            sourceDataList.add(info);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // On an error the folders built so far are returned, and the selected list is left
            // uncleared.
            Log.e("PictureDataSourceUtil", "scan pictures failed", e);
            mainFolder.addAll(folderArray);
            return mainFolder;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mainFolder.addAll(folderArray);
        // Clearing the config's own list stops the next scan from preselecting the same paths
        // again.
        if (selectList != null) {
            selectList.clear();
        }

        return mainFolder;
    }


}
