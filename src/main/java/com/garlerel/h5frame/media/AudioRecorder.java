package com.garlerel.h5frame.media;

/**
 * 音频录制类
 */
public class AudioRecorder{
}
