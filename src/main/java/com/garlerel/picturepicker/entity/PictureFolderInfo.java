/*
 * Serializable holder for one picture folder's id, name, cover picture and picture list. Setters
 * fill it, getters read it back, and nothing is checked, so each field stays null or zero until it
 * is set.
 */
package com.garlerel.picturepicker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A MediaStore bucket (folder id 0 is the all-pictures folder) with its pictures, newest first.
 */
public class PictureFolderInfo implements Serializable {
    private int folderId;
    private String folderName;
    /**
     * The cover is a separate reference, and this class does not tie it to any entry of
     * pictureList.
     */
    private PictureInfo coverPicture;
    private List<PictureInfo> pictureList;

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public PictureInfo getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(PictureInfo coverPicture) {
        this.coverPicture = coverPicture;
    }

    public List<PictureInfo> getPictureList() {
        return pictureList;
    }

    /**
     * Keeps the given list object itself, so later changes to it show through getPictureList.
     */
    public void setPictureList(List<PictureInfo> pictureList) {
        this.pictureList = pictureList;
    }
}
