/*
 * A data holder for gallery input: a list of file UUID strings plus an Integer index, both null
 * until set.
 */
package com.garlerel.h5frame.media;

import java.util.List;

public class GalleryInputDto {

    private List<String> fileUUid;
    private Integer index;

    public List<String> getFileUUid() {
        return fileUUid;
    }

    public void setFileUUid(List<String> fileUUid) {
        this.fileUUid = fileUUid;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
