/*
 * Serializable flat form of a transfer record that converts in both directions between itself and
 * the Download and Upload database entities. The two parse overloads read a Download or an Upload
 * and turn each null numeric field into 0, while parse(IntentEntity) and parse2 write a fresh
 * Download or Upload back from the same thirteen fields. An Upload's id travels in downloadId, so
 * one IntentEntity shape serves both kinds of transfer, and the caller must know which kind it
 * holds to pick the reverse method.
 */
package com.garlerel.cloudplate.entity;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;

import java.io.Serializable;

public class IntentEntity implements Serializable {
    private String downloadId;   //下载编号
    private long totalSize;      //文件大小
    private long completedSize;  //已完成大小
    private String url;          //下载路径
    private String saveDirPath;  //文件保存路径
    private String fileName;     //文件名
    private String updateFileName; //更新下载文件名
    /**
     * Stays null on a newly constructed instance; both parse overloads replace a null source
     * status with 0, so entities built by parse never hold null here.
     */
    private Integer downloadStatus;//下载状态
    private String obj;          //记录其他需要描述字段
    /**
     * data1, data2 and data3 are copied through without interpretation; the numeric pair becomes 0
     * when the source holds null.
     */
    private long data1;
    private String data2;
    private long data3;
    private long updateTime;//文档最后更新时间（服务器返回数据）

    public String getDownloadId() {
        return downloadId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public long getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public long getData3() {
        return data3;
    }

    public String getObj() {
        return obj;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public void setData1(long data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public void setData3(long data3) {
        this.data3 = data3;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    /**
     * Copies every field from the Download; numeric sources that are null become 0, while String
     * fields are copied as they are and may stay null. Example: a Download with completedSize null
     * and totalSize 2048 yields completedSize 0 and totalSize 2048.
     */
    public static IntentEntity parse(Download download) {


        IntentEntity en = new IntentEntity();

        en.setDownloadStatus(download.getDownloadStatus() == null ? 0 : download.getDownloadStatus());
        en.setDownloadId(download.getDownloadId());
        en.setUrl(download.getUrl());
        en.setFileName(download.getFileName());
        en.setSaveDirPath(download.getSaveDirPath());
        en.setCompletedSize(download.getCompletedSize() == null ? 0 : download.getCompletedSize());
        en.setTotalSize(download.getTotalSize() == null ? 0 : download.getTotalSize());
        en.setData1(download.getData1() == null ? 0 : download.getData1());
        en.setData2(download.getData2());
        en.setData3(download.getData3() == null ? 0 : download.getData3());
        en.setObj(download.getObj());
        en.setUpdateTime(download.getUpdateTime() != null ? download.getUpdateTime() : 0);
        en.setUpdateFileName(download.getUpdateFileName());

        return en;
    }

    /**
     * Same copy as the Download overload, except that the Upload's uploadId lands in downloadId; a
     * null Upload argument throws NullPointerException on the first getter call.
     */
    public static IntentEntity parse(Upload upload) {


        IntentEntity en = new IntentEntity();

        en.setDownloadStatus(upload.getDownloadStatus() == null ? 0 : upload.getDownloadStatus());
        en.setDownloadId(upload.getUploadId());
        en.setUrl(upload.getUrl());
        en.setFileName(upload.getFileName());
        en.setSaveDirPath(upload.getSaveDirPath());
        en.setCompletedSize(upload.getCompletedSize() == null ? 0 : upload.getCompletedSize());
        en.setTotalSize(upload.getTotalSize() == null ? 0 : upload.getTotalSize());
        en.setData1(upload.getData1() == null ? 0 : upload.getData1());
        en.setData2(upload.getData2());
        en.setData3(upload.getData3() == null ? 0 : upload.getData3());
        en.setObj(upload.getObj());
        en.setUpdateTime(upload.getUpdateTime() != null ? upload.getUpdateTime() : 0);
        en.setUpdateFileName(upload.getUpdateFileName());

        return en;
    }


    /**
     * Builds a new Download from the entity; zeros written by the parse overloads go back as 0, so
     * a round trip turns a null size or time into 0 rather than restoring null. downloadStatus is
     * passed as the boxed Integer and can be null on a hand-built entity.
     */
    public static Download parse(IntentEntity entity) {

        Download d = new Download();

        d.setDownloadStatus(entity.getDownloadStatus());
        d.setDownloadId(entity.getDownloadId());
        d.setUrl(entity.getUrl());
        d.setFileName(entity.getFileName());
        d.setSaveDirPath(entity.getSaveDirPath());
        d.setCompletedSize(entity.getCompletedSize());
        d.setTotalSize(entity.getTotalSize());
        d.setData1(entity.getData1());
        d.setData2(entity.getData2());
        d.setData3(entity.getData3());
        d.setObj(entity.getObj());
        d.setUpdateTime(entity.getUpdateTime());
        d.setUpdateFileName(entity.getUpdateFileName());

        return d;
    }

    /**
     * Mirror of parse(IntentEntity) for uploads, writing downloadId into uploadId; it needs its
     * own name because a second parse taking IntentEntity would clash, as Java cannot overload on
     * return type alone.
     */
    public static Upload parse2(IntentEntity entity) {

        Upload upload = new Upload();

        upload.setDownloadStatus(entity.getDownloadStatus());
        upload.setUploadId(entity.getDownloadId());
        upload.setUrl(entity.getUrl());
        upload.setFileName(entity.getFileName());
        upload.setSaveDirPath(entity.getSaveDirPath());
        upload.setCompletedSize(entity.getCompletedSize());
        upload.setTotalSize(entity.getTotalSize());
        upload.setData1(entity.getData1());
        upload.setData2(entity.getData2());
        upload.setData3(entity.getData3());
        upload.setObj(entity.getObj());
        upload.setUpdateTime(entity.getUpdateTime());
        upload.setUpdateFileName(entity.getUpdateFileName());

        return upload;
    }


}
