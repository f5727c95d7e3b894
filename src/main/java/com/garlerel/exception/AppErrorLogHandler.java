/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it appends a
 * timestamped stack trace to a log file on external storage, then passes the exception to the
 * handler that was installed before it. The singleton is built on the first getInstance call, and
 * building it is what installs the handler, so that call must come before any crash that should be
 * logged. Writing happens synchronously on the crashing thread.
 */
package com.garlerel.exception;

import android.content.Context;

import com.garlerel.baseframe.storagecard.StorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: APP错误日志记录
 */
public class AppErrorLogHandler implements UncaughtExceptionHandler {
    private static final String LOG_FILE_NAME = "AppErrorLog.log";
    /**
     * Size in bytes (1048576) above which the log file is deleted and recreated empty before the
     * next entry is appended.
     */
    private static final int LOG_MAX_SIZE = 1024 * 1024;

    /**
     * Handler that was the default before this one; every crash is passed on to it after logging,
     * so the platform's usual crash handling still follows.
     */
    private UncaughtExceptionHandler mUncaughtExceptionHandler;
    private static AppErrorLogHandler instance;
    private Context mContext;

    private AppErrorLogHandler(Context context) {
        // The previous handler must be read before setDefaultUncaughtExceptionHandler replaces it,
        // otherwise this instance would capture itself.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static AppErrorLogHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppErrorLogHandler(context);
        }
        return instance;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        // Logging comes first because the previous handler usually ends the process.
        saveCrashInfoToFile(exception);
        mUncaughtExceptionHandler.uncaughtException(thread, exception);
    }

    private void saveCrashInfoToFile(Throwable ex) {
        Runnable r = new Runnable() {
            public void run() {
                // Nothing is written when StorageUtils reports no storage card.
                if (!StorageUtils.isSDcardExist(mContext)) {
                    return;
                }
                Writer writer = null;
                PrintWriter printWriter = null;
                String result = "";//错误日志内容
                try {
                    writer = new StringWriter();
                    printWriter = new PrintWriter(writer);
                    ex.printStackTrace(printWriter);
                    // If printing the trace throws, result stays empty and the entry holds only
                    // its header line.
                    result = writer.toString();
                } catch (Exception e) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (printWriter != null) {
                        printWriter.close();
                    }
                }
                StringBuilder logText = new StringBuilder();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日志输出格式
                String date = sdf.format(new Date());//错误日志产生的时间
                // Each entry is a line of 22 '>' characters followed by the time in yyyy-MM-dd
                // HH:mm:ss, then the trace, then a blank line.
                logText.append(">>>>>>>>>>>>>>>>>>>>>>");
                logText.append(date);
                logText.append(System.getProperty("line.separator"));
                logText.append(result);
                logText.append(System.getProperty("line.separator"));
                logText.append(System.getProperty("line.separator"));
                BufferedWriter bufferedWriter = null;
                // IOExceptions here are swallowed so a failed write never stops the hand-off to
                // the previous handler.
                try {
                    File logFile = new File(StorageUtils.getDirPath(mContext, LOG_FILE_NAME));
                    File parent = logFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // The size check runs before appending, e.g. a file of 1048577 bytes is
                    // recreated empty, while one of exactly 1048576 bytes keeps growing.
                    if (logFile.length() > LOG_MAX_SIZE) {
                        logFile.delete();
                        logFile.createNewFile();
                    }
                    bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));//true是指在文件末追加内容
                    bufferedWriter.append(logText.toString());
                    bufferedWriter.flush();
                } catch (IOException e) {
                } finally {
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        };
        // run() is called directly rather than on a new thread, so the file is written before
        // uncaughtException passes the crash on.
        r.run();
    }

}
