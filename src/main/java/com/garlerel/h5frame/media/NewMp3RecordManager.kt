/*
 * Records from the microphone with MediaRecorder into one fixed file in the app's image/ config
 * directory. A result goes to a ResultListener on stop or on failure. startRecord releases any
 * earlier recorder, recreates the output file, then configures and starts a new recorder.
 * stopRecorder stops it, sends a result built from the file, then releases it. Pause and resume
 * act only on API 24 and above.
 */
package com.garlerel.h5frame.media

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.storagecard.StorageUtils
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult
import java.io.File
import java.io.IOException

/**
 * MediaRecorder录音管理
 */
class NewMp3RecordManager {
    /**
     * The same name is used every session, so each start replaces the previous recording.
     */
    private val MP3 = "record.amr"
    private var mMediaRecorder: MediaRecorder? = null
    private var mAudioFile: File? = null
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Assigned only in recordOperation, so building a success result before the first start
     * throws.
     */
    internal lateinit var imgDir: String

    interface ResultListener {
        fun resutl(recordResult: RecordResult)
    }

    private lateinit var resultListener: ResultListener

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }

    companion object {
        private val TAG = NewMp3RecordManager::class.java.simpleName
    }

    /**
     * Duration comes from MediaPlayer in milliseconds and size from the file length in bytes.
     */
    private fun getRecorResult(): RecordResult {
        val result = RecordResult()
        val file = File(imgDir + MP3)
        val mediaPlayer = MediaPlayer()
        try {
            //设置音频文件
            mediaPlayer.setDataSource(imgDir + MP3)
            //准备
            mediaPlayer.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }


        val duration = mediaPlayer.duration
        result.duration = mediaPlayer.duration.toString()
        mediaPlayer.release()
        result.error = ""
        result.filePath = imgDir + MP3
        result.fileSize = file.length().toString()

        return result
    }

    /**
     * 获取录音失败的录音数据
     */
    private fun getErrorRecorResult(): RecordResult {

        val result = RecordResult()
        result.error = "录音错误"
        return result
    }

    /**
     * 开始录制
     */
    fun startRecord() {
        // Releasing first lets startRecord be called again without a stop, which drops the
        // unfinished recorder.
        releaseRecorder()
        recordOperation()
    }

    private fun recordOperation() {

        imgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/")
        mMediaRecorder = MediaRecorder()
        mAudioFile = File(imgDir + MP3)
        if (mAudioFile!!.exists()) {
            mAudioFile!!.delete()
        }
        mAudioFile = File(imgDir + MP3)//AMR
        mAudioFile!!.parentFile.mkdirs()
        try {
            mAudioFile!!.createNewFile()
            // MediaRecorder needs this order: source, output format, encoder settings, output
            // path, prepare, start. A call out of order throws IllegalStateException, which the
            // catch reports as an error. The bit rate of 48000 is 48 kbit/s.
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            //设置最终出来的音频格式
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
            mMediaRecorder!!.setAudioSamplingRate(44100)
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mMediaRecorder!!.setAudioEncodingBitRate(48000)
            mMediaRecorder!!.setOutputFile(mAudioFile!!.absolutePath)
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
            // startTime and endTime are only stored. The reported duration comes from MediaPlayer.
            startTime = System.currentTimeMillis()

        } catch (e: Exception) {
            e.printStackTrace()
            result(true)
        }
    }

    private fun releaseRecorder() {
        if (null != mMediaRecorder) {
            mMediaRecorder!!.release()
            mMediaRecorder = null
        }
    }


    /**
     * 停止录制
     */
    fun stopRecorder() {
        try {
            // stop() throws IllegalStateException if the recorder never started. The fallback then
            // calls stop() on a new MediaRecorder, whose exception reaches the outer catch as an
            // error. A null recorder also lands there.
            try {
                mMediaRecorder!!.stop()
            } catch (e: IllegalStateException) {

                mMediaRecorder?.release()
                mMediaRecorder = null
                mMediaRecorder = MediaRecorder()
                mMediaRecorder!!.stop()
            }

            endTime = System.currentTimeMillis()
            result(false)
        } catch (e: Exception) {
            e.printStackTrace()
            result(true)
        }

        // Runs whether or not stop succeeded, after the result is delivered.
        releaseRecorder()

    }

    fun pauseRecorder() {
        // pause and resume exist from API 24. Below that these calls do nothing, and on a null
        // recorder the !! throws.
        if (Build.VERSION.SDK_INT >= 24) {
            mMediaRecorder!!.pause()
        }
    }

    fun resumeRecorder() {
        if (Build.VERSION.SDK_INT >= 24) {
            mMediaRecorder!!.resume()
        }
    }


    fun result(isError: Boolean) {
        val result = if (isError) getErrorRecorResult() else getRecorResult()
        resultListener.resutl(result)
    }

}
