package com.garlerel.cloudplate.entity;

/**
 * Has no fields or methods. The lines below only record the file JSON shape.
 */
public class FileEntity {
    //  "fileId": 3,
    //  "panId": 1,
    //  "fileName": "photo.jpg",
    //  "fileSize": 195769,
    //  "fileType": 0,    /*00文件夹  0x01文档类型    0x02图片类型文档    0x03pdf    0x04MP3音频   05mp4视频 */
    //  "updateDate": 1507074747000,
    //  "uploadDate": 1507074747000,
    //  "creator": 14,
    //  "reserved": 0,
    //  "reference": 0,
    //  "returnCode": 0,
    //  "firstLetter": "h"
}
