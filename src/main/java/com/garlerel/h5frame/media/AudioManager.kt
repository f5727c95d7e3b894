/*
 * Records mono 16-bit PCM at 8000 Hz into a numbered .pcm file under the app's image/ config
 * directory. On stop it merges the .pcm files found there into one WAV and reports the outcome.
 * startRecord tears down any earlier session and clears old PCM files, then starts a read loop on
 * a two-thread executor. stopRecorder ends that loop, waits for it, releases the recorder and runs
 * the WAV merge on the same executor. The volatile isRecording flag is the only signal between
 * caller and loop, and results may reach the listener on an executor thread.
 */
package com.garlerel.h5frame.media

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.storagecard.StorageUtils
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 录音管理
 */
class AudioManager {
    private var mAudioRecord: AudioRecord? = null
    private val mExecutor: ThreadPoolExecutor
    /**
     * The caller thread writes this flag and the read loop reads it; volatile makes the change to
     * false visible so the loop exits.
     */
    @Volatile
    private var isRecording = false
    /**
     * Kept so the next start or stop can block until this loop has closed its PCM file.
     */
    private var mReadTask: Future<*>? = null
    //声音数据
    private var mAudioData: ByteArray? = null
    private var mRecorderBufferSize = 0

    private val mChannelConfig = AudioFormat.CHANNEL_IN_MONO

    //8K左右
    private var mSampleRateInHZ = 8000
    //录音位数
    private var mAudioFormat = AudioFormat.ENCODING_PCM_16BIT

    private var PCM = "record_pcm.pcm"

    private val WAV = "record_wav.wav"
    private var pcmFileIndex = 0

    private val imgDir: String = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/")

    interface ResultListener {
        fun resutl(recordResult: RecordResult)
    }

    companion object {
        private val TAG = AudioManager::class.java.simpleName
    }

    /**
     * lateinit, so result() throws if no listener was set before a recording finishes or fails.
     */
    private lateinit var resultListener: ResultListener

    fun setResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }


    init {
        // Two fixed threads with an unbounded queue, so extra tasks wait instead of being
        // rejected.
        mExecutor = ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

    }

    /**
     * Builds a success result from the merged WAV. Duration is MediaPlayer's value in
     * milliseconds, size is the file length in bytes, and error is empty.
     */
    private fun getRecorResult(): RecordResult {
        val result = RecordResult()
        val file = File(imgDir + WAV)
        val mediaPlayer = MediaPlayer()
        try {

            mediaPlayer.setDataSource(imgDir + WAV)//设置音频文件
            mediaPlayer.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val duration = mediaPlayer.duration
        result.duration = mediaPlayer.duration.toString()
        mediaPlayer.release()
        result.error = ""
        result.filePath = imgDir + WAV
        result.fileSize = file.length().toString()
        Timber.e("%s%s", "getRecorResult:   $imgDir$WAV  size", file.length().toString())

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

        // Ends any running loop and waits for it before the old recorder is stopped and released,
        // so the loop is not reading from a released AudioRecord.
        isRecording = false
        awaitReadLoop()

        if (mAudioRecord != null) {

            mAudioRecord!!.stop()
            mAudioRecord!!.release()
            mAudioRecord = null
        }

        // Old PCM files are deleted here, so the merge at stop finds only this session's file.
        clearAllPcm()

        mRecorderBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHZ, mChannelConfig, mAudioFormat)
        // Each read takes at most 320 bytes: 8000 samples/s × 2 bytes = 16000 bytes/s, so 320
        // bytes is 20 ms of audio.
        mAudioData = ByteArray(320)

        mAudioRecord = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRateInHZ, mChannelConfig, mAudioFormat, mRecorderBufferSize)


        // The counter gives each session a new name; for example, the third start writes
        // record_pcm3.pcm.
        pcmFileIndex += 1

        PCM = "record_pcm$pcmFileIndex.pcm"
        val tmpFile = createFile(imgDir, PCM)


        try {

            mAudioRecord!!.startRecording()
            isRecording = true

            mReadTask = mExecutor.submit(Runnable {
                try {
                    // The loop runs until isRecording is cleared. Only positive counts are
                    // written, so error codes returned by read are skipped.
                    FileOutputStream(tmpFile!!.absoluteFile).use { os ->
                        while (isRecording) {
                            val readSize = mAudioRecord!!.read(mAudioData!!, 0, mAudioData!!.size)

                            if (readSize > 0) os.write(mAudioData!!, 0, readSize)

                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()

                    // Failures inside the loop are reported from the executor thread.
                    result(true)
                } catch (e: IOException) {
                    e.printStackTrace()
                    result(true)
                } catch (e: KotlinNullPointerException) {
                    e.printStackTrace()
                    result(true)
                }
            })

        } catch (e: Exception) {
            // Errors from startRecording or submit go through the same error result.
            e.printStackTrace()

            result(true)
        }

    }

    /**
     * Blocks the caller until the read task ends and prints any exception from it. It clears the
     * handle so a second call returns at once.
     */
    private fun awaitReadLoop() {
        try {
            mReadTask?.get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mReadTask = null
    }

    /**
     * Makes sure the directory exists and replaces a same-named file with an empty one. Returns
     * null if creation throws.
     */
    private fun createFile(dirPath: String, name: String): File? {
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileStr = dirPath + name
        val newFile = File(fileStr)
        if (newFile.exists()) {
            newFile.delete()
        }
        try {
            newFile.createNewFile()
            return newFile
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 停止录制
     */
    fun stopRecorder() {
        isRecording = false
        // Waits for the loop so the last write has closed the PCM file before the merge reads it.
        awaitReadLoop()
        // With no recorder this returns without sending any result.
        if (null == mAudioRecord) {
            return
        }

        mAudioRecord!!.stop()
        mAudioRecord!!.release()
        mAudioRecord = null
        mExecutor.execute {

            val wavFile = createFile(imgDir, WAV)

            val file = File(imgDir)

            val pcmList = ArrayList<String>()


            // Collects every non-directory entry whose name ends in pcm.
            val files = file.listFiles()

            if (files != null)
                for (file1 in files) {
                    if (file1.isDirectory) {

                    } else {
                        val filename1 = file1.name
                        if (filename1.endsWith("pcm")) {
                            pcmList.add(file1.absolutePath)
                        }

                    }
                }

            // A false return from the merge becomes an error result. When no PCM file is found, an
            // error is reported too.
            if (pcmList.size > 0) {
                val flag = PcmToWav.mergePCMFilesToWAVFile(pcmList, wavFile!!.absolutePath)
                result(!flag)
            } else {
                result(true)
            }


        }
    }

    fun result(isError: Boolean) {

        val result = if (isError) getErrorRecorResult() else getRecorResult()
        resultListener.resutl(result)
    }

    /**
     * 清空所有pcm文件，在初始化的时候调用
     */
    fun clearAllPcm() {
        val file = File(imgDir)

        if (file.exists()) {
            val files = file.listFiles()

            if (files != null)
                for (file1 in files) {
                    if (file1.isDirectory) {

                    } else {
                        val filename1 = file1.name
                        if (filename1.endsWith("pcm")) {
                            file1.delete()
                        }

                    }
                }
        }


    }

    /**
     * Stops reading but keeps the recorder and task handle. A later stopRecorder still waits for
     * the loop, releases the recorder and merges.
     */
    fun pauseRecord() {
        isRecording = false

        mAudioRecord?.stop()

    }

}
