package com.garlerel.picturepicker.entity;

import java.io.Serializable;

/**
 * One picture of the MediaStore scan. Two infos are equal when their paths are, so a selection
 * list finds a picture with contains whatever folder list it came from.
 */
public class PictureInfo implements Serializable {
    private int pictureId;
    private String picturePath;

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PictureInfo)) return false;
        String other = ((PictureInfo) o).picturePath;
        return picturePath == null ? other == null : picturePath.equals(other);
    }

    @Override
    public int hashCode() {
        return picturePath == null ? 0 : picturePath.hashCode();
    }
}
