/*
 * Plain mutable holder for one recording's outcome. Every field is a String, including size and
 * duration, so callers convert any numbers themselves. All four fields stay null until they are
 * set.
 */
package com.garlerel.yxsmarteducationlibrary.recorder;

/**
 * 一次录音的结果：文件、大小（字节）、时长（毫秒）或错误信息
 */
public class RecordResult {
    private String duration;
    private String error;
    private String filePath;
    private String fileSize;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
