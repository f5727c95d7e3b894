package com.garlerel.h5frame.social.dto;

/**
 * ShareTask 的分享数据（分享服务尚无内容）
 */
public class ShareDto {
}
