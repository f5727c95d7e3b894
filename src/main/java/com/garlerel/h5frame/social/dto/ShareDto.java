package com.garlerel.h5frame.social.dto;

import com.garlerel.h5frame.media.ShareOption;

/**
 * ShareTask 的分享数据（与 mediaManager.umShare 的 ShareOption 相同）
 */
public class ShareDto extends ShareOption {
}
